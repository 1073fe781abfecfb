/*
 * Binds the views of the user profile layout into an EUserPersonalInfoActivity and connects the
 * follow and chat text views to onConcernClicked and onChatClicked. The constructor resolves each
 * id in source and writes the matching target field. For the two clickable views it also keeps its
 * own reference, so that unbind can detach their listeners. unbind nulls every field it set,
 * removes both listeners and then clears target, and calling it again throws because target is
 * already null.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;

public class EUserPersonalInfoActivity_ViewBinding<T extends EUserPersonalInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener. tvChatView serves the same role for the chat
   * view.
   */
  private View tvConcernView;

  private View tvChatView;

  @UiThread
  public EUserPersonalInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rlDynamic = Utils.findRequiredViewAsType(source, R.id.rl_dynamic, "field 'rlDynamic'", RecyclerView.class);
    // Looked up once as a plain View and reused for both the cast field and the listener, so the
    // field and the click source are always the same view.
    view = Utils.findRequiredView(source, R.id.tv_concern, "field 'tvConcern' and method 'onConcernClicked'");
    target.tvConcern = Utils.castView(view, R.id.tv_concern, "field 'tvConcern'", TextView.class);
    tvConcernView = view;
    // Taps are debounced: a click arriving before the listener re-enables itself on the main
    // thread is dropped, so a fast double tap sends one follow or unfollow request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConcernClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'onChatClicked'");
    target.tvChat = Utils.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    tvChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChatClicked();
      }
    });
    target.sdHeadImageBig = Utils.findRequiredViewAsType(source, R.id.sd_head_image_big, "field 'sdHeadImageBig'", SimpleDraweeView.class);
    target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
    target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
    target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.sdHeadImage = Utils.findRequiredViewAsType(source, R.id.sd_head_image, "field 'sdHeadImage'", SimpleDraweeView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.llSexAndAge = Utils.findRequiredViewAsType(source, R.id.ll_sex_and_age, "field 'llSexAndAge'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Every lookup here is required, so a layout lacking any of these ids fails during
    // construction rather than leaving a field null.
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rlNoData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlDynamic = null;
    target.tvConcern = null;
    target.tvChat = null;
    target.sdHeadImageBig = null;
    target.titleCenterText = null;
    target.titleBack = null;
    target.titleLeftBtn = null;
    target.rlBack = null;
    target.titleRightBtn = null;
    target.pickerImagePreviewPhotosSelect = null;
    target.titleLayout = null;
    target.appBarLayout = null;
    target.sdHeadImage = null;
    target.ivSex = null;
    target.tvAge = null;
    target.llSexAndAge = null;
    target.tvName = null;
    target.rlNoData = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures target and would otherwise keep the activity reachable from its views.
    tvConcernView.setOnClickListener(null);
    tvConcernView = null;
    tvChatView.setOnClickListener(null);
    tvChatView = null;

    this.target = null;
  }
}
