/*
 * Bottom-anchored, full-width dialog for choosing a voice or a video call. onCreate sets the
 * dialog_call_type layout, binds the three views, and then wires their clicks. Each call choice
 * dismisses the dialog first and then reports the choice through the optional CallTypeListener as
 * a boolean, true for video and false for voice. Cancel only dismisses and reports nothing.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

public class CallTypeDialog extends MyBaseDialog {

    public CallTypeDialog(@NonNull Context context) {
        super(context);
    }

    LinearLayout llVioceCall;
    LinearLayout llVideoCall;
    TextView do_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_type);
        initView();
        initListener();
    }

    @Override
    public void init(@NonNull Context context) {
        // Stretches the window to screen width and lets its height wrap the content at the bottom
        // edge. The decor view padding is zeroed so that MATCH_PARENT reaches the screen edges
        // instead of stopping at the default window inset.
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

    private void initView() {
        llVioceCall = (LinearLayout) findViewById(R.id.ll_voice_call);
        llVideoCall = (LinearLayout) findViewById(R.id.ll_video_call);
        do_cancel = (TextView) findViewById(R.id.do_cancel);
    }

    private void initListener() {
        llVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTypeDialog.this.dismiss();
                if (listener != null){
                    listener.onClickType(true);
                }
            }
        });
        llVioceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTypeDialog.this.dismiss();
                if (listener != null){
                    listener.onClickType(false);
                }
            }
        });
        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallTypeDialog.this.dismiss();
            }
        });

    }

    /**
     * Stays null until setCallTypeListener is called. Both choice handlers check it, so picking a
     * type with no listener only closes the dialog.
     */
    private CallTypeListener listener;

    public void setCallTypeListener(CallTypeListener listener){
        this.listener = listener;
    }

    /**
     * Receives the chosen call type: isVideo is true from the video row and false from the voice
     * row.
     */
    public interface CallTypeListener{
        void onClickType(boolean isVideo);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }
}
