/*
 * Single-button notice dialog base. onCreate sets up the status bar and inflates the shared dialog
 * layout, then init fills the title, content and OK text from the subclass SpannableStringBuilder
 * info. Missing OK or content text falls back to string resources, and a missing title hides the
 * title view. Only the OK view gets a click listener, and onClick forwards it to okButtonClick
 * with this dialog.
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
 * BaseOkDialog.java
 * <p/>
 * Base to Encapsulation the Dialog and Fitting to Screen
 * 仅含确定的Dialog
 */
public abstract class BaseOkDialog extends Dialog implements View.OnClickListener {

    Context context;
    public TextView tvTitle;
    public TextView tvOk;
    public TextView tv_content;

    /**
     * cancelable decides whether the dialog can be cancelled, for example by the back key.
     */
    public BaseOkDialog(Context context, boolean cancelable) {
        super(context, R.style.ShareDialogLibCommon);
        this.context = context;
        this.setCancelable(cancelable);
    }

    public BaseOkDialog(Context context) {
        super(context, R.style.ShareDialogLibCommon);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every API level, unlike the API 23 gate in BaseDialog; setTranslucentStatus
        // itself picks what to apply by SDK. It must come before setContentView.
        setTranslucentStatus(getWindow());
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
        // OR-ed into the existing system UI flags and the status bar is drawn transparent. On API
        // 19–20 the translucent-status flag is added instead, and older versions get no change.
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
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // The factory must return a non-null object, because its fields are read directly;
        // override it to supply texts.
        spannableStringInfo = intiDialogSpannableStringInfo();

        if (!TextUtils.isEmpty(spannableStringInfo.okButtonText)) {
            tvOk.setText(spannableStringInfo.okButtonText);
        } else {
            tvOk.setText(context.getString(R.string.ok));
        }

        if (!TextUtils.isEmpty(spannableStringInfo.titleText)) {
            tvTitle.setText(spannableStringInfo.titleText);
        } else {
            // GONE rather than INVISIBLE, so an empty title takes no space in the layout.
            tvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(spannableStringInfo.dialogContentText)) {
            tv_content.setText(spannableStringInfo.dialogContentText);
        } else {
            tv_content.setText(context.getString(R.string.system_tips));
        }
        tvOk.setOnClickListener(this);
    }


    public DialogSpannableStringInfo intiDialogSpannableStringInfo() {
        return new DialogSpannableStringInfo();
    }


    protected DialogSpannableStringInfo spannableStringInfo;

    public class DialogSpannableStringInfo {
        public SpannableStringBuilder dialogContentText;
        public SpannableStringBuilder titleText;
        public SpannableStringBuilder okButtonText;

    }

    /**
     * The Impl of Ok Button
     *
     * @param baseDialog the cycle of BaseOkDialog
     */
    public abstract void okButtonClick(BaseOkDialog baseDialog);

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any other view id is ignored. Nothing here dismisses the dialog, so it stays open unless
        // okButtonClick closes it.
        if (id == R.id.tv_ok) {
            okButtonClick(this);
        }

    }
}
