/*
 * Abstract dialog that shows a donut progress ring with a caption for a long-running task;
 * subclasses supply cancleClick, which runs when the user backs out. onCreate hides the spinner
 * and the cancel text, so in this layout the back key is the visible way to cancel, and it both
 * calls cancleClick and dismisses. setProgress may be called before creation and is ignored until
 * the ring exists.
 */
package com.zennolio.usee.module_work.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.view.DonutProgress;

public abstract class ProgressDialog extends Dialog implements View.OnClickListener {
    private TextView tvCancle, tv_name;
    private Spinner sp;
    Context context;
    private DonutProgress donut_progress;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.short_video_dialog);
        tvCancle = (TextView) findViewById(R.id.tv_btn);
        sp = (Spinner) findViewById(R.id.sp);
        // INVISIBLE keeps the spinner's space in the layout, while GONE on the cancel text removes
        // that view's space.
        sp.setVisibility(View.INVISIBLE);
        tvCancle.setVisibility(View.GONE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        donut_progress = (DonutProgress) findViewById(R.id.donut_progress);
        tvCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn) {
            cancleClick(this);
        }
    }

    public void setProgress(int progress) {
        // The ring is found only in onCreate, so updates sent before the dialog is created are
        // dropped instead of failing.
        if (donut_progress != null) {

            donut_progress.setProgress(progress);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the base dialog's own back handling does not also
        // run. cancleClick is called before dismiss.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancleClick(this);
            this.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 当点了取消时候的回调
     */
    public abstract void cancleClick(ProgressDialog dialog);

    /**
     * tv_name is assigned in onCreate, so this needs the dialog to have been created.
     */
    public void setText(String contnet) {
        tv_name.setText(contnet);
    }
}
