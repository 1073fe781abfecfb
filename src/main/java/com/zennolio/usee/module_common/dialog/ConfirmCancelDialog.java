/*
 * Shows a centered modal dialog with a title, a message, a confirm button and a cancel button,
 * configured through the nested Builder, which writes straight into the dialog's fields.
 * Builder.show calls Dialog.show, which runs onCreate the first time the dialog is shown. onCreate
 * inflates the layout, looks up the views, applies the stored texts and title visibility, and
 * attaches the button handlers. setWindowStyle then sets the animation and a width of 70% of the
 * display. Either button dismisses the dialog, and only confirm also calls the caller's listener.
 */
package com.zennolio.usee.module_common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.usee.module_common.R;

public class ConfirmCancelDialog extends Dialog {

    private Button btConfirm;


    private String titleStr;
    private String contentStr;
    private String btStr;
    private Context mContext;
    private Button btCancel;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Defaults to VISIBLE. initData applies it only when it is non-negative, and View.VISIBLE,
     * INVISIBLE and GONE are all 0 or above, so any of them takes effect. A negative value keeps
     * the layout's own visibility.
     */
    private int titlevisible = View.VISIBLE;

    public ConfirmCancelDialog(@NonNull Context context) {
        super(context, R.style.FreeDialog);
        this.mContext=context;
    }
    /**
     * Set by the Builder; when it is null, confirm only dismisses.
     */
    View.OnClickListener onClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_dialog_confirm_cancel);
        setCanceledOnTouchOutside(false); // 外部点击不取消

        // initView must run first, since initData and initEvent use the views it looks up and
        // would throw on null fields otherwise.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.content);
        btConfirm = (Button) findViewById(R.id.yes);
        btCancel = (Button) findViewById(R.id.no);
        setDialogCenter();

    }

    private void initData() {
        // A null field leaves the text defined in the layout.
        if(titleStr!=null){
            tvTitle.setText(titleStr);
        }
        if(titlevisible>=0){
            tvTitle.setVisibility(titlevisible);
        }

        if(contentStr!=null){
            tvContent.setText(contentStr);
        }
        if(btStr!=null){
            btConfirm.setText(btStr);
        }
    }

    private void initEvent() {
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener receives the
                // confirm button as its view.
                dismiss();
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Must run after show, once the window exists. On a display 1080 px wide the width becomes
     * (int)(1080 * 0.7) = 756 px, with any fraction truncated.
     */
    private void setWindowStyle() {
        Window dialogWindow = this.getWindow();

        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
        dialogWindow.setWindowAnimations(R.style.BottomAnim); // 添加动画

        Display d = m.getDefaultDisplay(); // 获取屏幕尺寸
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        dialogWindow.setAttributes(lp);
    }

    public ConfirmCancelDialog setDialogCenter() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        return this;
    }

    /**
     * The dialog is created in the constructor, and the setters only store values. Those values
     * reach the views once, in onCreate, so the setters have to be called before show.
     */
    public static class Builder{
        ConfirmCancelDialog confirmCancelDialog;
        public Builder(Context context) {
            confirmCancelDialog=new ConfirmCancelDialog(context);
        }

        public  Builder setOnBtClickListener(View.OnClickListener onClickListener){
            confirmCancelDialog.onClickListener=onClickListener;
            return this;
        }

        public Builder setTitle(String title){
            confirmCancelDialog.titleStr=title;
            return this;
        }
        public Builder setTileVisible(int visibility){
            confirmCancelDialog.titlevisible=visibility;
            return this;
        }

        public Builder setContent(String content){
            confirmCancelDialog.contentStr=content;
            return this;
        }

        public Builder setBtText(String bt){
            confirmCancelDialog.btStr=bt;
            return this;
        }

        public void show(){
            confirmCancelDialog.show();
            confirmCancelDialog.setWindowStyle();
        }
    }
}
