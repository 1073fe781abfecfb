/*
 * Connects the personal-info fragment's view fields to views in an inflated layout, and later
 * releases them. The constructor looks up each id under the given root and stores the view in the
 * matching field of the target. unbind nulls those same fields and the stored target. The
 * constructor must therefore run first, and unbind can succeed only once per binding.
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
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class PersonalInfoFragment_ViewBinding<T extends PersonalInfoFragment> implements Unbinder {
    /**
     * Fragment whose fields are filled. unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    protected T target;

    /**
     * Every lookup is required: if an id is absent from source, or its view is not of the
     * requested class, Butter Knife throws here with the quoted field name in the message.
     */
    @UiThread
    public PersonalInfoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvHasNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_has_new_version, "field 'tvHasNewVersion'", TextView.class);
        target.rvVisitorRecord = Utils.findRequiredViewAsType(source, R.id.rv_visitor_record, "field 'rvVisitorRecord'", RecyclerView.class);
        target.rlVisitorRecord = Utils.findRequiredViewAsType(source, R.id.rl_visitor_record, "field 'rlVisitorRecord'", RelativeLayout.class);
        target.llLevel = Utils.findRequiredViewAsType(source, R.id.ll_level, "field 'llLevel'", LinearLayout.class);
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        target.sdLeftHead = Utils.findRequiredViewAsType(source, R.id.sd_left_head, "field 'sdLeftHead'", SimpleDraweeView.class);
        target.sdMiddleHead = Utils.findRequiredViewAsType(source, R.id.sd_middle_head, "field 'sdMiddleHead'", SimpleDraweeView.class);
        target.sdRightHead = Utils.findRequiredViewAsType(source, R.id.sd_right_head, "field 'sdRightHead'", SimpleDraweeView.class);
        target.rlDynamic = Utils.findRequiredViewAsType(source, R.id.rl_dynamic, "field 'rlDynamic'", RelativeLayout.class);
        target.tvPointMeToTheDraw = Utils.findRequiredViewAsType(source, R.id.tv_point_me_to_the_draw, "field 'tvPointMeToTheDraw'", TextView.class);
        target.rlActivity = Utils.findRequiredViewAsType(source, R.id.rl_activity, "field 'rlActivity'", RelativeLayout.class);
        target.tvFollowingCountUser = Utils.findRequiredViewAsType(source, R.id.tv_following_count_user, "field 'tvFollowingCountUser'", TextView.class);
        target.tvFansCountUser = Utils.findRequiredViewAsType(source, R.id.tv_fans_count_user, "field 'tvFansCountUser'", TextView.class);
        target.llUserFollowAndFans = Utils.findRequiredViewAsType(source, R.id.ll_user_follow_and_fans, "field 'llUserFollowAndFans'", LinearLayout.class);
        target.llAnchorFollowAndFans = Utils.findRequiredViewAsType(source, R.id.ll_anchor_follow_and_fans, "field 'llAnchorFollowAndFans'", LinearLayout.class);
        // Taken as a plain View with no cast, so any view type under this id is accepted.
        target.vwForAnchor = Utils.findRequiredView(source, R.id.vw_for_anchor, "field 'vwForAnchor'");
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // The field is filled from the rl_my_equity id, not from an id spelled after the field.
        target.viewEquity = Utils.findRequiredView(source, R.id.rl_my_equity, "field 'viewEquity'");
    }

    /**
     * Subclasses that override unbind must call this one, or the fields keep pointing at the
     * destroyed views.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds the target already null and fails instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing each field keeps the fragment from holding the old view tree after its views
        // are destroyed.
        target.tvVersion = null;
        target.tvHasNewVersion = null;
        target.rvVisitorRecord = null;
        target.rlVisitorRecord = null;
        target.llLevel = null;
        target.ivVip = null;
        target.sdLeftHead = null;
        target.sdMiddleHead = null;
        target.sdRightHead = null;
        target.rlDynamic = null;
        target.tvPointMeToTheDraw = null;
        target.rlActivity = null;
        target.tvFollowingCountUser = null;
        target.tvFansCountUser = null;
        target.llUserFollowAndFans = null;
        target.llAnchorFollowAndFans = null;
        target.vwForAnchor = null;
        target.tvStatus = null;
        target.viewEquity = null;

        this.target = null;
    }
}
