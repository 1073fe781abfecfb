/*
 * Shows a centred prompt with one action button that dismisses and notifies the listener and one
 * that only dismisses. By default the message is a formatted hint that includes a minimum chat
 * level. The level comes from the two-argument constructor, and the one-argument constructor
 * leaves it at 0. During onCreate the hint is written first and then replaced by any non-empty
 * text from setContext, and setContextRightButton can relabel the action button. Both setters must
 * therefore run before the dialog is first shown.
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

public class GoToChargeOrSendGiftsDialog extends MyBaseDialog {

    private Context context;
    private TextView tvContent;
    private TextView iv_close;
    private TextView okBtn;
    private View rootView;
    private String textContent;
    private String rightButtonContent;
    private onLookClickListener onLookClickListener;
    /**
     * Stays 0 unless it is passed to the second constructor, and it is read only once, in init.
     */
    private int chatMinLevel;

    public GoToChargeOrSendGiftsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public GoToChargeOrSendGiftsDialog(@NonNull Context context, int chatMinLevel) {
        super(context);
        this.context = context;
        this.chatMinLevel = chatMinLevel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.dialog_go_to_charge_or_send_gifts, null);
        setContentView(rootView);
        getWindow().setGravity(Gravity.CENTER);


        tvContent = rootView.findViewById(R.id.tv_content);
        // Any value not above zero is formatted as 0. A level of 3 produces the hint with 3, while
        // -2 or the default 0 produces it with 0.
        if (chatMinLevel > 0) {
            tvContent.setText(getContext().getString(R.string.hint_send_message, chatMinLevel));
        } else {
            tvContent.setText(getContext().getString(R.string.hint_send_message, 0));
        }
        okBtn = rootView.findViewById(R.id.tv_be_vip);
        // Despite its name, this is the left text button with id tv_go_to_watch, and it only
        // dismisses.
        iv_close = rootView.findViewById(R.id.tv_go_to_watch);
        // A non-empty custom message overwrites the level hint set just above.
        if (!TextUtils.isEmpty(textContent)) {
            tvContent.setText(textContent);
        }
        if (!TextUtils.isEmpty(rightButtonContent)) {
            okBtn.setText(rightButtonContent);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToChargeOrSendGiftsDialog.this.dismiss();
                // The listener is invoked directly after dismissing, so it must be set before this
                // button is tapped.
                onLookClickListener.onBeToVipClick();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToChargeOrSendGiftsDialog.this.dismiss();
            }
        });

    }

    /**
     * Only stores the string; it takes a String, not a Context, and it matters only before
     * onCreate runs.
     */
    public void setContext(String context) {
        textContent = context;
    }

    public void setContextRightButton(String context) {
        rightButtonContent = context;
    }

    public void setLookClickListener(onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    public interface onLookClickListener {
        void onBeToVipClick();

    }
}
