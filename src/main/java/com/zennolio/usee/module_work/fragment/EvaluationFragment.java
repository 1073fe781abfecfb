/*
 * Shows a paged list of user comments for one anchor, with like and dislike counts, as one page of
 * a MyScrollViewpager. Comment info comes in through the constructor or an EvaluationEvent.
 * initData shows the counts and then either shows the no-data view or calls getMoreData, which
 * requests a page by anchor id, pageNum and pageSize and fills listResult. A RefreshEvent turns on
 * refresh mode, in which the page number advances and new rows are merged by userId; otherwise
 * rows are appended and a new adapter is built. EvaluationEvent is handled only between onResume
 * and onPause.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixderen.module.lib.base.BaseFragment;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.EvaluationEvent;
import com.zennolio.usee.module_work.Event.RefreshEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.UserCommentInfoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.EvaluaitonListAdapter;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.view.MyScrollViewpager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The app builds it with its data; the system recreates it through the empty constructor, with no
 * data. Lint's check on the constructor with arguments is suppressed.
 */
@SuppressLint("ValidFragment")
public class EvaluationFragment extends BaseFragment {
    @BindView(R2.id.iv_vertical_line)
    ImageView ivVerticalLine;
    @BindView(R2.id.tv_dislike)
    TextView tvDislike;
    @BindView(R2.id.iv_dislike)
    ImageView ivDislike;
    @BindView(R2.id.tv_like)
    TextView tvLike;
    @BindView(R2.id.iv_like)
    ImageView ivLike;
    @BindView(R2.id.rv_evaluation_list)
    RecyclerView rvEvaluationList;

    Unbinder unbinder;
    @BindView(R2.id.tv_no_data)
    TextView tvNoData;
    /**
     * When null, initData shows only the no-data view.
     */
    AnchorInformationEntity.DataBean.UserCommentInfoMoreBean userCommentInfoMore;
    /**
     * This embedded first page is only checked for emptiness; the rows shown come from
     * getMoreData.
     */
    private List<AnchorInformationEntity.DataBean.UserCommentInfoMoreBean.UserCommentInfoBean.ResultBean> result;
    private int pageSize;
    private View rootView;

    public EvaluationFragment() {
    }

    @SuppressLint("ValidFragment")
    public EvaluationFragment(AnchorInformationEntity.DataBean.UserCommentInfoMoreBean userCommentInfoMore, MyScrollViewpager personalInfoViewpager, long id) {


        this.userCommentInfoMore = userCommentInfoMore;
        this.personalInfoViewpager = personalInfoViewpager;
        this.id = id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the view is only returned here and is not added to the
        // container by this call.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_evaluation, container, false);
        // A fragment that the system recreated has no pager of its own; its page goes into the
        // pager that holds it.
        if (personalInfoViewpager == null) {
            // This cast requires the container to be a MyScrollViewpager; any other parent throws
            // ClassCastException.
            personalInfoViewpager = (MyScrollViewpager) container;
        }
        // Registers this page's root view with the pager as position 1.
        personalInfoViewpager.setObjectForPosition(rootView, 1);

        // Views must be bound before initData, which writes to them at once.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        return rootView;
    }

