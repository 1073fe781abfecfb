/*
 * Shows a centered modal dialog with a title, a message and one confirm button. It is built
 * through the nested Builder, which stores the texts, the title visibility and a click listener in
 * the dialog's fields. The first Dialog.show runs onCreate, which inflates the layout, finds the
 * views, copies the stored values onto them and attaches the button handler. Builder.show then
 * sets the window animation and a width of 70% of the display. The confirm button dismisses the
 * dialog and then calls the listener if one was set.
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

public class SimpleConfirmDialog extends Dialog {

    private Button btConfirm;


    private String titleStr;
    private String contentStr;
    private String btStr;
    Context mContext;
    private TextView tvTitle;
    private TextView tvContent;
    /**
     * Defaults to VISIBLE. initData skips negative values, which leaves the layout's own
     * visibility in place.
     */
    private int titlevisible = View.VISIBLE;

    public SimpleConfirmDialog(@NonNull Context context) {
        super(context, R.style.FreeDialog);
        this.mContext=context;
    }

    /**
     * Only the confirm button uses it; null is allowed and means a plain dismiss.
     */
    View.OnClickListener onClickListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_simple_dialog);
        setCanceledOnTouchOutside(false); // 外部点击不取消

        // The view lookups in initView must come before initData and initEvent, which dereference
        // those views.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_self_title);
        tvContent = (TextView) findViewById(R.id.tv_self_content);
        btConfirm = (Button) findViewById(R.id.tv_self_yes);
        setDialogCenter();

    }

    private void initData() {
        if(titleStr!=null){
            tvTitle.setText(titleStr);
        }
        if(titlevisible>=0){
            tvTitle.setVisibility(titlevisible);
        }

        if(contentStr!=null){
            tvContent.setText(contentStr);
        }
        // A null value keeps the button label from the layout.
        if(btStr!=null){
            btConfirm.setText(btStr);
        }
    }

    private void initEvent() {
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(onClickListener != null){
                    onClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * Called from Builder.show after the window is shown. A display 720 px wide gives a width of
     * (int)(720 * 0.7) = 504 px.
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

    /**
     * Only sets the window gravity. It returns this so calls can be chained, and initView also
     * calls it.
     */
    public SimpleConfirmDialog setDialogCenter() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        return this;
    }

    public static class Builder{
        SimpleConfirmDialog simpleConfirmDialog;
        public Builder(Context context) {
            simpleConfirmDialog=new SimpleConfirmDialog(context);
        }

        public  Builder setOnBtClickListener(View.OnClickListener onClickListener){
            simpleConfirmDialog.onClickListener=onClickListener;
            return this;
        }

        public Builder setTitle(String title){
            simpleConfirmDialog.titleStr=title;
            return this;
        }
        public Builder setTileVisible(int visibility){
            simpleConfirmDialog.titlevisible=visibility;
            return this;
        }

        public Builder setContent(String content){
            simpleConfirmDialog.contentStr=content;
            return this;
        }

        public Builder setBtText(String bt){
            simpleConfirmDialog.btStr=bt;
            return this;
        }

        /**
         * Values set on the Builder after this call are stored but not shown, because onCreate
         * copies them only on the first showing.
         */
        public void show(){
            simpleConfirmDialog.show();
            simpleConfirmDialog.setWindowStyle();
        }
    }

}
