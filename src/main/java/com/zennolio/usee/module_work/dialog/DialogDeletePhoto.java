/*
 * Bottom-sheet menu for a photo, with a delete action and a cancel action. onCreate sets the
 * dialog_delete_photo layout, binds both text views and wires them. Delete dismisses the dialog
 * and then calls onDeletePhotoClickListener.onDelete, while cancel only dismisses.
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

public class DialogDeletePhoto extends MyBaseDialog {
    /**
     * Must be set before delete can be tapped, because the handler calls it without a null check.
     */
    private onDeletePhotoClickListener onDeletePhotoClickListener;
    public void setPhotoClickListener(DialogDeletePhoto.onDeletePhotoClickListener photoClickListener) {
        onDeletePhotoClickListener = photoClickListener;
    }

    public DialogDeletePhoto(@NonNull Context context) {
        super(context);
    }
    private TextView delete_text,do_cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_photo);
        initView();
        initListener();
    }

    private void initView(){
        delete_text = (TextView) findViewById(R.id.delete_text);
        do_cancel = (TextView) findViewById(R.id.do_cancel);
    }

    private void initListener(){
        delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDeletePhotoClickListener.onDelete();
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
        // Makes the dialog a full-width sheet at the bottom of the screen with its height wrapping
        // the content. The decor padding is zeroed so MATCH_PARENT spans the full screen width.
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
     * Single callback, called after the dialog has already been dismissed.
     */
    public interface onDeletePhotoClickListener{

        void onDelete();
    }
}
