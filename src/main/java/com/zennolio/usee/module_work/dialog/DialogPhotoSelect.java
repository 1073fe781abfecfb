/*
 * Shows a bottom sheet with three buttons for choosing a photo source: album, camera or cancel.
 * onCreate inflates the layout, looks up the three buttons and then wires their clicks. The album
 * and camera buttons dismiss the dialog and then call the registered onSelectClickListener, while
 * cancel only dismisses. The window override anchors the sheet to the bottom edge at full screen
 * width.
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
 * 头像选择弹框
 */
public class DialogPhotoSelect extends MyBaseDialog {

    private TextView albums;
    private TextView take_a_photo;
    private TextView do_cancel;
    /**
     * Callback for the two photo-source choices. It must be set before either of those buttons is
     * tapped, because the click handlers call it without a null check.
     */
    private onSelectClickListener onSelectClickListener;

    public void setOnSelectClickListener(DialogPhotoSelect.onSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public DialogPhotoSelect(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        // Views are looked up only after setContentView, and listeners are attached only after the
        // lookups, because initListener dereferences the fields that initView fills.
        initView();
        initListener();
    }

    private void initView() {
        albums = findViewById(R.id.albums);
        take_a_photo = findViewById(R.id.take_a_photo);
        do_cancel = findViewById(R.id.do_cancel);
    }

    private void initListener() {
        albums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() is requested first, so the callback runs with this sheet already told
                // to close.
                dismiss();
                onSelectClickListener.onSelectPhoto();
            }
        });
        take_a_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSelectClickListener.onTakePhoto();
            }
        });
        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // Edits to lp reach the window only once written back here. With the decor padding zeroed,
        // MATCH_PARENT spans the full screen width.
        window.setAttributes(lp);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    public interface onSelectClickListener {
        void onSelectPhoto();

        void onTakePhoto();
    }
}
