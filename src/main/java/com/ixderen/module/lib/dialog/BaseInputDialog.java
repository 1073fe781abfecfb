/*
 * Text-input dialog base. onCreate inflates the input layout and wires the sure and cancel views,
 * then setView fills title, content and hint from the subclass info and clears the input. show()
 * repeats setView, so the info is rebuilt and the field emptied on every show. On the first show,
 * onCreate already ran inside super.show(), so setView runs twice. Each tap reports through
 * clickCancel or clickSure and then dismisses the dialog.
 */
package com.ixderen.module.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.module.lib.R;

/**
 * BaseInputDialog.java
 * <p/>
 * 输入型的用户填写提示
 * Base to Encapsulation the Dialog and Fitting to Screen
 */
public abstract class BaseInputDialog extends Dialog implements View.OnClickListener {
    public TextView vTitle, vContent;
    public EditText vInput;
    public BaseInputDialogInfo dialogInfo;

    public BaseInputDialog(Context context) {
        super(context, R.style.ShareDialogLibCommon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_base_input);
        initView();
    }

    void initView() {
        vTitle = (TextView) findViewById(R.id.tv_title);
        vContent = (TextView) findViewById(R.id.tv_content);
        TextView vSure = (TextView) findViewById(R.id.tv_sure);
        TextView vCancel = (TextView) findViewById(R.id.tv_cancle);
        vSure.setOnClickListener(this);
        vCancel.setOnClickListener(this);
        vInput = (EditText) findViewById(R.id.ed_input);
        setView();
    }

    public void setView() {
        // A null info leaves the layout texts as they are, and empty fields keep whatever the
        // layout or a previous call set.
        dialogInfo = setDialogInfo();
        if (dialogInfo != null) {
            if (!TextUtils.isEmpty(dialogInfo.title)) {
                vTitle.setText(dialogInfo.title);
            }
            if (!TextUtils.isEmpty(dialogInfo.content)) {
                vContent.setText(dialogInfo.content);
            }
            if (!TextUtils.isEmpty(dialogInfo.hint)) {
                vInput.setHint(dialogInfo.hint);
            }
            // Clearing here makes each show start with an empty field, even when the dialog
            // instance is reused.
            vInput.setText("");
        }
    }

    public abstract BaseInputDialogInfo setDialogInfo();

    /**
     * 显示内容信息
     */
    public class BaseInputDialogInfo {
        public String title;
        public String content;
        public String hint;
    }

    @Override
    public void onClick(View v) {
        // Only the sure and cancel views carry this listener, so anything other than cancel is the
        // sure button. The current input is passed to clickSure before dismiss.
        if (v.getId() == R.id.tv_cancle) {
            clickCancel();
        } else {
            clickSure(vInput.getText());
        }
        dismiss();
    }

    /**
     * Does nothing by default; override to react to cancel.
     */
    public void clickCancel() {
    }

    public abstract void clickSure(CharSequence charSequence);

    @Override
    public void show() {
        super.show();
        setView();
    }
}
