/*
 * Shows a centred reward dialog whose amount comes from the reward gold-coin entry in
 * AppStatus.configMap. When onCreate runs init, that amount fills an amount label and a
 * congratulation text. The OK button only dismisses.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_work.R;

public class SystemMsgDialog extends MyBaseDialog {

    private Context context;
    /**
     * Starts empty so a missing config entry still formats; the label then reads just a plus sign.
     */
    private String data = "";
    private View okBtn;
    private View layout_2;
    private TextView tvContent;
    private String textContent;
    private TextView tv_money;

    public SystemMsgDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layout_2 = inflater.inflate(R.layout.dialog_system_msg, null);

        this.setContentView(layout_2);

        this.getWindow().setGravity(Gravity.CENTER);

        LiveConfig.DataBean rewardGoldcoinsV1 = AppStatus.configMap.get(LiveConfigStatus.REWARDGOLDCOINS);

        if (rewardGoldcoinsV1 != null){
            // For an entry whose data is 50, the label reads +50 and the same value fills the
            // congratulations string's format argument.
            data = rewardGoldcoinsV1.getData();
        }

        tvContent = layout_2.findViewById(R.id.content);
        tv_money = layout_2.findViewById(R.id.tv_money);
        tv_money.setText("+"+data);
        // Lets the content text scroll inside its view when it is longer than the space it is
        // given.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvContent.setText(context.getResources().getString(R.string.congratulations,data));


        okBtn = layout_2.findViewById(R.id.bt_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();
            }
        });
    }

    /**
     * Stores the text only; init builds the content from the reward value.
     */
    public void setContext(String textContent) {
        this.textContent = textContent;
    }



}
