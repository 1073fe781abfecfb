/*
 * Connects the views of a personal-data screen to the fields of a PersonalDataFragment and wires
 * two click handlers, then undoes all of it on request. The constructor looks up every view in the
 * given root by resource id, casts it to the declared type and stores it in the fragment. Two of
 * those views also get debounced click listeners that forward to methods on the fragment. unbind
 * clears every field and listener, and it may run only once per binding.
 */
package com.zennolio.usee.module_work.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.flow.TagFlowLayout;

/**
 * Keeps the fragment and the two clickable views so that unbind can reverse exactly what the
 * constructor set up.
 */
public class PersonalDataFragment_ViewBinding<T extends PersonalDataFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind, so null here means the bindings were
   * already released.
   */
  protected T target;

  /**
   * The rl_top_fans view, kept only so unbind can remove its click listener.
   */
  private View view8ce;

  /**
   * The rl_more_user_impression view; the fragment has no field for it, so this reference is the
   * only way unbind can reach it.
   */
  private View view8dd;

  /**
   * Each required lookup fails with an exception if the id is missing from source or the view has
   * the wrong class; the quoted text names the field or method in that error message.
   */
  @UiThread
  public PersonalDataFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.idFlowlayoutSelf = Utils.findRequiredViewAsType(source, R.id.id_flowlayout_self, "field 'idFlowlayoutSelf'", TagFlowLayout.class);
    target.idFlowlayoutUser = Utils.findRequiredViewAsType(source, R.id.id_flowlayout_user, "field 'idFlowlayoutUser'", TagFlowLayout.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvRateOfConnection = Utils.findRequiredViewAsType(source, R.id.tv_rate_of_connection, "field 'tvRateOfConnection'", TextView.class);
    target.rlRateOfConnection = Utils.findRequiredViewAsType(source, R.id.rl_rate_of_connection, "field 'rlRateOfConnection'", RelativeLayout.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.rlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.rlHeight = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rlHeight'", RelativeLayout.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    target.llPersonalInfo = Utils.findRequiredViewAsType(source, R.id.ll_personal_info, "field 'llPersonalInfo'", LinearLayout.class);
    target.tvDislike = Utils.findRequiredViewAsType(source, R.id.tv_dislike, "field 'tvDislike'", TextView.class);
    target.ivDislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'ivDislike'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.rvEvaluationList = Utils.findRequiredViewAsType(source, R.id.rv_evaluation_list, "field 'rvEvaluationList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.sdLeftHead = Utils.findRequiredViewAsType(source, R.id.sd_left_head, "field 'sdLeftHead'", SimpleDraweeView.class);
    target.sdMiddleHead = Utils.findRequiredViewAsType(source, R.id.sd_middle_head, "field 'sdMiddleHead'", SimpleDraweeView.class);
    target.sdRightHead = Utils.findRequiredViewAsType(source, R.id.sd_right_head, "field 'sdRightHead'", SimpleDraweeView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.llLikeOrDislike = Utils.findRequiredViewAsType(source, R.id.ll_like_or_dislike, "field 'llLikeOrDislike'", LinearLayout.class);
    // This one lookup serves both the rlTopFans field and the click handler, which is why the
    // description string names both.
    view = Utils.findRequiredView(source, R.id.rl_top_fans, "field 'rlTopFans' and method 'onViewClicked'");
    target.rlTopFans = Utils.castView(view, R.id.rl_top_fans, "field 'rlTopFans'", RelativeLayout.class);
    view8ce = view;
    // The debouncing listener drops rapid repeat clicks, so one tap reaches the fragment handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is ignored; the handler always acts on the fragment passed to this
        // constructor.
        target.onViewClicked();
      }
    });
    target.llSelfAssessment = Utils.findRequiredViewAsType(source, R.id.ll_self_assessment, "field 'llSelfAssessment'", LinearLayout.class);
    target.llUserImpression = Utils.findRequiredViewAsType(source, R.id.ll_user_impression, "field 'llUserImpression'", LinearLayout.class);
    target.refreshLoading = Utils.findRequiredViewAsType(source, R.id.refresh_loading, "field 'refreshLoading'", SimpleDraweeView.class);
    target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SimpleDraweeView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.hiplineText = Utils.findRequiredViewAsType(source, R.id.hipline_text, "field 'hiplineText'", TextView.class);
    target.theWaistText = Utils.findRequiredViewAsType(source, R.id.the_waist_text, "field 'theWaistText'", TextView.class);
    target.bustText = Utils.findRequiredViewAsType(source, R.id.bust_text, "field 'bustText'", TextView.class);
    target.rlSanwei = Utils.findRequiredViewAsType(source, R.id.rl_sanwei, "field 'rlSanwei'", RelativeLayout.class);
    target.tvEmotionalStateText = Utils.findRequiredViewAsType(source, R.id.tv_emotional_state_text, "field 'tvEmotionalStateText'", TextView.class);
    target.rlEmotionalState = Utils.findRequiredViewAsType(source, R.id.rl_emotional_state, "field 'rlEmotionalState'", RelativeLayout.class);
    target.tvOccupationText = Utils.findRequiredViewAsType(source, R.id.tv_occupation_text, "field 'tvOccupationText'", TextView.class);
    target.rlOccupation = Utils.findRequiredViewAsType(source, R.id.rl_occupation, "field 'rlOccupation'", RelativeLayout.class);
    target.llForAnchor = Utils.findRequiredViewAsType(source, R.id.ll_for_anchor, "field 'llForAnchor'", LinearLayout.class);
    target.idFlowlayoutPersonlData = Utils.findRequiredViewAsType(source, R.id.id_flowlayout_personl_data, "field 'idFlowlayoutPersonlData'", TagFlowLayout.class);
    // Only a listener is bound here, with no field, so a missing rl_more_user_impression view
    // still fails construction even though the fragment never touches it directly.
    view = Utils.findRequiredView(source, R.id.rl_more_user_impression, "method 'onUserImpressionClicked'");
    view8dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Runs on the fragment captured at bind time, even if the fragment later creates another
        // binding.
        target.onUserImpressionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call sees the target already cleared and throws, instead of quietly setting
    // everything to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the view tree, so the views can be
    // released while the fragment lives on.
    target.idFlowlayoutSelf = null;
    target.idFlowlayoutUser = null;
    target.tvTitleName = null;
    target.tvId = null;
    target.tvRateOfConnection = null;
    target.rlRateOfConnection = null;
    target.tvAge = null;
    target.rlAge = null;
    target.tvHeight = null;
    target.rlHeight = null;
    target.tvCountry = null;
    target.rlCountry = null;
    target.llPersonalInfo = null;
    target.tvDislike = null;
    target.ivDislike = null;
    target.tvLike = null;
    target.ivLike = null;
    target.rvEvaluationList = null;
    target.tvNoData = null;
    target.sdLeftHead = null;
    target.sdMiddleHead = null;
    target.sdRightHead = null;
    target.llTag = null;
    target.llLikeOrDislike = null;
    target.rlTopFans = null;
    target.llSelfAssessment = null;
    target.llUserImpression = null;
    target.refreshLoading = null;
    target.loadmore = null;
    target.refreshLayout = null;
    target.hiplineText = null;
    target.theWaistText = null;
    target.bustText = null;
    target.rlSanwei = null;
    target.tvEmotionalStateText = null;
    target.rlEmotionalState = null;
    target.tvOccupationText = null;
    target.rlOccupation = null;
    target.llForAnchor = null;
    target.idFlowlayoutPersonlData = null;

    // The anonymous listeners hold the fragment, so removing them stops the views from keeping it
    // reachable; this relies on the constructor having set both view fields.
    view8ce.setOnClickListener(null);
    view8ce = null;
    view8dd.setOnClickListener(null);
    view8dd = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
