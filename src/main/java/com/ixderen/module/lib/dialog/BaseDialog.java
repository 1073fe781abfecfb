/*
 * Two-button confirm dialog base. onCreate may make the status bar translucent, inflates the
 * shared layout, then calls init. init asks the subclass factory methods for its texts and wires
 * both buttons to this listener. Each text is taken from the SpannableStringBuilder info first,
 * then the deprecated String info, then a string resource. onClick routes taps by view id to the
 * abstract leftButtonClick or rightButtonClick, passing this dialog.
 */
package com.ixderen.module.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.R;

/**
 * BaseDialog.java
 * <p/>
 * Base to Encapsulation the Dialog and Fitting to Screen
 * 对话框基类，取消，确定
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    Context context;
    public TextView tvCancle;
    public TextView tvOk;
    public TextView tv_content;

    /**
     * Delegates to the other constructor, then applies cancelable, which decides whether the
     * dialog can be cancelled, for example by the back key.
     */
    public BaseDialog(Context context, boolean cancelable) {
        this(context, R.style.ShareDialogLibCommon);
        this.context = context;
        this.setCancelable(cancelable);
    }

    public BaseDialog(Context context, int theme) {
        super(context, R.style.ShareDialogLibCommon);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup runs before setContentView, so the window flags are in place when the
        // layout is attached, and only on API 23 or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setTranslucentStatus(getWindow());
        }
        setContentView(R.layout.dialog_base);
        init();
    }

    /**
     * 设置沉浸式状态栏
     * 5.0以上使用原生方法 ；
     * 4.4使用半透明状态栏标志
     *
     * @param window the window
     */
    protected void setTranslucentStatus(Window window) {
        // A dialog without a window is left unchanged. On API 21 and up, the layout flags are
        // OR-ed into the existing system UI flags so earlier bits survive, and the status bar is
        // drawn transparent. On API 19–20 the translucent-status flag is used instead, and below
        // that nothing happens.
        if (window == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 设置Dialog的规格
     */
    private void init() {
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tv_content = (TextView) findViewById(R.id.tv_content);
        // Both factory methods must return non-null objects, because their fields are read without
        // null checks. Example: a subclass that sets only info.leftButtonText to "Back" leaves the
        // spannable field null; TextUtils.isEmpty(null) is true, so the left button shows "Back".
        info = intiDialogInfo();
        spannableStringInfo = intiDialogSpannableStringInfo();
        if (!TextUtils.isEmpty(spannableStringInfo.leftButtonText)) {
            tvCancle.setText(spannableStringInfo.leftButtonText);
        } else if (!TextUtils.isEmpty(info.leftButtonText)) {
            tvCancle.setText(info.leftButtonText);
        } else {
            tvCancle.setText(context.getString(R.string.cancel));
        }

        if (!TextUtils.isEmpty(spannableStringInfo.rightButtonText)) {
            tvOk.setText(spannableStringInfo.rightButtonText);
        } else if (!TextUtils.isEmpty(info.rightButtonText)) {
            tvOk.setText(info.rightButtonText);
        } else {
            tvOk.setText(context.getString(R.string.ok));
        }


        if (!TextUtils.isEmpty(spannableStringInfo.dialogContentText)) {
            tv_content.setText(spannableStringInfo.dialogContentText);
        } else if (!TextUtils.isEmpty(info.dialogContentText)) {
            tv_content.setText(info.dialogContentText);
        } else {
            // With no content text from either source, the generic system-tips string is shown.
            tv_content.setText(context.getString(R.string.system_tips));
        }
        // Both buttons share this listener; onClick tells them apart by id.
        tvOk.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
    }

    /**
     * Set by init during onCreate; null before the dialog is first created.
     */
    protected DialogInfo info;

    /**
     * Deprecated ,Please use {@link #intiDialogSpannableStringInfo} instead
     */
    @Deprecated
    public DialogInfo intiDialogInfo() {
        return new DialogInfo();
    }

    public DialogSpannableStringInfo intiDialogSpannableStringInfo() {
        return new DialogSpannableStringInfo();
    }


    protected DialogSpannableStringInfo spannableStringInfo;

    /**
     * The info of the Dialog
     */
    @Deprecated
    public class DialogInfo {
        public String dialogContentText;
        public String leftButtonText;
        public String rightButtonText;
    }

    public class DialogSpannableStringInfo {
        public SpannableStringBuilder dialogContentText;
        public SpannableStringBuilder leftButtonText;
        public SpannableStringBuilder rightButtonText;
    }

    /**
     * The Impl of Left Button
     *
     * @param baseDialog the cycle of BaseDialog
     */
    public abstract void leftButtonClick(BaseDialog baseDialog);

    /**
     * The Impl of Right Button
     *
     * @param baseDialog the cycle of BaseDialog
     */
    public abstract void rightButtonClick(BaseDialog baseDialog);

    @Override
    public void onClick(View v) {
        // Nothing here dismisses the dialog; implementations receive it and decide whether to
        // close it. Taps on any other view are ignored.
        int id = v.getId();
        if (id == R.id.tv_ok) {
            rightButtonClick(this);
        } else if (id == R.id.tv_cancle) {
            leftButtonClick(this);
        }
    }
}
