/*
 * Collects an emotional-state text using the occupation layout, whose alter_height_edit field
 * serves as the input. A text watcher caches the input. On save, the text is passed through
 * StringUtil.filterEmptyChar and handed to AlterInfoActivity.setResult if anything remains;
 * otherwise a toast asks for input. The caller launches it for a result with request code 7.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.module.lib.utils.StringUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;

public class EmotionalStateActivity extends BranchBaseActivity implements TextWatcher {

    private EditText alter_height_edit;
    private TextView save_button;

    private String emotionalStateText;

    /**
     * The context must be an Activity because of the cast; request code 7 comes back to the
     * caller.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, EmotionalStateActivity.class);
        ((Activity) context).startActivityForResult(intent, 7);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the occupation layout, so both the view ids and the please_occupation prompt come
        // from that screen.
        setContentView(R.layout.activity_occupation);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.emotional_state, false, true);
        alter_height_edit = (EditText) findViewById(R.id.alter_height_edit);
        save_button = (TextView) findViewById(R.id.save_button);
    }

    private void initListener() {
        alter_height_edit.addTextChangedListener(this);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The filtered text overwrites the cached value. TextUtils.isEmpty treats null and
                // "" alike, so a field that was never edited, or that filters down to nothing,
                // only shows the toast.
                emotionalStateText = StringUtil.filterEmptyChar(emotionalStateText);
                if (!TextUtils.isEmpty(emotionalStateText)) {
                    AlterInfoActivity.setResult(EmotionalStateActivity.this,emotionalStateText);

                } else {
                    ToastUtil.showToast(getString(R.string.please_occupation));
                }

            }
        });


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caches the raw input; the filtering happens only when save is tapped.
        emotionalStateText = alter_height_edit.getText().toString();
    }
}
