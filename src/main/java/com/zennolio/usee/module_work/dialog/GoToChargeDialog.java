/*
 * Shows a centred two-button prompt, and setters can replace its message and button labels before
 * it is first shown. onCreate inflates the layout once and applies any non-empty stored strings
 * over the layout's defaults. It then wires the right button to dismiss and then notify the
 * listener, while the left button only dismisses. The strings are read only during onCreate, so
 * setContext, setLeft and setRight take effect only if they are called before that first creation.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

public class GoToChargeDialog extends MyBaseDialog {

    private Context context;
    private TextView tvContent;
    private TextView tv_go_to_watch;//左边按钮
    private TextView tv_be_vip;//右边按钮
    private TextView iv_close;
    private View okBtn;
    private View rootView;
    private String textContent;
    private String left;
    private String right;
    /**
     * Public, and also settable through setLookClickListener. The right button's click calls it
     * directly, so it must be set before that button can be tapped.
     */
    public onLookClickListener onLookClickListener;

    public GoToChargeDialog(@NonNull Context context) {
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
        rootView = inflater.inflate(R.layout.dialog_go_to_charge, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.CENTER);
        tvContent = rootView.findViewById(R.id.tv_content);
        tv_go_to_watch = rootView.findViewById(R.id.tv_go_to_watch);
        tv_be_vip = rootView.findViewById(R.id.tv_be_vip);
        // Null or empty strings are skipped, so the layout's own text stays; for example
        // setLeft("") leaves the left label as inflated.
        if (!TextUtils.isEmpty(textContent)) {
            tvContent.setText(textContent);
        }
        if (!TextUtils.isEmpty(left)) {
            tv_go_to_watch.setText(left);
        }
        if (!TextUtils.isEmpty(right)) {
            tv_be_vip.setText(right);
        }
        // These look up the same ids as tv_be_vip and tv_go_to_watch, so okBtn is the right button
        // and iv_close is the left one.
        okBtn = rootView.findViewById(R.id.tv_be_vip);
        iv_close = rootView.findViewById(R.id.tv_go_to_watch);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, so the dialog is already closing when the
                // listener reacts.
                GoToChargeDialog.this.dismiss();
                onLookClickListener.onLookClick();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToChargeDialog.this.dismiss();
            }
        });

    }

    /**
     * Stores the message text; it takes a String, not a Context. It has no effect unless called
     * before the first show.
     */
    public void setContext(String content) {
        textContent = content;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public void setLookClickListener(onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    public interface onLookClickListener {
        void onLookClick();

    }
}
