/*
 * Lets the user edit a self-introduction and hands it back to the activity that started this one.
 * A NameLengthFilter of 50 caps the edit box. Each text change copies the whole text into a field.
 * The save button normalises that copy with filterEmptyChar and, if anything remains, passes it to
 * AlterInfoActivity.setResult; otherwise it shows a prompt toast.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.module.lib.utils.StringUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.zennolio.usee.module_common.utils.NameLengthFilter;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;

public class AlterIntroductionActivity extends BranchBaseActivity implements TextWatcher {

    private EditText alter_introduction_edit;
    private TextView save_button;
    /**
     * Mirror of the edit box, written only in afterTextChanged, so it stays null until the user
     * first edits.
     */
    private String alterIntroductionEditStr;

    /**
     * The context is cast to Activity, so callers must pass one; request code 2 identifies this
     * result in the caller's onActivityResult.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlterIntroductionActivity.class);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        initView();
        initLsitener();
    }

    private void initView() {
        setTitle(R.string.introduction, false, true);
        alter_introduction_edit = (EditText) findViewById(R.id.alter_introduction_edit);
        InputFilter[] filter = { new NameLengthFilter(50) };//限制50个字符串
        alter_introduction_edit.setFilters(filter);
        save_button = (TextView) findViewById(R.id.save_button);
        // This activity is its own watcher; only afterTextChanged does any work.
        alter_introduction_edit.addTextChangedListener(this);
    }

    private void initLsitener() {
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is overwritten with the normalised text before the emptiness check, so
                // a later save starts from that form.
                alterIntroductionEditStr = StringUtil.filterEmptyChar(alterIntroductionEditStr);
                if (!TextUtils.isEmpty(alterIntroductionEditStr)) {
                    AlterInfoActivity.setResult(AlterIntroductionActivity.this, alterIntroductionEditStr);
                } else {
                    // Empty input sends no result, and the activity is not closed here.
                    ToastUtil.showToast(getString(R.string.please_introduction));
                }
            }
        });
    }

    /**
     * Required by TextWatcher and left empty; the text is captured after each change instead.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the whole current text rather than the changed span, so the field always holds the
        // full contents.
        alterIntroductionEditStr = alter_introduction_edit.getText().toString();
    }
}
