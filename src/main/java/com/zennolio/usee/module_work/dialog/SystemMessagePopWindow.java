/*
 * Shows a non-focusable, full-width pop-up that announces a system message, using the robot
 * message layout with a fixed system title and the launcher icon as avatar. The constructor stores
 * the text and inflater and runs init, which fills the views, schedules a dismissal two seconds
 * later and wires a touch handler on the row. A tap calls the listener set through
 * setRobotListener, and a swipe dismisses.
 */
package com.zennolio.usee.module_work.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

public class SystemMessagePopWindow<T> extends PopupWindow {
    private  String message;
    private RobotClickListener listener;
    private LayoutInflater inflater;
    private View mRootView;
    private LinearLayout ll_robot_message;
    private TextView tv_content;
    private TextView tv_name;
    private SimpleDraweeView simpleDraweeView;
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mRootView = inflater.inflate(R.layout.robot_message_brief, null);
        setContentView(mRootView);
        setOutsideTouchable(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        simpleDraweeView = mRootView.findViewById(R.id.iv_head_image);
        tv_name = mRootView.findViewById(R.id.tv_name);
        tv_content = mRootView.findViewById(R.id.tv_content);
        ll_robot_message = mRootView.findViewById(R.id.ll_robot_message);
        tv_name.setText(inflater.getContext().getString(R.string.txt_system_message));
        FrescoUtil.loadUrl("res:///"+R.drawable.ic_launcher, simpleDraweeView);
        tv_content.setText(message);
        // Unlike the robot pop-up, this one always schedules the timed dismissal, whatever the
        // message text.
        close();
        ll_robot_message.setOnTouchListener(new View.OnTouchListener() {
            private float downx;
            private float upx;
            private float downy;
            private float upy;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downx = event.getX();
                        downy = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        upx = event.getX();
                        upy = event.getY();
                        //滑动超过100则关闭，否则视为点击
                        if ((Math.abs(downy - upy) > 100) || Math.abs(downx - upx) > 100) {
                            dismiss();
                        } else {
                            listener.onClickListener();
                        }
                        break;
                    default:
                        break;
                }

                // Consuming ACTION_DOWN by returning true is what lets the row receive the
                // matching ACTION_UP.
                return true;
            }
        });


    }

    private void close() {
        // Handler() binds to the Looper of the constructing thread, which must have one.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    public void setRobotListener(RobotClickListener listener) {
        this.listener = listener;
    }

    public SystemMessagePopWindow(Context context,String message) {
        super(context);
        this.message=message;
        inflater = LayoutInflater.from(context);
        init();
    }

    public interface RobotClickListener{//用来提供监听的接口
        void onClickListener();
    }
}
