/*
 * Connects ten views of the post screen to the activity's fields and wires two debounced click
 * handlers. The image button calls addImage, and btn_submit calls submit. btn_submit is bound only
 * for its click and has no field. unbind clears the fields, removes both listeners and can run
 * only once.
 */
package com.zennolio.usee.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.R;

public class EAddDynamicActivity_ViewBinding<T extends EAddDynamicActivity> implements Unbinder {
  protected T target;

  /**
   * The two views that received click listeners are kept so unbind can detach them.
   */
  private View imgImageClickView;
  private View btnSubmitView;

  @UiThread
  public EAddDynamicActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.tvAddTopic = Utils.findRequiredViewAsType(source, R.id.tv_add_topic, "field 'tvAddTopic'", TextView.class);
    target.imgTopicClose = Utils.findRequiredViewAsType(source, R.id.img_topic_close, "field 'imgTopicClose'", ImageView.class);
    target.imgLocationClose = Utils.findRequiredViewAsType(source, R.id.img_location_close, "field 'imgLocationClose'", ImageView.class);
    target.imgAudio = Utils.findRequiredViewAsType(source, R.id.img_audio, "field 'imgAudio'", RadioButton.class);
    // imgImage is looked up once and serves as both a field and a click source. The description
    // names both uses for error reporting.
    view = Utils.findRequiredView(source, R.id.img_image, "field 'imgImage' and method 'addImage'");
    target.imgImage = Utils.castView(view, R.id.img_image, "field 'imgImage'", RadioButton.class);
    imgImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage();
      }
    });
    target.imgVideo = Utils.findRequiredViewAsType(source, R.id.img_video, "field 'imgVideo'", RadioButton.class);
    target.subGallery = Utils.findRequiredViewAsType(source, R.id.sub_gallery, "field 'subGallery'", ViewStub.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", LinearLayout.class);
    // Bound only for its click: no field on the target receives this view.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    btnSubmitView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap starts one submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is nulled at the end, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appBarLayout = null;
    target.tvContent = null;
    target.tvAddTopic = null;
    target.imgTopicClose = null;
    target.imgLocationClose = null;
    target.imgAudio = null;
    target.imgImage = null;
    target.imgVideo = null;
    target.subGallery = null;
    target.body = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    imgImageClickView.setOnClickListener(null);
    imgImageClickView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
