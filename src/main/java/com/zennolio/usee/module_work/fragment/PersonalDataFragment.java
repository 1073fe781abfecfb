/*
 * Shows a user's profile page from the AnchorInformationEntity.DataBean passed in the fragment
 * arguments. initView binds the views, registers with EventBus, reads the data and then fills
 * every section. For anchors it also fills the top-supporter avatars, the self and impression tag
 * clouds, and a paged comment list loaded through getMoreData into listResult, which the list
 * adapter shares. A profile row list that applies to every user is always built. A RefreshEvent
 * received while the page is visible starts a load-more. onDestroyView undoes the binding and the
 * EventBus registration made in initView.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.RefreshEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.GsonEntity.PersonalData;
import com.zennolio.usee.module_work.GsonEntity.UserCommentInfoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.UserImpressionActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.EvaluaitonListAdapter;
import com.zennolio.usee.module_work.adapter.PersonalInfoDataAdapter;
import com.zennolio.usee.module_work.adapter.SelfAssessmentAdapter;
import com.zennolio.usee.module_work.adapter.UserImpressionForPersonalDataAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.view.MyScrollViewpager;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The lint suppression silences Android's fragment-constructor check. Instances are meant to come
 * from newInstance, which stores the profile data in the arguments bundle so it is still there
 * when the fragment is recreated.
 */
@SuppressLint("ValidFragment")
public class PersonalDataFragment extends LazyLoadFragment {

