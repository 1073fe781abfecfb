/*
 * Draws the profile tab of a user page. It shows up to two impression tags from others, up to two
 * self-assessment tags, and a block with id, connection rate, age, height and country. Data
 * arrives either through the four-argument constructor or, for a fragment built empty, through a
 * ProFileEvent. Both paths end in initData, which redraws all three parts from the current fields.
 * The root view is also handed to the enclosing pager as its page at position 0, and tapping the
 * impressions area opens a full list when there are more than two tags.
 */
package com.zennolio.usee.module_work.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.ixderen.module.lib.base.BaseFragment;
import com.zennolio.usee.module_work.Event.ProFileEvent;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.UserImpressionActivity;
import com.zennolio.usee.module_work.utils.ShapeBackGround;
import com.zennolio.usee.module_work.view.MyScrollViewpager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ProFileFragment extends BaseFragment {

    private View rootView;
    /**
     * Tags given by others; null or empty hides the whole impressions row.
     */
    List<AnchorInformationEntity.DataBean.OtherImpressTagsBean> otherImpressTags = new ArrayList<>();
    /**
     * Self tags; null or empty hides both assessment labels.
     */
    List<AnchorInformationEntity.DataBean.SelfImpressTagsBean> selfImpressTags = new ArrayList<>();
    /**
     * Pager that hosts this page. It is null for a fragment the system rebuilt, in which case
     * onCreateView takes it from the container.
     */
    MyScrollViewpager personalInfoViewpager;
    @BindView(R2.id.iv_more_user_impression)
    ImageView ivMoreUserImpression;
    @BindView(R2.id.tv_assessment_left)
    TextView tvAssessmentLeft;
    @BindView(R2.id.tv_assessment_right)
    TextView tvAssessmentRight;
    @BindView(R2.id.rl_self_assessment)
    RelativeLayout rlSelfAssessment;
    /**
     * When null, initBottom leaves the bottom info block untouched.
     */
    AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo;
    @BindView(R2.id.tv_impression_left)
    TextView tvImpressionLeft;
    @BindView(R2.id.iv_vertical_line)
    ImageView ivVerticalLine;
    @BindView(R2.id.tv_impression_right)
    TextView tvImpressionRight;
    @BindView(R2.id.rl_user_impression)
    RelativeLayout rlUserImpression;
    Unbinder unbinder;
    @BindView(R2.id.tv_id)
    TextView tvId;
    @BindView(R2.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R2.id.tv_rate_of_connection)
    TextView tvRateOfConnection;
    @BindView(R2.id.rl_rate_of_connection)
    RelativeLayout rlRateOfConnection;
    @BindView(R2.id.tv_age)
    TextView tvAge;
    @BindView(R2.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R2.id.tv_height)
    TextView tvHeight;
    @BindView(R2.id.rl_height)
    RelativeLayout rlHeight;
    @BindView(R2.id.tv_country)
    TextView tvCountry;
    @BindView(R2.id.ll_personal_info)
    LinearLayout llPersonalInfo;
    /**
     * Hidden along with the connection-rate row for non-anchors, but only when it is not null.
     */
    View vwConnection;

    /**
     * The system recreates the fragment through this one, with no data; a ProFileEvent brings it.
     */
    public ProFileFragment() {
    }

    /**
     * Keeps the lists and the profile by reference; these are the fields initData draws from once
     * the view exists.
     */
    @SuppressLint("ValidFragment")
    public ProFileFragment(List<AnchorInformationEntity.DataBean.OtherImpressTagsBean> otherImpressTags,
                           List<AnchorInformationEntity.DataBean.SelfImpressTagsBean> selfImpressTags,
                           MyScrollViewpager personalInfoViewpager,
                           AnchorInformationEntity.DataBean.UserPersonalInfoBean userPersonalInfo) {
        this.otherImpressTags = otherImpressTags;
        this.selfImpressTags = selfImpressTags;
        this.personalInfoViewpager = personalInfoViewpager;
        this.userPersonalInfo = userPersonalInfo;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, which only supplies the layout params.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_profile, container, false);
        // A fragment that the system recreated has no pager of its own; its page goes into the
        // pager that holds it.
        if (personalInfoViewpager == null) {
            // Throws ClassCastException if the holding container is not a MyScrollViewpager.
            personalInfoViewpager = (MyScrollViewpager) container;
        }
        //固定标准写法,设置第一个位置是rootView
        personalInfoViewpager.setObjectForPosition(rootView, 0);
        // Binding and registering must come before initData, which writes to the bound views;
        // ProFileEvents may also arrive afterwards.
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        initData();
        return rootView;
    }

    /**
     * Each part checks its own data for null, so this can run with any mix of missing fields.
     */
    private void initData() {
        showImpression();
        showSelfAssessment();
        initBottom();
    }


    private void initBottom() {
        if (userPersonalInfo != null) {
            //id
            tvId.setText(String.valueOf(userPersonalInfo.getId()));
            //连接率
            if (userPersonalInfo.isAnchor()) {
                // A rate of exactly zero is shown as 100%. Any other rate is scaled and truncated,
                // so 0.857 becomes 85 and shows as 85%.
                if (userPersonalInfo.getConnectRate() == 0.0) {
                    tvRateOfConnection.setText("100%");
                } else {
                    tvRateOfConnection.setText((int) (userPersonalInfo.getConnectRate() * 100) + "%");

                }
            } else {
                if (vwConnection != null) {
                    vwConnection.setVisibility(View.GONE);
                }
                // Non-anchors see no connection rate at all.
                rlRateOfConnection.setVisibility(View.GONE);
            }
            //年龄
            tvAge.setText(String.valueOf(userPersonalInfo.getAge()));
            //身高
            if (userPersonalInfo.getHeight() == 0) {
                // A height of 0 shows the unknown-value string; otherwise, for example, 170 shows
                // as 170cm.
                tvHeight.setText(mActivity.getString(R.string.weizhi));
            } else {
                tvHeight.setText(String.valueOf(userPersonalInfo.getHeight()) + "cm");
            }
            //地区
            if (TextUtils.isEmpty(userPersonalInfo.getCountry())) {
                // A null or empty country also falls back to the unknown-value string.
                tvCountry.setText(mActivity.getString(R.string.weizhi));
            } else {
                tvCountry.setText(userPersonalInfo.getCountry());
            }
        }
    }

    /**
     * One tag goes to the right label and the left label is hidden. Two or more fill the right
     * label with tag 0 and the left with tag 1, and tags after index 1 are not shown.
     * Color.parseColor throws IllegalArgumentException on a colour string it cannot read.
     */
    private void showSelfAssessment() {
        //初始化自我评估
        if (selfImpressTags != null && selfImpressTags.size() > 0) {
            tvAssessmentLeft.setVisibility(View.VISIBLE);
            tvAssessmentRight.setVisibility(View.VISIBLE);
            // The branch depends only on the list size, so each pass draws the same labels from
            // indexes 0 and 1, not from index i.
            for (int i = 0; i < selfImpressTags.size(); i++) {
                AnchorInformationEntity.DataBean.SelfImpressTagsBean selfImpressTagsBean = selfImpressTags.get(i);
                if (selfImpressTags.size() == 1) {
                    String color = selfImpressTagsBean.getColor();
                    int colorInt = Color.parseColor(color);
                    tvAssessmentLeft.setVisibility(View.GONE);
                    GradientDrawable gradientDrawable1 = ShapeBackGround.setSelfImpressBackGround(color);
                    tvAssessmentRight.setText(selfImpressTags.get(i).getEnName());
                    tvAssessmentRight.setTextColor(colorInt);
                    tvAssessmentRight.setBackgroundDrawable(gradientDrawable1);
                } else {
                    tvAssessmentRight.setText(selfImpressTags.get(0).getEnName());
                    tvAssessmentLeft.setText(selfImpressTags.get(1).getEnName());
                    String color = selfImpressTags.get(0).getColor();
                    String color2 = selfImpressTags.get(1).getColor();
                    GradientDrawable rightGradientDrawable = ShapeBackGround.setSelfImpressBackGround(color);
                    GradientDrawable leftGradientDrawable = ShapeBackGround.setSelfImpressBackGround(color2);
                    int color1 = Color.parseColor(color);
                    int leftColorInt = Color.parseColor(color2);
                    tvAssessmentRight.setTextColor(color1);
                    tvAssessmentRight.setBackgroundDrawable(rightGradientDrawable);
                    tvAssessmentLeft.setTextColor(leftColorInt);
                    tvAssessmentLeft.setBackgroundDrawable(leftGradientDrawable);
                }
            }
        } else {
            tvAssessmentLeft.setVisibility(View.GONE);
            tvAssessmentRight.setVisibility(View.GONE);
        }
    }

    /**
     * Chosen by tag count. One tag shows only the right label, as name, two spaces and count. Two
     * tags show both labels. Three or more also show the plus icon, which signals that the full
     * list is reachable by tap.
     */
    private void showImpression() {
        //初始化用户印象
        if (otherImpressTags != null && otherImpressTags.size() > 0) {
            tvImpressionRight.setVisibility(View.VISIBLE);
            for (int i = 0; i < otherImpressTags.size(); i++) {
                AnchorInformationEntity.DataBean.OtherImpressTagsBean otherImpressTagsBean = otherImpressTags.get(i);
                //三个及以上有加号 可查看
                if (otherImpressTags.size() == 1) {
                    ivMoreUserImpression.setVisibility(View.GONE);
                    tvImpressionLeft.setVisibility(View.GONE);
                    String color1 = otherImpressTagsBean.getColor();
                    int colorInt = Color.parseColor(color1);
                    GradientDrawable rightGradientDrawable = ShapeBackGround.setSelfImpressBackGround(color1);
                    tvImpressionRight.setText(otherImpressTagsBean.getEnName() + "  " + otherImpressTagsBean.getCount());
                    tvImpressionRight.setTextColor(colorInt);
                    tvImpressionRight.setBackgroundDrawable(rightGradientDrawable);
                } else if (otherImpressTags.size() == 2) {
                    ivMoreUserImpression.setVisibility(View.GONE);
                    showImpressionTwo();
                } else {
                    ivMoreUserImpression.setVisibility(View.VISIBLE);
                    showImpressionTwo();
                }
            }
        } else {
            tvImpressionLeft.setVisibility(View.GONE);
            tvImpressionRight.setVisibility(View.GONE);
            ivMoreUserImpression.setVisibility(View.GONE);
        }
    }

    /**
     * Requires at least two tags. The right label gets tag 0 and the left gets tag 1, each with
     * its own colour for the text and for a background that ShapeBackGround builds from it. For
     * example, a tag named Kind with count 3 reads Kind  3.
     */
    private void showImpressionTwo() {
        tvImpressionLeft.setVisibility(View.VISIBLE);
        //初始化里面的颜色
        String color = otherImpressTags.get(0).getColor();
        String color1 = otherImpressTags.get(1).getColor();
        int colorInt = Color.parseColor(color);
        int colorInt1 = Color.parseColor(color1);
        GradientDrawable rightGradientDrawable = ShapeBackGround.setSelfImpressBackGround(color);
        GradientDrawable leftGradientDrawable = ShapeBackGround.setSelfImpressBackGround(color1);
        tvImpressionRight.setText(otherImpressTags.get(0).getEnName() + "  " + otherImpressTags.get(0).getCount());
        tvImpressionRight.setBackgroundDrawable(rightGradientDrawable);
        tvImpressionRight.setTextColor(colorInt);
        tvImpressionLeft.setText(otherImpressTags.get(1).getEnName() + "  " + otherImpressTags.get(1).getCount());
        tvImpressionLeft.setBackgroundDrawable(leftGradientDrawable);
        tvImpressionLeft.setTextColor(colorInt1);
    }


    /**
     * Runs on the main thread. All three fields are replaced from the event's data, even with
     * null, and then everything is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProFileEvent event) {
        AnchorInformationEntity.DataBean data = event.getData();
        this.otherImpressTags = data.getOtherImpressTags();
        this.selfImpressTags = data.getSelfImpressTags();
        this.userPersonalInfo = data.getUserPersonalInfo();
        initData();
    }

    /**
     * Opens the full list only when there are more than two tags, matching when showImpression
     * shows the plus icon.
     */
    @OnClick(R2.id.rl_user_impression)
    public void onViewClicked() {
        //查看更多印象
        if (otherImpressTags != null && otherImpressTags.size() > 2) {
            UserImpressionActivity.startActivity(getActivity(), otherImpressTags);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views, and unregistering stops ProFileEvents from reaching
        // this fragment afterwards.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}
