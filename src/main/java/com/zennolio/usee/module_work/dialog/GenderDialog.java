/*
 * Shows a bottom sheet for choosing female or male, plus a cancel button. Unlike the other sheets,
 * the constructor itself sets the layout, looks up the buttons and wires their clicks, so the
 * views exist as soon as the dialog is constructed. A gender button dismisses the dialog and then
 * calls the matching onSelectClickListener method, while cancel only dismisses.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.zennolio.usee.module_work.R;

/**
 * 选择性别弹框
 */
public class GenderDialog extends MyBaseDialog {
    private TextView select_female;
    private TextView select_male;
    private TextView do_cancel;
    /**
     * Must be set before a gender button is tapped, because neither handler checks it for null.
     */
    private onSelectClickListener onSelectClickListener;

    public void setOnSelectClickListener(GenderDialog.onSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public GenderDialog(Context context) {
        super(context);
        // Content is set here rather than in onCreate, and initListener relies on the fields that
        // initView has just filled.
        setContentView(R.layout.dialog_gender_select);
        initView();
        initListener();
    }

    private void initView() {
        select_female = findViewById(R.id.select_female);
        select_male = findViewById(R.id.select_male);
        do_cancel = findViewById(R.id.do_cancel);
    }

    private void initListener() {
        select_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSelectClickListener.onSelectFemale();
            }
        });
        select_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSelectClickListener.onSelectMale();
            }
        });
        do_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void init(@NonNull Context context) {
        Window window = getWindow();
        // 从底部出来的动画
        window.setWindowAnimations(R.style.BottomAnim);

        // 设置dialog在底部显示
        window.setGravity(Gravity.BOTTOM);
        // 去除Dialog默认的Padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // 设置宽度全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applying lp gives the sheet full screen width and a height that fits its content.
        window.setAttributes(lp);
    }

    @Override
    public boolean isCancelAble() {
        return true;
    }

    public interface onSelectClickListener {
        void onSelectFemale();

        void onSelectMale();
    }
}
