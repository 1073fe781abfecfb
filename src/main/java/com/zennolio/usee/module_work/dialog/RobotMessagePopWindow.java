/*
 * Shows a non-focusable, full-width pop-up that previews a contact's latest message with nickname
 * and avatar. The constructor stores the event and inflater and then runs init, which builds the
 * views, fills them from the event's contact and wires a touch handler on the message row. A tap
 * on that row hands the contact to the listener set through setRobotListener, and a swipe
 * dismisses the pop-up. When the contact is present, the pop-up also dismisses itself two seconds
 * later.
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
import com.zennolio.usee.module_work.Event.ShowRobotMessageEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.ContactBean;

public class RobotMessagePopWindow<T> extends PopupWindow {
    private ShowRobotMessageEvent message;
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
        if (message != null && message.getContactBean() != null) {
            tv_name.setText(message.getContactBean().getNickName());
            FrescoUtil.loadUrl(message.getContactBean().getHeadImg(), simpleDraweeView);
            tv_content.setText(message.getContactBean().getLastMessage());
            close();
        }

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
                            if (message != null && message.getContactBean() != null) {
                                listener.onClickListener(message.getContactBean());
                            }

                        }
                        break;
                    default:
                        break;
                }

                // Returning true for every action, ACTION_DOWN included, keeps the row receiving
                // the later ACTION_UP of the same gesture.
                return true;
            }
        });


    }

    /**
     * Posts the dismissal two seconds ahead on the Looper of the thread that builds the pop-up, so
     * that thread must have one, as the main thread does.
     */
    private void close() {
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

    public RobotMessagePopWindow(Context context, ShowRobotMessageEvent message) {
        super(context);
        this.message = message;
        inflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Receives the contact of the shown message when the row is tapped rather than swiped.
     */
    public interface RobotClickListener {
        void onClickListener(ContactBean contactBean);
    }
}
