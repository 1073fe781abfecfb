/*
 * Butter Knife view binding for AudioIntroductionActivity. The constructor looks up the view with
 * id audioRecord in source and assigns it to the target's audioRecord field. unbind nulls that
 * field and the target, so a second unbind throws IllegalStateException.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.widget.AudioRecordView;

public class AudioIntroductionActivity_ViewBinding<T extends AudioIntroductionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AudioIntroductionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // AudioRecordView.
    target.audioRecord = Utils.findRequiredViewAsType(source, R.id.audioRecord, "field 'audioRecord'", AudioRecordView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.audioRecord = null;

    this.target = null;
  }
}
