/*
 * Shows a centered dialog with a text message and one button; tapping the button closes the dialog
 * and then notifies the listener registered through setLookClickListener.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

public class TipsDialog extends MyBaseDialog {

    /**
     * dialog上下文对象
     */
    private Context context;
    /**
     * dialog布局
     */
    private View layout_2;
    private String content;
    private TextView tvContent;
    private View okBtn;

    public TipsDialog(@NonNull Context context, String content) {
        super(context);
        this.context = context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        //自定义dialog布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflates with a null parent, so the layout params on the XML root are not applied; the
        // inflated view becomes the whole dialog content.
        layout_2 = inflater.inflate(R.layout.dialog_tips,null);
        setContentView(layout_2);
        getWindow().setGravity(Gravity.CENTER);

        tvContent = layout_2.findViewById(R.id.tv_content);
        okBtn = layout_2.findViewById(R.id.btn_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener without a null check, so
                // setLookClickListener must have been called before the button can be tapped.
                dismiss();
                onLookClickListener.onBeToVipClick();
            }
        });

        // The text comes from the constructor argument and is set only here, when the dialog is
        // first created.
        tvContent.setText(content);
    }

    public void setLookClickListener(onLookClickListener onLookClickListener){
        this.onLookClickListener = onLookClickListener;
    }

    private onLookClickListener onLookClickListener;

    public interface onLookClickListener{
        void onBeToVipClick();
    }

}
