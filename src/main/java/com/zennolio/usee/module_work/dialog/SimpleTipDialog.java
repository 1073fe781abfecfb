/*
 * Supplies SimpleDialog with a fixed title and content given at construction, leaving only the
 * sure action to subclasses.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.view.View;

public abstract class SimpleTipDialog extends SimpleDialog implements View.OnClickListener{
    SimpleDialogInfo info;
    /**
     * With this constructor info stays null, so the layout's own texts show.
     */
    public SimpleTipDialog(Context context) {
        super(context);
    }

    public SimpleTipDialog(Context context,String title,String content){
        this(context);
        info = new SimpleDialogInfo();
        info.title = title;
        info.content = content;
    }

    @Override
    public abstract void clickSure();

    @Override
    public SimpleDialogInfo setDialogInfo() {
        return info;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
