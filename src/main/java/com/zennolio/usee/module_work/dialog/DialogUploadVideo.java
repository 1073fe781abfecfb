/*
 * Shows a bottom sheet with an upload button and a cancel button. onCreate inflates the layout,
 * finds both buttons and wires them. Upload dismisses the dialog and then calls
 * onUploadVideoListener.onUploadVideo, while cancel only dismisses. The window setup pins the
 * sheet to the bottom at full width.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

/**
 * 上传视频弹框
 */
public class DialogUploadVideo extends MyBaseDialog {

    private TextView upload_text;
    private TextView do_cancel;
    /**
     * Single-method callback for the upload choice. Set it before the dialog is shown, since the
     * upload handler calls it without a null check.
     */
    private onUploadVideoListener onUploadVideoListener;

    public DialogUploadVideo(Context context) {
        super(context);
    }

    public void setOnUploadVideoListener(DialogUploadVideo.onUploadVideoListener onUploadVideoListener) {
        this.onUploadVideoListener = onUploadVideoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_video);
        initView();
        initListener();
    }

    private void initView() {
        upload_text = findViewById(R.id.upload_text);
        do_cancel = findViewById(R.id.do_cancel);
    }

    private void initListener() {
        upload_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Called only after dismiss(), so the upload flow starts with this sheet already
                // told to close.
                onUploadVideoListener.onUploadVideo();
            }
        });
        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling the listener.
                dismiss();
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
        Window window = getWindow();
        // 从底部出来的动画
        window.setWindowAnimations(R.style.BottomAnim);

        // 设置dialog在底部显示
        window.setGravity(Gravity.BOTTOM);
        // 去除Dialog默认的Padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The MATCH_PARENT width and WRAP_CONTENT height take effect only after setAttributes.
        window.setAttributes(lp);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    public interface onUploadVideoListener {
        void onUploadVideo();
    }
}
