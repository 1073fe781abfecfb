/*
 * Shows a profile's secret photos in a three-column grid, or an empty-state panel when there are
 * none. The profile data arrives as a Serializable argument from newInstance and may later be
 * replaced by a VideoRefreshEvent. Either way, initData takes the owner id and photo list from it,
 * and setSercetPhoto picks the grid or the empty panel. The grid's adapter is built on first use
 * and only refreshed after that, and tapping a photo opens a preview over the whole list.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zennolio.usee.module_work.activity.profile.SecretPictureActivity;
import com.zennolio.usee.module_work.adapter.SercerPhotoListAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.utils.photopreview.PreviewPicActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class PhotoFragment extends LazyLoadFragment {
    @BindView(R2.id.rv_secret_picture)
    RecyclerView rvSecretPicture;
    Unbinder unbinder;
    @BindView(R2.id.tv_nodata_tip)
    TextView tvNodataTip;
    private View view;
    /**
     * Null until the first non-empty list is shown; this null check decides between building the
     * grid and refreshing it.
     */
    private SercerPhotoListAdapter sercerPhotoListAdapter;
    private GridLayoutManager layoutManager;
    /**
     * User id of the profile shown, compared with the signed-in user's id to choose the
     * empty-state text.
     */
    private long id;
    private List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret = new ArrayList<>();
    @BindView(R2.id.save_button)
    TextView saveButton;
    @BindView(R2.id.rl_no_data)
    LinearLayout rlNoData;
    AnchorInformationEntity.DataBean data;

    public static final String KEY_DATA = "KEY_DATA";
    int position;

    /**
     * Stores data under KEY_DATA in the arguments so onCreateView and initView can read it back.
     * data must carry a user personal info, since initData reads its id.
     */
    public static PhotoFragment newInstance(AnchorInformationEntity.DataBean data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_DATA, data);
        PhotoFragment fragment = new PhotoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_photo, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        data = (AnchorInformationEntity.DataBean) getArguments().getSerializable(KEY_DATA);
        initData();
        return view;
    }

    /**
     * Order matters: id and the list must be taken from data before setSercetPhoto reads them.
     */
    private void initData() {
        id = data.getUserPersonalInfo().getId();
        getPhotos();
        setSercetPhoto();
    }

    private void setSercetPhoto() {
        if (userSecretPhotoSecret != null && userSecretPhotoSecret.size() > 0) {
            rvSecretPicture.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
            setPhotoRecycleView();
        } else {
            rvSecretPicture.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
            // Only the profile owner gets the upload prompt and the visible save button; other
            // viewers see a plain no-photos tip.
            if (id == AppStatus.ownUserInfo.getUserId()) {
                tvNodataTip.setText(mActivity.getString(R.string.go_to_upload_photo));
                saveButton.setVisibility(View.VISIBLE);
                saveButton.setText(mActivity.getString(R.string.upload_photo));
            } else {
                tvNodataTip.setText(mActivity.getString(R.string.has_no_upload_photo));
            }
        }
    }

    private void setPhotoRecycleView() {
        if (sercerPhotoListAdapter == null) {
            layoutManager = new RecyclerViewNoBugGridLayoutManager(getContext(), 3);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvSecretPicture.setLayoutManager(layoutManager);
            sercerPhotoListAdapter = new SercerPhotoListAdapter(getContext(), userSecretPhotoSecret, id);
            rvSecretPicture.setAdapter(sercerPhotoListAdapter);
            rvSecretPicture.setNestedScrollingEnabled(false);
            rvSecretPicture.clearOnChildAttachStateChangeListeners();
            // Items from adapter position 3 onward get a 5dp top gap. With three columns this
            // spaces every row after the first: position 4 (second row) gets the gap, and position
            // 2 (first row) does not.
            rvSecretPicture.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int viewAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    if (viewAdapterPosition > 2) {
                        outRect.set(0, Utility.dip2px(getContext(), 5.0F), 0, 0);
                    }
                }
            });
            PhotoItemClickRecycleVfiew();
        } else {
            // Later calls hand the adapter the current list, since getPhotos may have replaced the
            // list object the adapter was built with.
            sercerPhotoListAdapter.setData(userSecretPhotoSecret);
            sercerPhotoListAdapter.notifyDataSetChanged();
        }

    }

    private void PhotoItemClickRecycleVfiew() {
        sercerPhotoListAdapter.setLookClickListener(
                new SercerPhotoListAdapter.onLookClickListener() {
                    @Override
                    public void onLookClick(View view, AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean data, int position) {
                        // The owner id is read from data at tap time, so a refresh by event is
                        // reflected without rebinding the listener.
                        PreviewPicActivity.previewList(getContext(),
                                data,
                                userSecretPhotoSecret,
                                position,
                                PhotoFragment.this.data.getUserPersonalInfo().getId());
                    }
                }
        );

    }

    private void getPhotos() {
        // Replaces the list reference rather than copying into it. A null list from data is
        // treated as empty by setSercetPhoto.
        userSecretPhotoSecret = data.getUserSecretPhotoSecret();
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
        // Unregistering pairs with the register done when the view was created. unbind throws if
        // the bindings were already cleared, so this must run once per created view.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void onLazyLoadData() {
        initData();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        view = inflater.inflate(R.layout.fragment_photo, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        data = (AnchorInformationEntity.DataBean) getArguments().getSerializable(KEY_DATA);
        return view;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoRefreshEvent event) {
        // Runs on the main thread, so the views can be touched. It replaces the shown profile and
        // redraws through the same path as the first load.
        AnchorInformationEntity.DataBean data = event.getData();
        this.data = data;
        initData();
    }


    @OnClick(R2.id.save_button)
    public void onViewClicked() {
        // Reached only from the save button, which setSercetPhoto shows just for the owner's empty
        // list.
        SecretPictureActivity.startActivity(getContext());
    }
}
