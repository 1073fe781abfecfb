/*
 * Bottom-sheet menu for a photo, with set-as-portrait, delete and cancel actions. onCreate sets
 * the dialog_alter_photo layout, binds the three text views and wires them. The first two actions
 * dismiss the dialog and then call the matching method on onSetPhotoClickListener, while cancel
 * only dismisses.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

public class DialogAlterPhoto extends MyBaseDialog {

    /**
     * Must be set before the user taps either photo action, because both handlers call it without
     * a null check.
     */
    private onSetPhotoClickListener onSetPhotoClickListener;
    public void setPhotoClickListener(DialogAlterPhoto.onSetPhotoClickListener photoClickListener) {
        onSetPhotoClickListener = photoClickListener;
    }
    public DialogAlterPhoto(@NonNull Context context) {
        super(context);
    }
    private TextView set_as_portrait_text,delete_text,do_cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alter_photo);
        initView();
        initListener();
    }

    private void initView(){
        set_as_portrait_text = (TextView) findViewById(R.id.set_as_portrait_text);
        delete_text = (TextView) findViewById(R.id.delete_text);
        do_cancel = (TextView) findViewById(R.id.do_cancel);
    }

    private void initListener(){
        set_as_portrait_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSetPhotoClickListener.onSetAsPortrait();
            }
        });
        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSetPhotoClickListener.onDelete();
            }
        });
        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAlterPhoto.this.dismiss();
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
        // Makes the dialog a full-width sheet at the bottom of the screen with its height wrapping
        // the content. The decor padding is zeroed so the width reaches the screen edges.
        Window dialogWindow = this.getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // 设置dialog宽度为屏幕的宽度
        //获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);//设置生效
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    /**
     * Callback pair for the two photo actions. Each method is called after the dialog has been
     * dismissed, so the receiver can open other UI freely.
     */
    public interface onSetPhotoClickListener{
        void onSetAsPortrait();
        void onDelete();
    }
}
