/*
 * Shows a centred dialog that displays a WeChat number passed to the constructor, or hides the
 * number row when none is given. The views are built in onCreate through init, so the number must
 * be supplied at construction; the later setters only store their values.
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
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_work.R;

public class ShowWechatDialog extends MyBaseDialog {
    private View okBtn;
    private View layout_2;
    private TextView tvContent;
    private TextView tv_wechat_number;
    private TextView tv_go_to_watch;
    private String textContent;
    private Context context;
    private String left;
    private String right;
    private String data;
    private TextView iv_close;


    public ShowWechatDialog(Context context, @NonNull String data) {
        super(context);
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout_2 = inflater.inflate(R.layout.dialog_show_wechat, null);

        this.setContentView(layout_2);

        this.getWindow().setGravity(Gravity.CENTER);
        tvContent = layout_2.findViewById(R.id.tv_content);
        tv_wechat_number = layout_2.findViewById(R.id.tv_wechat_number);
        tv_go_to_watch = layout_2.findViewById(R.id.tv_go_to_watch);
        // TextUtils.isEmpty treats null and an empty string alike: either one hides the number
        // view and keeps the layout's own content text. Otherwise the content switches to the
        // wechat_number string, centred horizontally, above the number.
        if (TextUtils.isEmpty(data)){
            tv_wechat_number.setVisibility(View.GONE);
        }else {
            tvContent.setText(ApplicationUtils.getString(R.string.wechat_number));
            tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_wechat_number.setText(data);
        }

        okBtn = layout_2.findViewById(R.id.tv_be_vip);
        // This binds the same view as tv_go_to_watch, so that text acts as the close control and
        // dismisses the dialog.
        iv_close = layout_2.findViewById(R.id.tv_go_to_watch);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

    }

    /**
     * Stores the text only; the content view is set from data in init.
     */
    public void setContext(String textContent) {
        this.textContent = textContent;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public void setRight(String right) {
        this.right = right;
    }

    private onLookClickListener onLookClickListener;

    public void setLookClickListener(ShowWechatDialog.onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    public interface onLookClickListener {
        void onLookClick();
    }
}