    //我的印象
    @BindView(R2.id.id_flowlayout_user)
    TagFlowLayout idFlowlayoutUser;
    /**
     * Holds the label/value rows built by setPersonalData through a PersonalInfoDataAdapter.
     */
    @BindView(R2.id.id_flowlayout_personl_data)
    TagFlowLayout idFlowlayoutPersonlData;
    //自我评价
    @BindView(R2.id.id_flowlayout_self)
    TagFlowLayout idFlowlayoutSelf;
    /**
     * Lists the paged user comments. It is hidden in favour of tvNoData when the profile has no
     * comment info or its first page is empty.
     */
    @BindView(R2.id.tv_evaluation_list)
    RecyclerView rvEvaluationList;
    /**
     * Set by ButterKnife.bind in initView and released in onDestroyView. After unbinding, the
     * bound view fields are null, which the network callbacks check for.
     */
    Unbinder unbinder;
    @BindView(R2.id.tv_no_data)
    TextView tvNoData;
    /**
     * Receives the favourite count wrapped in parentheses, for example "(12)". tvDislike receives
     * the unfavourite count in the same way.
     */
    @BindView(R2.id.tv_like)
    TextView tvLike;
    @BindView(R2.id.tv_dislike)
    TextView tvDislike;
    @BindView(R2.id.ll_like_or_dislike)
    LinearLayout llLikeOrDislike;
    @BindView(R2.id.ll_tag)
    LinearLayout llTag;
    @BindView(R2.id.ll_user_impression)
    LinearLayout llUserImpression;
    @BindView(R2.id.ll_self_assessment)
    LinearLayout llSelfAssessment;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.sd_left_head)
    SimpleDraweeView sdLeftHead;
    @BindView(R2.id.sd_middle_head)
    SimpleDraweeView sdMiddleHead;
    @BindView(R2.id.sd_right_head)
    SimpleDraweeView sdRightHead;
    /**
     * refreshLoading and loadmore are loaded with the refresh_loading drawable when a
     * pull-to-refresh or a load-more starts.
     */
    @BindView(R2.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R2.id.loadmore)
    SimpleDraweeView loadmore;
    @BindView(R2.id.iv_dislike)
    ImageView ivDislike;
    @BindView(R2.id.iv_like)
    ImageView ivLike;
    @BindView(R2.id.rl_top_fans)
    RelativeLayout rlTopFans;
    /**
     * The three measurement views are filled only when bust parses to a positive integer.
     * Otherwise their container rlSanwei is hidden.
     */
    @BindView(R2.id.left_bust)
    TextView bustText;
    @BindView(R2.id.the_waist)
    TextView theWaistText;
    @BindView(R2.id.hipline)
    TextView hiplineText;
    @BindView(R2.id.rl_san_wei)
    RelativeLayout rlSanwei;
    @BindView(R2.id.tv_id)
    TextView tvId;
    @BindView(R2.id.tv_rate_of_connection)
    TextView tvRateOfConnection;
    @BindView(R2.id.rl_rate_of_connection)
    RelativeLayout rlRateOfConnection;
    @BindView(R2.id.tv_emotional_state_text)
    TextView tvEmotionalStateText;
    @BindView(R2.id.rl_emotional_state)
    RelativeLayout rlEmotionalState;
    @BindView(R2.id.tv_occupation_text)
    TextView tvOccupationText;
    @BindView(R2.id.rl_occupation)
    RelativeLayout rlOccupation;
    @BindView(R2.id.tv_age)
    TextView tvAge;
    @BindView(R2.id.tv_height)
    TextView tvHeight;
    @BindView(R2.id.tv_country)
    TextView tvCountry;
    @BindView(R2.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R2.id.rl_height)
    RelativeLayout rlHeight;
    @BindView(R2.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R2.id.tv_title_name)
    TextView tvTitleName;
    /**
     * Bundle key under which newInstance stores the serialized profile data, and from which
     * initView reads it back.
     */
    public static final String KEY_DATA = "KEY_DATA";
    int position;
    private View rootView;
    /**
     * Backing list handed to EvaluaitonListAdapter. getMoreData edits it in place, so it must
     * never be reassigned or the adapter would stop seeing changes.
     */
    List<UserCommentInfoEntity.DataBean.ResultBean> listResult = new ArrayList<>();
    private EvaluaitonListAdapter evaluaitonListAdapter;
    private List<AnchorInformationEntity.DataBean.OtherImpressTagsBean> otherImpressTags;
    private SelfAssessmentAdapter selfAssessmentAdapter;
    /**
     * Mirrors the user-visible hint. onEvent acts only while this is true.
     */
    private boolean isShow;
    /**
     * First comment page embedded in the profile data. A non-empty page means the refresh and
     * load-more listeners were attached, and onEvent relies on that.
     */
    private List<AnchorInformationEntity.DataBean.UserCommentInfoMoreBean.UserCommentInfoBean.ResultBean> result;
    /**
     * Set from the last RefreshEvent and never cleared here. While it is true, even page-1
     * responses are appended with de-duplication instead of replacing the list.
     */
    private boolean refresh;
    private int pageSize;
    /**
     * Assigned in setPersonalData. The fans-rank click reads its id, so that click needs
     * setPersonalData to have run first.
     */
    private AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo;
    private MyScrollViewpager personalInfoViewpager;
    /**
     * Rows for the personal-data flow layout. It is cleared and refilled in a fixed order on each
     * setPersonalData call.
     */
    ArrayList<PersonalData> personalDataArrayList = new ArrayList<>();

    public static PersonalDataFragment newInstance(AnchorInformationEntity.DataBean data) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATA, data);
        PersonalDataFragment f = new PersonalDataFragment();
        f.setArguments(args);
        return f;
    }


    AnchorInformationEntity.DataBean data;
    /**
     * Page number sent as pageNum. Pull-to-refresh resets it to 1, load-more increments it, and a
     * failed request on a page above 1 rolls it back.
     */
    int pagerNo = 1;

    /**
     * Only anchors get the supporter avatars, tags and comments sections. The basic personal rows
     * are built for everyone.
     */
    private void initData() {
        if (data.getUserPersonalInfo().isAnchor()) {
            rlTopFans.setVisibility(View.VISIBLE);
            llTag.setVisibility(View.VISIBLE);
            llLikeOrDislike.setVisibility(View.VISIBLE);

            setRankingOfFans();
            //自我评价
            setSelfAssessment();
            //印象，用户的声音
            setUserImpression();
            setUserEvaluation();
        }
        //封面下面的基础数据，适用于主播跟用户
        setPersonalData();
    }

    /**
     * Fills up to three avatar slots in order: left, middle, right. Each URL is the small image
     * joined to its suffix. With two supporters, only left and middle are loaded and the right
     * slot is left untouched. With five, only the first three are used.
     */
    private void setRankingOfFans() {
        List<AnchorInformationEntity.DataBean.FansDevotesBean> fansDevotes = data.getFansDevotes();
        if (fansDevotes != null && fansDevotes.size() > 0) {
            if (fansDevotes.size() == 1) {
                FrescoUtil.loadUrl(fansDevotes.get(0).getSmallImage() + fansDevotes.get(0).getSmallPhotoSuffix(), sdLeftHead);
            } else if (fansDevotes.size() == 2) {
                FrescoUtil.loadUrl(fansDevotes.get(0).getSmallImage() + fansDevotes.get(0).getSmallPhotoSuffix(), sdLeftHead);
                FrescoUtil.loadUrl(fansDevotes.get(1).getSmallImage() + fansDevotes.get(1).getSmallPhotoSuffix(), sdMiddleHead);
            } else {
                FrescoUtil.loadUrl(fansDevotes.get(0).getSmallImage() + fansDevotes.get(0).getSmallPhotoSuffix(), sdLeftHead);
                FrescoUtil.loadUrl(fansDevotes.get(1).getSmallImage() + fansDevotes.get(1).getSmallPhotoSuffix(), sdMiddleHead);
                FrescoUtil.loadUrl(fansDevotes.get(2).getSmallImage() + fansDevotes.get(2).getSmallPhotoSuffix(), sdRightHead);
            }
        }
    }


    /**
     * Needs data.getUserCommentInfoMore().getUserCommentInfo() to be non-null whenever the outer
     * bean is present, since its result is read without a check.
     */
    private void setUserEvaluation() {
        AnchorInformationEntity.DataBean.UserCommentInfoMoreBean userCommentInfoMore = data.getUserCommentInfoMore();
        if (userCommentInfoMore != null) {
            tvDislike.setText("(" + userCommentInfoMore.getUnFavoriteCount() + ")");
            tvLike.setText("(" + userCommentInfoMore.getFavoriteCount() + ")");
            rvEvaluationList.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(getContext()));
            // Turns off nested scrolling so the list does not take part in nested scroll handling
            // with its parent.
            rvEvaluationList.setNestedScrollingEnabled(false);
            AnchorInformationEntity.DataBean.UserCommentInfoMoreBean.UserCommentInfoBean userCommentInfo = userCommentInfoMore.getUserCommentInfo();
            result = userCommentInfo.getResult();
            if (result != null && result.size() > 0) {
                // A refresh restarts from page 1. With refresh false, the page-1 response replaces
                // listResult entirely.
                refreshLayout.setOnRefreshListener((RefreshLayout refreshlayout) -> {
                    pagerNo = 1;
                    FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
                    getMoreData();
                });
                // Each load-more asks for the next page. The success callback appends that page,
                // keeping only comments from users not already listed.
                refreshLayout.setOnLoadMoreListener((RefreshLayout refreshlayout) -> {
                    pagerNo++;
                    FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
                    getMoreData();
                });
                // Starts from the page number and size carried in the embedded comment info. The
                // list itself is then fetched from the server rather than copied from result. If
                // that page number is above 1, the response is appended.
                pagerNo = userCommentInfo.getPageNo();
                pageSize = userCommentInfo.getPageSize();
                getMoreData();
            } else {
                rvEvaluationList.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            rvEvaluationList.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests one comment page for this profile. The user id goes into the URL built by HttpAPI
     * and also into the anchorId parameter, along with pagerNo and pageSize. The callback uses
     * evaluaitonListAdapter, so initAdapter must have run before any success response is handled.
     */
    private void getMoreData() {
        long anchorId = data.getUserPersonalInfo().getId();
        RequestParam requestParam = new RequestParam(HttpAPI.getUserCommentInfo(anchorId));
        requestParam.put("anchorId", anchorId);
        requestParam.put("pageNum", pagerNo);
        requestParam.put("pageSize", pageSize);
        HttpSender.enqueueGet(requestParam, new JsonCallback<UserCommentInfoEntity>() {
            @Override
            public void onSuccess(UserCommentInfoEntity userCommentInfoEntity) {
                if (isFinish) return;
                // Once the view is unbound, the bound fields are null, so a late response is
                // dropped here.
                if (refreshLayout == null) return;
                // Both spinners are stopped whichever action started the request. A response whose
                // code is not Code.OK changes nothing else.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (userCommentInfoEntity.getCode() == Code.OK) {
                    List<UserCommentInfoEntity.DataBean.ResultBean> result = userCommentInfoEntity.getData().getResult();
                    // When refresh is set or a page after the first was requested, the new page is
                    // appended and any comment whose user id already appears in listResult is
                    // dropped. Otherwise the whole list is replaced with this page. An empty page
                    // in append mode only shows the no-more-data toast.
                    if (refresh || pagerNo > 1) {
                        if (result != null && result.size() > 0) {
                            for (int i = 0; i < result.size(); i++) {
                                UserCommentInfoEntity.DataBean.ResultBean resultBean = result.get(i);
                                boolean isNew = true;
                                if (listResult != null && listResult.size() > 0) {
                                    for (int k = 0; k < listResult.size(); k++) {
                                        // Two comments are treated as duplicates when their
                                        // getUserId values compare equal with ==. Example:
                                        // listResult holds users 5 and 7 and the page brings 7 and
                                        // 9. Only 9 is added, at index 2, followed by
                                        // notifyItemInserted(2).
                                        if (resultBean.getUserId() == listResult.get(k).getUserId()) {
                                            isNew = false;
                                            break;
                                        }
                                    }
                                }
                                if (isNew) {
                                    listResult.add(resultBean);
                                    // The insert is announced one item at a time, at the index the
                                    // item was just added to.
                                    evaluaitonListAdapter.notifyItemInserted(listResult.size() - 1);
                                }
                            }
                        } else {
                            ToastUtil.showToast(R.string.refresh_nomoredata);
                        }
                    } else {
                        // Replace mode: the list is cleared and refilled in place, then the whole
                        // adapter is redrawn.
                        listResult.clear();
                        listResult.addAll(result);
                        evaluaitonListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Rolls back the page advanced by load-more so the same page is requested next
                // time. Example: a failed request for page 3 leaves pagerNo at 2, so the next
                // load-more asks for 3 again. Page 1 is never decremented below 1.
                if (pagerNo > 1) {
                    pagerNo--;
                }
                if (refreshLayout == null) return;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });


    }

    /**
     * The clicked position indexes listResult directly and opens that commenter's profile page
     * with their user id.
     */
    private void setClickListener() {
        evaluaitonListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserCommentInfoEntity.DataBean.ResultBean resultBean = listResult.get(position);
                UserPersonalInfoActivity.startActivity(getActivity(), resultBean.getUserId());
            }
        });
    }

    /**
     * Shows the impression section only when tags exist. The adapter built here is a local
     * variable and is not stored in the selfAssessmentAdapter field.
     */
    private void setUserImpression() {

        otherImpressTags = data.getOtherImpressTags();
        if (otherImpressTags != null && otherImpressTags.size() > 0) {
            llUserImpression.setVisibility(View.VISIBLE);
            UserImpressionForPersonalDataAdapter selfAssessmentAdapter = new UserImpressionForPersonalDataAdapter(getContext(), otherImpressTags);
            idFlowlayoutUser.setAdapter(selfAssessmentAdapter);
        } else {
            llUserImpression.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the self-assessment section only when the profile has self tags. Otherwise the section
     * is hidden and its flow layout gets no adapter.
     */
    private void setSelfAssessment() {
        List<AnchorInformationEntity.DataBean.SelfImpressTagsBean> selfImpressTags = data.getSelfImpressTags();
        if (selfImpressTags != null && selfImpressTags.size() > 0) {
            llSelfAssessment.setVisibility(View.VISIBLE);
            selfAssessmentAdapter = new SelfAssessmentAdapter(getContext(), selfImpressTags);
            idFlowlayoutSelf.setAdapter(selfAssessmentAdapter);
        } else {
            llSelfAssessment.setVisibility(View.GONE);
        }
    }

    @BindView(R2.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    /**
     * Container for the anchor-only profile views. setPersonalData makes it visible for anchors.
     */
    @BindView(R2.id.ll_for_anchor)
    LinearLayout llForAnchor;


    /**
     * Rows are added in a fixed order: id, connection rate, measurements, emotional state,
     * occupation, age, height, country. The anchor-only rows are in the middle. Empty values skip
     * their row and hide the matching standalone view. Any exception, such as a
     * NumberFormatException from a non-numeric bust, ends the method early, so the flow-layout
     * adapter is not set.
     */
    private void setPersonalData() {
        try {
            userPersonalInfo = data.getUserPersonalInfo();
            // The list is cleared first so that a repeated call does not duplicate rows.
            if (personalDataArrayList != null || personalDataArrayList.size() > 0) {
                personalDataArrayList.clear();
            }
            if (userPersonalInfo.getId() > 0) {
                PersonalData personalDatas = new PersonalData();
                personalDatas.setLeft(ApplicationUtils.getString(R.string.id));
                personalDatas.setRight(String.valueOf(userPersonalInfo.getId()));
                personalDataArrayList.add(personalDatas);
            }

            if (userPersonalInfo.isAnchor()) {
                llForAnchor.setVisibility(View.VISIBLE);
                rlRateOfConnection.setVisibility(View.VISIBLE);
                // A rate of exactly 0.0 is shown as "100%". This is the only branch that also
                // writes tvRateOfConnection.
                if (userPersonalInfo.getConnectRate() == 0.0) {
                    tvRateOfConnection.setText("100%");
                    PersonalData personalDatas = new PersonalData();
                    personalDatas.setLeft(ApplicationUtils.getString(R.string.rate_of_connection));
                    personalDatas.setRight("100%");
                    personalDataArrayList.add(personalDatas);
                } else {
                    PersonalData personalDatas = new PersonalData();
                    personalDatas.setLeft(ApplicationUtils.getString(R.string.rate_of_connection));
                    // The fraction is scaled and truncated toward zero. For example, 0.857 becomes
                    // 85.7 and then "85%".
                    personalDatas.setRight((int) (userPersonalInfo.getConnectRate() * 100) + "%");
                    personalDataArrayList.add(personalDatas);
                }
                if (userPersonalInfo.getBust() != null && !TextUtils.isEmpty(userPersonalInfo.getBust())) {
                        // The measurements row needs bust to parse as a positive integer. Waist
                        // and hip are shown as given, joined with two spaces, for example "88  60
                        // 90".
                        if (Integer.valueOf(userPersonalInfo.getBust()) > 0) {
                            bustText.setText(userPersonalInfo.getBust());
                            theWaistText.setText(userPersonalInfo.getWaistline());
                            hiplineText.setText(userPersonalInfo.getHip());


                            PersonalData personalDatas = new PersonalData();
                            personalDatas.setLeft(ApplicationUtils.getString(R.string.san_wei));
                            personalDatas.setRight(userPersonalInfo.getBust() + "  " + userPersonalInfo.getWaistline() + "  " + userPersonalInfo.getHip());
                                personalDataArrayList.add(personalDatas);
                        } else {
                            rlSanwei.setVisibility(View.GONE);
                        }
                } else {
                    rlSanwei.setVisibility(View.GONE);
                }


                if (userPersonalInfo.getEmotionally() != null && !TextUtils.isEmpty(userPersonalInfo.getEmotionally())) {
                    PersonalData personalDatas = new PersonalData();
                    personalDatas.setLeft(ApplicationUtils.getString(R.string.emotional_state));
                    personalDatas.setRight(userPersonalInfo.getEmotionally());
                        personalDataArrayList.add(personalDatas);
                } else {
                    rlEmotionalState.setVisibility(View.GONE);
                }
                if (userPersonalInfo.getOccupation() != null && !TextUtils.isEmpty(userPersonalInfo.getOccupation())) {
                    PersonalData personalDatas = new PersonalData();
                    personalDatas.setLeft(ApplicationUtils.getString(R.string.occupation));
                    personalDatas.setRight(userPersonalInfo.getOccupation());
                        personalDataArrayList.add(personalDatas);

                } else {
                    rlOccupation.setVisibility(View.GONE);
                }

            }


            // An age of 0 means not set. Its row is skipped and rlAge is hidden.
            if (userPersonalInfo.getAge() == 0) {
                rlAge.setVisibility(View.GONE);
            } else {
                PersonalData personalDatas = new PersonalData();
                personalDatas.setLeft(ApplicationUtils.getString(R.string.age));
                personalDatas.setRight(String.valueOf(userPersonalInfo.getAge()));
                    personalDataArrayList.add(personalDatas);

            }
            if (userPersonalInfo.getHeight() == 0) {
                rlHeight.setVisibility(View.GONE);
            } else {
                PersonalData personalDatas = new PersonalData();
                personalDatas.setLeft(ApplicationUtils.getString(R.string.height));
                // Height is shown in centimetres, for example 170 becomes "170cm". A height of 0
                // hides the row.
                personalDatas.setRight(String.valueOf(String.valueOf(userPersonalInfo.getHeight()) + "cm"));
                    personalDataArrayList.add(personalDatas);

            }
            if (userPersonalInfo.getCountry() != null && !TextUtils.isEmpty(userPersonalInfo.getCountry())) {
                PersonalData personalDatas = new PersonalData();
                personalDatas.setLeft(ApplicationUtils.getString(R.string.country));
                personalDatas.setRight(userPersonalInfo.getCountry());
                    personalDataArrayList.add(personalDatas);

            } else {
                rlCountry.setVisibility(View.GONE);
            }
            PersonalInfoDataAdapter personalInfoDataAdapter = new PersonalInfoDataAdapter(getContext(), personalDataArrayList);
            idFlowlayoutPersonlData.setAdapter(personalInfoDataAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the ButterKnife binding and the EventBus registration from initView. EventBus
        // rejects registering the same subscriber twice, so each register call must be matched by
        // this unregister.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Nothing is deferred: all content is filled during initView.
     */
    @Override
    public void onLazyLoadData() {
    }

    /**
     * The order matters. Views are bound before initData touches them, the profile data is read
     * from the arguments before initData uses it, and the comment adapter is created afterwards in
     * initAdapter.
     */
    @Override
    public View initView(LayoutInflater inflater, final ViewGroup container) {

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_personal_data, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        data = (AnchorInformationEntity.DataBean) getArguments().getSerializable(KEY_DATA);
        initData();
        initAdapter();
        return rootView;
    }

    @Override
    public void initEvent() {

    }

    /**
     * The adapter wraps listResult itself, so the in-place edits made in getMoreData show up once
     * the adapter is notified.
     */
    private void initAdapter() {
        evaluaitonListAdapter = new EvaluaitonListAdapter(getActivity(), listResult);
        setClickListener();
        if (rvEvaluationList != null) {
            rvEvaluationList.setAdapter(evaluaitonListAdapter);
        }
    }


    @OnClick(R2.id.rl_top_fans)
    public void onViewClicked() {
        // Opens the fans-rank page for the id in userPersonalInfo, which setPersonalData assigned.
        GotoWebViewUtil.goToFansdevoterank(getContext(), userPersonalInfo.getId());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent refreshEvent) {
        // Acts only while the page is visible and the first comment page was non-empty, meaning
        // the load-more listener is attached. autoLoadMore then runs that listener, which advances
        // pagerNo and calls getMoreData with the stored refresh flag.
        if (isShow && result != null && result.size() > 0) {
            refresh = refreshEvent.isRefresh();
            refreshLayout.autoLoadMore();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isShow simply follows the current visibility hint, flipping on every change.
        if (getUserVisibleHint()) {
            isShow = true;
        } else {
            isShow = false;
        }
    }

    //我的印象--查看更多
    @OnClick(R2.id.rl_more_user_impression)
    public void onUserImpressionClicked() {
        // otherImpressTags is assigned only by setUserImpression, which runs only for anchors, so
        // for other users this passes null.
        UserImpressionActivity.startActivity(getActivity(), otherImpressTags);
    }
}
