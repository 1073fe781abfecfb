/*
 * Provides a title-and-content confirmation dialog whose texts and sure action are supplied by
 * subclasses. onCreate inflates the layout and registers the dialog as click handler for the
 * confirm and cancel views. Each show() then asks the subclass for its texts through
 * setDialogInfo.
 */
package com.zennolio.usee.module_work.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;

public abstract class SimpleDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView vTitle;
    TextView vContent;

    SimpleDialogInfo dialogInfo;

    public class SimpleDialogInfo {
        public String title;
        public String content;
    }

    public SimpleDialog(Context context) {
        super(context,R.style.ShareDialogLibCommon);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_simple);
        initView();
    }

    void initView() {
        vTitle = (TextView) findViewById(R.id.tv_title);
        vContent = (TextView) findViewById(R.id.tv_content);
        final TextView tvConfirm= (TextView) findViewById(R.id.tv_sure);
        final TextView tvCancel= (TextView) findViewById(R.id.tv_cancle);
        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Null info, or an empty title or content, leaves the layout's existing text in that view.
     */
    void setView() {
        dialogInfo = setDialogInfo();
        if(dialogInfo != null){
            if(!TextUtils.isEmpty(dialogInfo.title)) {
                vTitle.setText(dialogInfo.title);
            }
            if(!TextUtils.isEmpty(dialogInfo.content)) {
                vContent.setText(dialogInfo.content);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Only the two views are registered, so any view that is not the cancel view is the
        // confirm view; either path dismisses afterwards.
        if(v.getId()==R.id.tv_cancle){
            clickCancel();
        }else {
            clickSure();
        }
        dismiss();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist before setView fills
        // them.
        super.show();
        setView();
    }

    public abstract void clickSure();

    public void clickCancel(){

    }

    public abstract SimpleDialogInfo setDialogInfo();
}
