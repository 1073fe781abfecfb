/*
 * Collects a six-character invite code in a fill-in-the-blank field and leaves every decision to a
 * subclass through three abstract callbacks. onCreate sets the layout, finds the views and then
 * attaches listeners; this order is required because the listeners use the found views. Each text
 * change decides again whether the enter control is enabled and passes the current text to
 * clickSure. The subclass can report a rejected code back through doInviteCodeTrue, which
 * recolours the field.
 */
package com.zennolio.usee.module_work.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.view.FillBlankView;
import com.zennolio.usee.module_work.R;

public abstract class InviteCodeDialog extends MyBaseDialog {
    private ImageView tvCancle;
    private TextView enterInviteCode;
    private FillBlankView inputCodeEdit;

    public InviteCodeDialog(@NonNull Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_code);
        initView();
        initListener();
    }
    private void initView() {
        inputCodeEdit = findViewById(R.id.input_code_edit);
        tvCancle = findViewById(R.id.tv_cancle);
        enterInviteCode = findViewById(R.id.enter_invite_code);
    }

    /**
     * Only false changes anything: the blank strokes and the text take the parsed hex colour.
     * Passing true does not restore the earlier colours.
     */
    public void doInviteCodeTrue(boolean isTrue) {
        if (!isTrue) {
            inputCodeEdit.setBlankStrokeColor(Color.parseColor("#FFD110"));
            inputCodeEdit.setTextColor(Color.parseColor("#FFD110"));
        }
    }

    private void initListener() {
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancleClick();
            }
        });
        enterInviteCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEneterClick();
            }
        });
        inputCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The two early hooks can only disable the button; enabling is decided in
                // afterTextChanged.
                if (inputCodeEdit.getText().length() < 6) {
                    enterInviteCode.setEnabled(false);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputCodeEdit.getText().length() < 6) {
                    enterInviteCode.setEnabled(false);
                }
            }

            @SuppressLint("ResourceAsColor")
            @Override
            public void afterTextChanged(Editable s) {
                // Below 6 characters the button is disabled, and at exactly 6 it is enabled. Above
                // 6 neither branch runs, so the button keeps its last state; for example, going
                // from 6 to 7 characters leaves it enabled.
                if (inputCodeEdit.getText().length() < 6) {
                    enterInviteCode.setEnabled(false);
                } else if (inputCodeEdit.getText().length() == 6){
                    enterInviteCode.setEnabled(true);
                }
                // Runs after every edit whatever the length, so clickSure also receives incomplete
                // codes and must handle them itself.
                clickSure(inputCodeEdit.getText());
            }
        });
    }
    @Override
    public void init(@NonNull Context context) {
        // Window setup: centred, full-width, content-height, no decor padding and the BottomAnim
        // animation style.
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.BottomAnim);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * clickSure gets the field's text on each edit, onCancleClick fires from the cancel image, and
     * onEneterClick fires from the enter text.
     */
    public abstract void clickSure(CharSequence str);
    public abstract void onCancleClick();
    public abstract void onEneterClick();

}
