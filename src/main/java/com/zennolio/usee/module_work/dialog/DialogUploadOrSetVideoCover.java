/*
 * Shows a bottom sheet offering to set a video's cover, delete the video or cancel. After onCreate
 * inflates the layout and looks up the three buttons, each click dismisses the dialog and then
 * reports to onUploadVideoListener. The cover button calls onSetVideoCover, the upload_text button
 * calls onDeleteVideo, and cancel calls onCancle. Unlike the sibling sheets, cancel also notifies
 * the listener here, and isCancelAble answers false.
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
 * 删除视频，设置封面
 */
public class DialogUploadOrSetVideoCover extends MyBaseDialog {

    private TextView upload_text;
    private TextView do_cancel;
    private TextView tv_set_video_cover;
    /**
     * Receives all three outcomes, cancel included, so it must be set before the dialog is shown.
     * None of the handlers checks it for null.
     */
    private onUploadVideoListener onUploadVideoListener;

    public DialogUploadOrSetVideoCover(Context context) {
        super(context);
    }

    public void setOnUploadVideoListener(DialogUploadOrSetVideoCover.onUploadVideoListener onUploadVideoListener) {
        this.onUploadVideoListener = onUploadVideoListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upload_or_set_video_cover);
        initView();
        initListener();
    }

    private void initView() {
        upload_text = findViewById(R.id.upload_text);
        do_cancel = findViewById(R.id.do_cancel);
        tv_set_video_cover = findViewById(R.id.tv_set_video_cover);
    }

    private void initListener() {
        tv_set_video_cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onUploadVideoListener.onSetVideoCover();
            }
        });
        // Despite the field name, this button reports a delete request through onDeleteVideo, not
        // an upload.
        upload_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onUploadVideoListener.onDeleteVideo();
            }
        });

        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Cancel is reported as its own callback, after the dismiss.
                onUploadVideoListener.onCancle();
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
        // Writing lp back applies the full-width, content-height size to the bottom-anchored
        // window.
        window.setAttributes(lp);
    }

    @Override
    public boolean isCancelAble() {
        // Answers false here, while the photo, upload and gender sheets answer true.
        return false;
    }

    public interface onUploadVideoListener {

        void onDeleteVideo();

        void onSetVideoCover();

        void onCancle();
    }
}
