/*
 * Shows a centered prompt with optional text, an OK button and a close icon. Text passed to
 * setContext is stored and applied when onCreate runs init, so it must be set before the dialog is
 * shown; later calls do not change the visible text. OK forwards to the registered
 * onLookClickListener without closing the dialog, while the close icon only dismisses it.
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

public class PayForPhotoDialog extends MyBaseDialog {


    private View contentView;
    private String textContent;
    private Context context;
    private TextView tvContent;
    private ImageView iv_close;
    private View okBtn;
    /**
     * Must be set through setLookClickListener before OK is pressed, because the click handler
     * calls it with no check.
     */
    private onLookClickListener onLookClickListener;

    public PayForPhotoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_pay_for_photo, null);
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        tvContent = (TextView) contentView.findViewById(R.id.tv_content);
        // Null or empty text leaves the layout's default text in place.
        if (!TextUtils.isEmpty(textContent)) {
            tvContent.setText(textContent);
        }

        okBtn = contentView.findViewById(R.id.tv_ok);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open; closing it after OK is up to the listener.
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

    /**
     * PayForVideoDialog also uses this interface as its listener type.
     */
    public interface onLookClickListener {
        void onLookClick();
    }

    public void setLookClickListener(onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

}