    private void initData() {
        if (userCommentInfoMore != null) {
            // Counts are wrapped in parentheses, so a count of 12 reads "(12)".
            tvDislike.setText("(" + userCommentInfoMore.getUnFavoriteCount() + ")");
            tvLike.setText("(" + userCommentInfoMore.getFavoriteCount() + ")");

            //设置布局管理器
            rvEvaluationList.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
            rvEvaluationList.setNestedScrollingEnabled(false);

            AnchorInformationEntity.DataBean.UserCommentInfoMoreBean.UserCommentInfoBean userCommentInfo = userCommentInfoMore.getUserCommentInfo();
            result = userCommentInfo.getResult();
            if (result == null || result.size() <= 0) {
                rvEvaluationList.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                // Paging starts from the values in the embedded info, not from the field's initial
                // 0.
                pageNo = userCommentInfo.getPageNo();
                pageSize = userCommentInfo.getPageSize();
                getMoreData();
            }
        } else {
            rvEvaluationList.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rows gathered across requests; the adapter is built over this list and item clicks index
     * into it.
     */
    List<UserCommentInfoEntity.DataBean.ResultBean> listResult = new ArrayList<>();
    private int pageNo = 0;
    private EvaluaitonListAdapter evaluaitonListAdapter;

    private void setClickListener() {
        evaluaitonListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is looked up in listResult, so it has to line up with the
                // rows the adapter shows.
                UserCommentInfoEntity.DataBean.ResultBean resultBean = listResult.get(position);
                UserPersonalInfoActivity.startActivity(getActivity(),resultBean.getUserId());
            }
        });

    }

    /**
     * Null after the system recreates the fragment, until onCreateView takes the container
     * instead.
     */
    MyScrollViewpager personalInfoViewpager;
    /**
     * Anchor id, used both in the request URL and as the anchorId parameter; an EvaluationEvent
     * replaces it.
     */
    private long id;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        // Nothing sets refresh back to false, so once a refresh event turns it on, every later
        // request, including those from EvaluationEvent, uses refresh mode.
        refresh = refreshEvent.isRefresh();
        getMoreData();
    }

    /**
     * Starts false, so the first load from initData takes the append branch.
     */
    private boolean refresh;

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    /**
     * True only while the fragment is resumed; it gates EvaluationEvent.
     */
    private boolean isShow;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EvaluationEvent evaluationEvent) {
        if (isShow) {
            id = evaluationEvent.getId();
            userCommentInfoMore = evaluationEvent.getUserCommentInfoMore();
            // Old rows are dropped before the new anchor's data is requested.
            listResult.clear();
            // If the event carries no comment info, the previous pageNo and pageSize are kept.
            if (userCommentInfoMore != null && userCommentInfoMore.getUserCommentInfo() != null) {
                pageNo = userCommentInfoMore.getUserCommentInfo().getPageNo();
                pageSize = userCommentInfoMore.getUserCommentInfo().getPageSize();
            }
            getMoreData();
        }
    }

    private void getMoreData() {
        RequestParam requestParam = new RequestParam(HttpAPI.getUserCommentInfo(id));
        requestParam.put("anchorId", id);

        if (refresh) {
            // In refresh mode pageNo advances by one, so the later put carries the next page: with
            // pageNo 1, this line puts 1 and the next puts 2.
            requestParam.put("pageNum", pageNo++);
        }

        requestParam.put("pageNum", pageNo);
        requestParam.put("pageSize", pageSize);

        HttpSender.enqueueGet(requestParam, new JsonCallback<UserCommentInfoEntity>() {
            @Override
            public void onSuccess(UserCommentInfoEntity userCommentInfoEntity) {
                // Responses that arrive once isFinish is set are dropped before any view is
                // touched.
                if (isFinish) {
                    return;
                }

                // Any code other than Code.OK is ignored without a message.
                if (userCommentInfoEntity.getCode() == Code.OK) {
                    UserCommentInfoEntity.DataBean data = userCommentInfoEntity.getData();
                    List<UserCommentInfoEntity.DataBean.ResultBean> result = data.getResult();

                    // Refresh merges rather than appends: a row is skipped when its userId is
                    // already listed. With users 5 and 7 listed and a page of 7 and 9, only 9 is
                    // added.
                    if (refresh) {
                        if (result == null || result.size() <= 0) {
                            ToastUtil.showToast(R.string.refresh_nomoredata);
                        } else {
                            for (int i = 0; i < result.size(); i++) {
                                UserCommentInfoEntity.DataBean.ResultBean resultBean = result.get(i);
                                boolean isAdd = true;
                                for (int j = 0; j < listResult.size(); j++) {
                                    if (resultBean.getUserId() == listResult.get(j).getUserId()) {
                                        isAdd = false;
                                        break;
                                    }
                                }

                                if (isAdd) {
                                    listResult.add(resultBean);
                                }
                            }
                            // The first refresh that brings rows builds the adapter; later ones
                            // only notify it of the change.
                            if (evaluaitonListAdapter == null) {
                                evaluaitonListAdapter = new EvaluaitonListAdapter(getActivity(), listResult);
                                setClickListener();
                                // The views may already be unbound when the response arrives, so a
                                // null list skips the view updates.
                                if (rvEvaluationList != null) {
                                    rvEvaluationList.setAdapter(evaluaitonListAdapter);
                                    rvEvaluationList.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                }
                            } else {
                                evaluaitonListAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A null page adds nothing, but an adapter is still built over the
                        // existing rows.
                        if (result != null) {
                            listResult.addAll(result);
                        }

                        evaluaitonListAdapter = new EvaluaitonListAdapter(getActivity(), listResult);
                        setClickListener();
                        if (rvEvaluationList != null) {
                            rvEvaluationList.setAdapter(evaluaitonListAdapter);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why the callbacks above check rvEvaluationList for null.
        unbinder.unbind();
        // After this, the @Subscribe handlers no longer receive events for this fragment.
        EventBus.getDefault().unregister(this);
    }
}
