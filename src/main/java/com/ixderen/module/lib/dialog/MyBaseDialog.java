package com.ixderen.module.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ixderen.module.lib.R;

/**
 * Base of the app's custom dialogs, on the borderless ShareDialogLibCommon theme. The constructor
 * calls init (window gravity, size, animation) and then applies isCancelAble to back and outside
 * taps. init runs before the subclass constructor body, so it may use only the window and the
 * context, not fields the subclass sets.
 */
public abstract class MyBaseDialog extends Dialog {

    public MyBaseDialog(@NonNull Context context) {
        super(context, R.style.ShareDialogLibCommon);
        init(context);
        setCancelable(isCancelAble());
        setCanceledOnTouchOutside(isCancelAble());
    }

    /**
     * Sets up the window. The default keeps the theme's centered, wrap-content window.
     */
    public void init(@NonNull Context context) {
    }

    /**
     * Whether back and a tap outside close the dialog. False unless a subclass says otherwise.
     */
    public boolean isCancelAble() {
        return false;
    }
}
