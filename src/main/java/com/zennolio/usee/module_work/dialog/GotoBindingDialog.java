/*
 * Shows a centred dialog with two choices, and each choice is routed to its own listener method.
 * The message and the left-button label can be customised. Neither button dismisses the dialog in
 * this class, so it stays open after a tap unless it is closed elsewhere. onCreate reads the
 * stored strings once, so setContext and setLeftText must be called before the first show.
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

public class GotoBindingDialog extends MyBaseDialog {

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

    public GotoBindingDialog(@NonNull Context context) {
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
        rootView = inflater.inflate(R.layout.dialog_go_to_binding, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.CENTER);
        tvContent = rootView.findViewById(R.id.tv_content);
        tv_go_to_watch = rootView.findViewById(R.id.tv_go_to_watch);
        tv_be_vip = rootView.findViewById(R.id.tv_be_vip);
        // Listeners are attached before the texts are applied. The order is harmless because no
        // tap can happen until the dialog is shown.
        tv_go_to_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setLookClickListener must run before the
                // user can tap either button.
                onLookClickListener.onGotoWatchClick();
            }
        });
        tv_be_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLookClickListener.onBeVipClick();
            }
        });

        // Null or empty values keep the layout's default text. The right button has no setter in
        // this class and keeps its layout label.
        if (!TextUtils.isEmpty(textContent)) {
            tvContent.setText(textContent);
        }
        if (!TextUtils.isEmpty(leftText)) {
            tv_go_to_watch.setText(leftText);
        }
    }

    /**
     * Effective only before onCreate, since the text is copied into the view there.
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

    public interface onLookClickListener {
        void onBeVipClick();
        void onGotoWatchClick();
    }
}
