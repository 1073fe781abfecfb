/*
 * Connects SubmitAppointmentActivity's @BindView fields to the views of the inflated layout and
 * wires its five click handlers. The constructor looks up each view by id in source and fails with
 * the quoted field description if the view is missing or of the wrong type. For each clickable
 * view it sets a DebouncingOnClickListener that calls the matching activity method. It keeps those
 * five views so unbind can later remove their listeners. unbind nulls every bound field, clears
 * those listeners and drops the target, so it can run only once.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

/**
 * The generic bound lets the same binding serve SubmitAppointmentActivity and its subclasses.
 */
public class SubmitAppointmentActivity_ViewBinding<T extends SubmitAppointmentActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    protected T target;

    /**
     * The five clickable views are held only so that unbind can detach their listeners.
     */
    private View view2131493745;
    private View view2131493741;
    private View view2131493889;
    private View view2131493987;
    private View view2131493701;

    /**
     * Must run on the UI thread, after the layout is inflated, since every lookup searches source.
     */
    @UiThread
    public SubmitAppointmentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at once if the id is absent or the view has another class,
        // instead of leaving a null field to fail later.
        target.titleCenterText = Utils.findRequiredViewAsType(source, R.id.title_center_text, "field 'titleCenterText'", TextView.class);
        target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageView.class);
        target.titleLeftBtn = Utils.findRequiredViewAsType(source, R.id.title_left_btn, "field 'titleLeftBtn'", TextView.class);
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        target.titleRightBtn = Utils.findRequiredViewAsType(source, R.id.title_right_btn, "field 'titleRightBtn'", TextView.class);
        target.pickerImagePreviewPhotosSelect = Utils.findRequiredViewAsType(source, R.id.picker_image_preview_photos_select, "field 'pickerImagePreviewPhotosSelect'", ImageButton.class);
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", LinearLayout.class);
        target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
        // Clickable views are found first as plain View, then cast, so the same reference can be
        // kept for unbind and given a listener.
        view = Utils.findRequiredView(source, R.id.rl_type, "field 'rlType' and method 'onTypeClicked'");
        target.rlType = Utils.castView(view, R.id.rl_type, "field 'rlType'", RelativeLayout.class);
        view2131493745 = view;
        // A debounced listener drops further clicks on any debounced view until the main thread
        // re-enables them, so a fast double tap calls onTypeClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onTypeClicked();
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_time, "field 'rlTime' and method 'onTimeClicked'");
        target.rlTime = Utils.castView(view, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
        view2131493741 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onTimeClicked();
            }
        });
        target.tvAppointmentLocation = Utils.findRequiredViewAsType(source, R.id.tv_appointment_location, "field 'tvAppointmentLocation'", EditText.class);
        target.ivAppointmentLocation = Utils.findRequiredViewAsType(source, R.id.iv_appointment_location, "field 'ivAppointmentLocation'", ImageView.class);
        target.rlAppointmentLocation = Utils.findRequiredViewAsType(source, R.id.rl_appointment_location, "field 'rlAppointmentLocation'", RelativeLayout.class);
        target.etAppointmentTopic = Utils.findRequiredViewAsType(source, R.id.et_appointment_topic, "field 'etAppointmentTopic'", EditText.class);
        target.callCenterEditLength = Utils.findRequiredViewAsType(source, R.id.call_center_edit_length, "field 'callCenterEditLength'", TextView.class);
        view = Utils.findRequiredView(source, R.id.submit_appointment_image, "field 'submitAppointmentImage' and method 'onAppointmentImageClicked'");
        target.submitAppointmentImage = Utils.castView(view, R.id.submit_appointment_image, "field 'submitAppointmentImage'", SimpleDraweeView.class);
        view2131493889 = view;
        // Tapping the photo view runs onAppointmentImageClicked, which opens the camera or gallery
        // choice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onAppointmentImageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_appointment_submit, "field 'tvAppointmentSubmit' and method 'onAppointmentSubmitClicked'");
        target.tvAppointmentSubmit = Utils.castView(view, R.id.tv_appointment_submit, "field 'tvAppointmentSubmit'", TextView.class);
        view2131493987 = view;
        // Debouncing here keeps a quick double tap on submit from sending two PUT requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onAppointmentSubmitClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_iv_appointment_location, "field 'rlIvAppointmentLocation' and method 'onAppointmentLocationClicked'");
        target.rlIvAppointmentLocation = Utils.castView(view, R.id.rl_iv_appointment_location, "field 'rlIvAppointmentLocation'", RelativeLayout.class);
        view2131493701 = view;
        // The location row calls onAppointmentLocationClicked, which starts a new location fix
        // each time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View p0 ) {
                target.onAppointmentLocationClicked();
            }
        });
    }

    /**
     * Subclasses overriding unbind must call this version so these fields and listeners are
     * released too.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the activity drop its view references after unbind; any activity
        // code run afterwards sees null views.
        target.titleCenterText = null;
        target.titleBack = null;
        target.titleLeftBtn = null;
        target.rlBack = null;
        target.titleRightBtn = null;
        target.pickerImagePreviewPhotosSelect = null;
        target.titleLayout = null;
        target.appBarLayout = null;
        target.tvTypeName = null;
        target.rlType = null;
        target.tvTime = null;
        target.rlTime = null;
        target.tvAppointmentLocation = null;
        target.ivAppointmentLocation = null;
        target.rlAppointmentLocation = null;
        target.etAppointmentTopic = null;
        target.callCenterEditLength = null;
        target.submitAppointmentImage = null;
        target.tvAppointmentSubmit = null;
        target.rlIvAppointmentLocation = null;

        // Listeners are cleared before the references are dropped, so the views no longer call
        // back into the activity.
        view2131493745.setOnClickListener(null);
        view2131493745 = null;
        view2131493741.setOnClickListener(null);
        view2131493741 = null;
        view2131493889.setOnClickListener(null);
        view2131493889 = null;
        view2131493987.setOnClickListener(null);
        view2131493987 = null;
        view2131493701.setOnClickListener(null);
        view2131493701 = null;

        this.target = null;
    }
}
