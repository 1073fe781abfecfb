/*
 * Centered yes/no confirmation whose message comes from formatting the ready_begin_game string
 * with a value supplied by the caller. The value from the constructor is applied in init. setData
 * rewrites the text only once the views exist and does not store the value, so calling it before
 * the dialog is created has no effect. Yes closes the dialog and then calls the registered
 * listener; no just closes it.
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

public class ReadyGameDialog extends MyBaseDialog {


    private View contentView;
    private Context context;
    private TextView tv_yes;
    private TextView tv_no;
    private TextView tv_content;
    private onLookClickListener onLookClickListener;
    private String data;

    public ReadyGameDialog(@NonNull Context context,String data) {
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
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_ready_game, null);
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        tv_yes = (TextView) contentView.findViewById(R.id.tv_yes);
        tv_no = (TextView) contentView.findViewById(R.id.tv_no);
        tv_content = (TextView) contentView.findViewById(R.id.tv_content);
        // A null value keeps the layout's default text; data "3" yields ready_begin_game formatted
        // with "3".
        if (data != null){
            tv_content.setText(context.getResources().getString(R.string.ready_begin_game,data));
        }

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss comes before the callback, and the listener must already be set,
                // because it is called with no check.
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



    public interface onLookClickListener {
        void onLookClick();
    }

    public void setLookClickListener(onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }
    public void  setData(String data){
        // The new value is not kept in the data field, so a later onCreate would still show the
        // value passed to the constructor.
        if (tv_content != null){
            tv_content.setText(context.getResources().getString(R.string.ready_begin_game,data));
        }
    }

}
