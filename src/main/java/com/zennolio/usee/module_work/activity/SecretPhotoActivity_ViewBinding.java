/*
 * Connects SecretPhotoActivity's two view fields to the inflated layout and sends clicks on the
 * back row to onViewClicked. This is the binder that ButterKnife.bind(this) in onCreate creates;
 * unbind undoes every assignment and the listener.
 */
package com.zennolio.usee.module_work.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.ZoomableDraweeView;

public class SecretPhotoActivity_ViewBinding<T extends SecretPhotoActivity> implements Unbinder {
    protected T target;

    /**
     * Remembers the clicked view so unbind can detach its listener after the target fields are
     * cleared.
     */
    private View view2131493668;

    @UiThread
    public SecretPhotoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Fails if the id is missing from the layout, with a message that names both the field and
        // the click method bound to it.
        target.rlBack = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'"), R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
        view2131493668 = view;
        // A debouncing listener drops a second tap that arrives before the first has been handled,
        // so finish is not triggered twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.zdPhotoBig = Utils.findRequiredViewAsType(source, R.id.zd_photo_big, "field 'zdPhotoBig'", ZoomableDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran; a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlBack = null;
        target.zdPhotoBig = null;

        view2131493668.setOnClickListener(null);
        view2131493668 = null;

        this.target = null;
    }
}
