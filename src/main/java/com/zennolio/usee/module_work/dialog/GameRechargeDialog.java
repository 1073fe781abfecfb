/*
 * Shows a centered prompt with a close button and a recharge button. init inflates the layout
 * itself, sets it as the content view and wires both buttons. Close only dismisses, while recharge
 * starts RechargeActivity with the stored context and then dismisses.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;

public class GameRechargeDialog extends MyBaseDialog {
    private ImageView iv_close;
    private TextView tv_recharge;
    /**
     * The constructor's context, used both to inflate the layout and to start RechargeActivity.
     */
    private Context context;
    private View layout_2;

    public GameRechargeDialog(@NonNull Context context) {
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
        layout_2 = inflater.inflate(R.layout.dialog_game_recharge, null);
        setContentView(layout_2);
        // Gravity is set after setContentView, centering this window instead of using the bottom
        // placement of the sheet dialogs.
        getWindow().setGravity(Gravity.CENTER);
        iv_close = (ImageView) layout_2.findViewById(R.id.iv_close);
        tv_recharge = (TextView) layout_2.findViewById(R.id.tv_recharge);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.startActivity(context);
                dismiss();
            }
        });
    }
    public GameRechargeDialog.onLookClickListener onLookClickListener;
    public interface onLookClickListener {
        void onLookClick(int position);
    }
    public void setLookClickListener(GameRechargeDialog.onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }
}
