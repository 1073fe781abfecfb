/*
 * Copies the views of an AddDynamicActivity layout into the activity's fields and routes clicks on
 * seven of them to its handler methods; unbind undoes both. The constructor runs once on the UI
 * thread. It looks up every view by id in source, and ButterKnife's Utils throws
 * IllegalStateException with the quoted field text if a view is missing or has the wrong type. The
 * private View fields keep the seven click targets, so unbind can detach their listeners before
 * dropping all references. A second unbind call throws.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;

public class AddDynamicActivity_ViewBinding<T extends AddDynamicActivity> implements Unbinder {
	/**
	 * Set in the constructor and nulled at the end of unbind; null means the bindings are already
	 * released.
	 */
	protected T target;

	/**
	 * Each of the seven private View fields holds one view that got a click listener, so unbind
	 * can remove that listener later.
	 */
	private View view2131493307;

	private View view2131493284;

	private View view2131493974;

	private View view2131493492;

	private View view2131493272;

	private View view2131493282;

	private View view2131493308;

	@UiThread
	public AddDynamicActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// Reused for every view that needs both a field and a click handler; finding it first and
		// casting it separately keeps the untyped view for the listener and the field.
		View view;
		target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
		target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
		target.tvAddTopic = Utils.findRequiredViewAsType(source, R.id.tv_add_topic, "field 'tvAddTopic'", TextView.class);
		// The quoted text goes into the exception message, naming both the field and the handler
		// that need this view.
		view = Utils.findRequiredView(source, R.id.img_topic_close, "field 'imgTopicClose' and method 'resetTopic'");
		target.imgTopicClose = Utils.castView(view, R.id.img_topic_close, "field 'imgTopicClose'", ImageView.class);
		view2131493307 = view;
		// The debouncing listener ignores a click that arrives too soon after the last one, so a
		// double tap calls resetTopic once; the others below behave the same way.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.resetTopic();
			}
		});
		view = Utils.findRequiredView(source, R.id.img_location_close, "field 'imgLocationClose' and method 'resetLocation'");
		target.imgLocationClose = Utils.castView(view, R.id.img_location_close, "field 'imgLocationClose'", ImageView.class);
		view2131493284 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.resetLocation();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_add_location, "field 'tvAddLocaition' and method 'addLocation'");
		target.tvAddLocaition = Utils.castView(view, R.id.tv_add_location, "field 'tvAddLocaition'", TextView.class);
		view2131493974 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addLocation();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_topic_add, "field 'llTopic' and method 'addTopic'");
		target.llTopic = Utils.castView(view, R.id.ll_topic_add, "field 'llTopic'", LinearLayout.class);
		view2131493492 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addTopic();
			}
		});
		// The location row only gets a field; clicks for adding a location come from
		// tvAddLocaition, while the topic row llTopic is itself clickable.
		target.llLocation = Utils.findRequiredViewAsType(source, R.id.ll_location_add, "field 'llLocation'", LinearLayout.class);
		target.rlFree = Utils.findRequiredViewAsType(source, R.id.rl_free, "field 'rlFree'", RelativeLayout.class);
		target.imgSelected = Utils.findRequiredViewAsType(source, R.id.img_selected, "field 'imgSelected'", ImageView.class);
		target.imgSelectedGold = Utils.findRequiredViewAsType(source, R.id.img_selected_gold, "field 'imgSelectedGold'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.img_audio, "field 'imgAudio' and method 'addAudio'");
		// The audio, image and video controls are RadioButtons, and each also forwards its click
		// to a handler on the activity.
		target.imgAudio = Utils.castView(view, R.id.img_audio, "field 'imgAudio'", RadioButton.class);
		view2131493272 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addAudio();
			}
		});
		view = Utils.findRequiredView(source, R.id.img_image, "field 'imgImage' and method 'addImage'");
		target.imgImage = Utils.castView(view, R.id.img_image, "field 'imgImage'", RadioButton.class);
		view2131493282 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addImage();
			}
		});
		view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'addVideo'");
		target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", RadioButton.class);
		view2131493308 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.addVideo();
			}
		});
		// Bound as a ViewStub, so the field keeps the stub object itself, not whatever layout the
		// activity may inflate from it later.
		target.subGallery = Utils.findRequiredViewAsType(source, R.id.sub_gallery, "field 'subGallery'", ViewStub.class);
		target.cbxFree = Utils.findRequiredViewAsType(source, R.id.cbx_free, "field 'cbxFree'", CheckBox.class);
		target.etPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'etPrice'", EditText.class);
		target.subAudio = Utils.findRequiredViewAsType(source, R.id.sub_audio, "field 'subAudio'", LinearLayout.class);
		target.subVideo = Utils.findRequiredViewAsType(source, R.id.sub_video, "field 'subVideo'", LinearLayout.class);
		target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", LinearLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// Guards against a second call, which would otherwise hit the nulled listener fields.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.appBarLayout = null;
		target.tvContent = null;
		target.tvAddTopic = null;
		target.imgTopicClose = null;
		target.imgLocationClose = null;
		target.tvAddLocaition = null;
		target.llTopic = null;
		target.llLocation = null;
		target.rlFree = null;
		target.imgSelected = null;
		target.imgSelectedGold = null;
		target.imgAudio = null;
		target.imgImage = null;
		target.imgVideo = null;
		target.subGallery = null;
		target.cbxFree = null;
		target.etPrice = null;
		target.subAudio = null;
		target.subVideo = null;
		target.body = null;

		// Listeners are detached before the references are dropped, so these views can no longer
		// call back into the activity after unbind.
		view2131493307.setOnClickListener(null);
		view2131493307 = null;
		view2131493284.setOnClickListener(null);
		view2131493284 = null;
		view2131493974.setOnClickListener(null);
		view2131493974 = null;
		view2131493492.setOnClickListener(null);
		view2131493492 = null;
		view2131493272.setOnClickListener(null);
		view2131493272 = null;
		view2131493282.setOnClickListener(null);
		view2131493282 = null;
		view2131493308.setOnClickListener(null);
		view2131493308 = null;

		// Cleared last; from here on any further unbind throws.
		this.target = null;
	}
}
