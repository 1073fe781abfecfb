/*
 * Builds a bottom-anchored dialog with save-picture, forward and cancel buttons, and reports the
 * first two choices to a caller's listener. Callers go through Builder, which creates the dialog
 * up front, lets a listener be attached, and then shows the dialog and widens its window to the
 * display width. The first show runs onCreate, which requests no title, inflates the layout, binds
 * the buttons and anchors the window at the bottom.
 */
package com.zennolio.usee.module_work.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zennolio.usee.module_work.R;

public class SavePicDialog extends Dialog {


    private static final String TAG = SavePicDialog.class.getSimpleName();
    private View btSavePic;
    private View btTransmit;
    private View btCancel;
    Context mContext;

    /**
     * 底部弹窗选择项
     */
    public static class Builder {
        Context mContext;
        SavePicDialog talkSelectDialog;

        public Builder(Context context) {
            this.mContext = context;
            talkSelectDialog = new SavePicDialog(mContext);
        }


        /**
         * Stores the listener straight on the dialog's field; if none is set, the save and forward
         * buttons only dismiss.
         */
        public Builder setOnBtClickListener(OnBottomSelectListener listener) {
            talkSelectDialog.onBtClickListener = listener;
            return this;
        }

        /**
         * setWindowStyle runs after show(), by which time onCreate has already built the content
         * and set the gravity.
         */
        public void show() {
            talkSelectDialog.show();
            talkSelectDialog.setWindowStyle();
        }
    }

    OnBottomSelectListener onBtClickListener;

    public interface OnBottomSelectListener {
        void onSelectFirst(View view);

        void onSelectSecond(View view);
    }

    public SavePicDialog(@NonNull Context context) {
        super(context, R.style.FreeDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Feature requests must come before setContentView, which is why this call precedes
        // inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = LayoutInflater.from(mContext).inflate(R.layout.im_dialog_select_save_pic, null);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
        initData();
        initEvent();
    }

    View view;

    private void initView() {
        btSavePic = findViewById(R.id.bt_save_pic);
        btTransmit = findViewById(R.id.bt_transmit);
        btCancel = findViewById(R.id.bt_cancel);
        setDialogBottom();

    }

    private void initData() {

    }

    private void initEvent() {
        btCancel.setOnClickListener(v -> dismiss());
        // Each choice dismisses first and then calls the listener with the pressed view; save maps
        // to onSelectFirst and forward to onSelectSecond.
        btSavePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onBtClickListener != null) {
                    onBtClickListener.onSelectFirst(v);
                }
            }
        });

        btTransmit.setOnClickListener(v -> {
            dismiss();
            if (onBtClickListener != null) {
                onBtClickListener.onSelectSecond(v);
            }
        });

    }


    public SavePicDialog setDialogBottom() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        return this;


    }

    private void setWindowStyle() {
        Window mWindow = getWindow();
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mWindow.setWindowAnimations(R.style.FreeDialog);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = mWindow.getAttributes();  //获取对话框当前的参数值
        // The width becomes the full display width in pixels, so the bottom sheet spans the
        // screen; the height is left as the window already has it.
        p.width = d.getWidth() * 1; //宽高可设置具体大小
        mWindow.setAttributes(p);
    }


}
