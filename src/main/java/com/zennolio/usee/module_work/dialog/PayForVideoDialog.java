/*
 * Follows the same flow as PayForPhotoDialog but uses the dialog_go_to_charge layout, whose cancel
 * control is a TextView. Text from setContext is applied once in init. OK calls the listener and
 * leaves the dialog open, and cancel dismisses it. The listener it stores is of type
 * PayForPhotoDialog.onLookClickListener, so callers pass that type to setLookClickListener.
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

public class PayForVideoDialog extends MyBaseDialog {


    private View contentView;
    private String textContent;
    private Context context;
    private TextView tvContent;
    private TextView iv_close;
    private View okBtn;
    /**
     * Typed as the photo dialog's interface rather than the one declared at the bottom of this
     * class; setLookClickListener accepts only that type.
     */
    private PayForPhotoDialog.onLookClickListener onLookClickListener;

    public PayForVideoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_go_to_charge, null);
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        // Read once at creation, so calling setContext after show has no visible effect.
        if (!TextUtils.isEmpty(textContent)) {
            tvContent.setText(textContent);
        }

        okBtn = contentView.findViewById(R.id.tv_ok);
        // Holds the tv_cancle text view, which serves as the cancel control.
        iv_close = (TextView) contentView.findViewById(R.id.tv_cancle);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the dialog open; the listener must already be set, because it is called
                // without a check.
                onLookClickListener.onLookClick();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContext(String content) {
        this.textContent = content;
    }


    public void setLookClickListener(PayForPhotoDialog.onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    public interface onLookClickListener {
        void onLookClick();
    }

}
