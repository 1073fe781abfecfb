/*
 * Shows a centred dialog with two text choices and a separate close image. Each text button
 * dismisses the dialog and then reports its own choice through the listener, while the close image
 * only dismisses. The optional message and left label are stored by setters and copied into the
 * views once in onCreate, so they must be set before the first show.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

public class GotoVipOrWatchDialog extends MyBaseDialog {

    private Context context;
    private TextView tvContent;
    private TextView tv_go_to_watch;
    private TextView tv_be_vip;
    private ImageView iv_close;
    private View okBtn;
    private View rootView;
    private String textContent;
    private String leftText;
    private onLookClickListener onLookClickListener;

    public GotoVipOrWatchDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_go_to_vip_or_watch, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.CENTER);
        tvContent = rootView.findViewById(R.id.tv_content);
        tv_go_to_watch = rootView.findViewById(R.id.tv_go_to_watch);
        tv_be_vip = rootView.findViewById(R.id.tv_be_vip);
        // The close control is an ImageView with its own id, unlike the two text buttons.
        iv_close = rootView.findViewById(R.id.iv_close);

        tv_go_to_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss comes first in both text buttons, so the listener reacts to an already
                // closing dialog.
                GotoVipOrWatchDialog.this.dismiss();
                onLookClickListener.onGotoWatchClick();
            }
        });
        tv_be_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoVipOrWatchDialog.this.dismiss();
                onLookClickListener.onBeVipClick();
            }
        });
        // Closing this way calls no listener method.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoVipOrWatchDialog.this.dismiss();
            }
        });

        // Null or empty strings leave the inflated text. The right button has no setter and keeps
        // its layout label.
        if (!TextUtils.isEmpty(textContent)) {
            tvContent.setText(textContent);
        }
        if (!TextUtils.isEmpty(leftText)) {
            tv_go_to_watch.setText(leftText);
        }
    }

    /**
     * Copied into the view only during onCreate, so later calls change nothing on screen.
     */
    public void setContext(String content) {
        textContent = content;

    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLookClickListener(onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    /**
     * The right button calls onBeVipClick and the left calls onGotoWatchClick. The listener must
     * be set before either is tapped.
     */
    public interface onLookClickListener {
        void onBeVipClick();
        void onGotoWatchClick();
    }
}
