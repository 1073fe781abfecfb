/*
 * Lists one user's videos in a two-column grid, using a serialized profile DataBean passed as an
 * argument. The flow is newInstance storing the data, initView inflating and binding the views and
 * reading the data back, and then, when lazy loading fires, initData copying the id and video list
 * and choosing between the grid and an empty-state panel. The empty panel offers an upload button
 * only when the profile belongs to the signed-in user. A VideoRefreshEvent swaps in new data and
 * runs initData again. The EventBus registration made in initView is undone in onDestroyView.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.VideoRefreshEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.profile.MyVideoActivity;
import com.zennolio.usee.module_work.activity.videoplay.VideoPlayActivity;
import com.zennolio.usee.module_work.adapter.VideoListAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class VideoFragment extends LazyLoadFragment{
    @BindView(R2.id.rv_video)
    RecyclerView rvVideo;
    @BindView(R2.id.tv_nodata_tip)
    TextView tvNodataTip;
    @BindView(R2.id.save_button)
    TextView saveButton;
    @BindView(R2.id.rl_no_data)
    LinearLayout rlNoData;
    Unbinder unbinder;
    private View view;
    /**
     * Bundle key under which newInstance stores the profile data and initView reads it back.
     */
    public static final String KEY_DATA = "KEY_DATA";
    /**
     * Replaced outright by getVideos with the list held by data, so this empty list is only seen
     * before the first load.
     */
    private List<AnchorInformationEntity.DataBean.UserVideosBean> userVideos=new ArrayList<>();
    /**
     * Set from the arguments in initView and replaced by each refresh event.
     */
    AnchorInformationEntity.DataBean data;
    private VideoListAdapter videoListAdapter;
    private GridLayoutManager layoutManager;
    /**
     * User id of the profile being shown. It is compared with the signed-in user's id to pick the
     * empty-state text.
     */
    private long id;
    int position;

    /**
     * The argument type must be Serializable for putSerializable, and the fragment relies on this
     * factory: initView reads the argument without a null check.
     */
    public static VideoFragment newInstance(AnchorInformationEntity.DataBean anchorInformationList){
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA,anchorInformationList);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Order matters: id and userVideos must be set before setSercetVideo reads them.
     */
    private void initData() {
        id = data.getUserPersonalInfo().getId();
        getVideos();
        setSercetVideo();
    }
    private void setSercetVideo() {
        // A null list and an empty list both show the empty panel.
        if (userVideos!=null && userVideos.size()>0){
            rlNoData.setVisibility(View.GONE);
            rvVideo.setVisibility(View.VISIBLE);
            setVideoRecycleView();
        }else {
            rlNoData.setVisibility(View.VISIBLE);
            rvVideo.setVisibility(View.GONE);
            // Own profile: shows the upload prompt and button. For other users only the tip text
            // changes, and the button's visibility is left as it was.
            if(id==AppStatus.ownUserInfo.getUserId()){
                tvNodataTip.setText(getContext().getResources().getString(R.string.go_to_upload_video));
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setText(getContext().getResources().getString(R.string.upload_video));
            }else {
                tvNodataTip.setText(getContext().getResources().getString(R.string.has_no_upload_video));
            }
        }
    }
    /**
     * 设置视频item
     */
    private void setVideoRecycleView() {
        // The grid, decoration and click listener are built on the first call only. Later calls
        // just hand the new list to the same adapter, so decorations and listeners do not pile up
        // across refreshes.
        if (videoListAdapter==null) {
            // Two spans give two videos per row.
            layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), 2);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvVideo.setLayoutManager(layoutManager);
            videoListAdapter = new VideoListAdapter(getContext(), userVideos,id);
            rvVideo.setAdapter(videoListAdapter);
            rvVideo.setNestedScrollingEnabled(false);
            rvVideo.clearOnChildAttachStateChangeListeners();
            rvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // The parity of the adapter position picks the column. Position 4 gives i = 0,
                    // the left column, with 5dp left and top. Position 3 gives i = 1, the right
                    // column, with 3dp left, 5dp top and 5dp right. A view with no adapter
                    // position (-1) gives -1 in Java, matches neither branch and keeps the zero
                    // offsets.
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    int i = position % 2;
                    if (i == 0) {
                        outRect.set(Utility.dip2px(getContext(), 5), Utility.dip2px(getContext(), 5), 0, 0);
                    } else if (i == 1) {
                        outRect.set(Utility.dip2px(getContext(), 3), Utility.dip2px(getContext(), 5), Utility.dip2px(getContext(), 5), 0);
                    }
                }
            });
            VideoItemClickRecycleVfiew();
        }else {
            // setData followed by a full redraw, since the whole list may have been replaced.
            videoListAdapter.setData(userVideos);
            videoListAdapter.notifyDataSetChanged();
        }
    }
    private void VideoItemClickRecycleVfiew() {
        videoListAdapter.setLookClickListener(new VideoListAdapter.onLookClickListener() {
            @Override
            public void onLookClick(View view, AnchorInformationEntity.DataBean.UserVideosBean userVideosBean, int position) {
                // Passes the tapped position and the full list so the player starts at that item.
                // userVideos is read at click time, so it reflects the latest refresh.
                VideoPlayActivity.startActivity(getContext(),position,userVideos,data.getUserPersonalInfo());
            }
        });

    }
    private void getVideos() {
        userVideos = data.getUserVideos();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors initView: unregisters from EventBus and clears the bound views along with the
        // view tree.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
    @Override
    public void initEvent() {
    }
    @Override
    public void onLazyLoadData() {
        initData();
    }
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_video, container, false);
        // The bind must happen before anything touches the bound fields, which are filled only by
        // this call.
        unbinder = ButterKnife.bind(this,view);
        EventBus.getDefault().register(this);
        data = (AnchorInformationEntity.DataBean) getArguments().getSerializable(KEY_DATA);
        return view;
    }

    /**
     * Runs on the main thread because initData changes view visibility and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoRefreshEvent videoRefreshEvent) {
        data = videoRefreshEvent.getData();
        initData();
    }

    /**
     * Opens the user's own video screen. The button is made visible only on the user's own
     * profile.
     */
    @OnClick(R2.id.save_button)
    public void onViewClicked() {
        MyVideoActivity.startActivity(getContext());
    }
}
