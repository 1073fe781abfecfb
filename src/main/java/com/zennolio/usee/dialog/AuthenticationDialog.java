package com.zennolio.usee.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixderen.module.lib.dialog.BaseDialog;
import com.zennolio.usee.R;

/**
 * Asks the user to verify their identity before opening a live room. OK closes the dialog and
 * reports onConfirm; cancel only closes it.
 */
public class AuthenticationDialog extends BaseDialog {

    public interface OnClickListener {
        void onConfirm();
    }

    private OnClickListener listener;

    public AuthenticationDialog(Context context) {
        super(context, true);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public DialogSpannableStringInfo intiDialogSpannableStringInfo() {
        DialogSpannableStringInfo info = new DialogSpannableStringInfo();
        info.dialogContentText = new SpannableStringBuilder(getContext().getString(R.string.e_authentication_tip));
        return info;
    }

    @Override
    public void leftButtonClick(BaseDialog baseDialog) {
        dismiss();
    }

    /**
     * The OK button (tv_ok).
     */
    @Override
    public void rightButtonClick(BaseDialog baseDialog) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }
}
