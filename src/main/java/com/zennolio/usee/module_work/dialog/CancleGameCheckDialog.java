/*
 * Centered confirm dialog that shows caller-supplied text with yes and no buttons. During onCreate
 * the layout is inflated from the stored Context and the content is written into tv_content. Yes
 * dismisses the dialog and then calls the onLookClickListener, while no only dismisses.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

public class CancleGameCheckDialog extends MyBaseDialog {
    private Context context;
    private View layout_2;
    private TextView tv_yes,tv_no,tv_content;
    private onLookClickListener onLookClickListener;
    /**
     * Text for tv_content, fixed at construction. It is applied once in init, and nothing sets it
     * again afterwards.
     */
    private String content;

    public interface onLookClickListener{
        void onLookClick();
    }
    public void setLookClickListener(onLookClickListener lookClickListener) {
        onLookClickListener = lookClickListener;
    }

    public CancleGameCheckDialog(@NonNull Context context,String content) {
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
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout_2 = inflater.inflate(R.layout.dialog_cancle_game_check,null);
        setContentView(layout_2);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        tv_yes = (TextView) layout_2.findViewById(R.id.tv_yes);
        tv_no = (TextView) layout_2.findViewById(R.id.tv_no);
        tv_content = (TextView) layout_2.findViewById(R.id.tv_content);
        tv_content.setText(content);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener is called without a null check, so setLookClickListener has to run
                // before the user can tap yes.
                dismiss();
                onLookClickListener.onLookClick();
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
