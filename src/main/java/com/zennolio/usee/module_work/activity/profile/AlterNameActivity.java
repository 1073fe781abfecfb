/*
 * Lets the user edit a display name and hands it back to the activity that started this one. A
 * NameLengthFilter of 20 caps the input. afterTextChanged keeps a copy of the text. On save, that
 * copy is normalised with filterEmptyChar and either passed to AlterInfoActivity.setResult or, if
 * empty, replaced by a toast asking for a name.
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

/**
 * des:修改姓名
 */
public class AlterNameActivity extends BranchBaseActivity implements TextWatcher {

    private EditText alter_name_edit;
    private TextView save_button;
    /**
     * Holds the latest full text of the edit box, written only on text change; it stays null if
     * the user never types.
     */
    private String alterNameEditStr;

    /**
     * The context must be an Activity because of the cast below; request code 1 tells the caller
     * this result is a name.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlterNameActivity.class);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_name);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.name, false, true);
        alter_name_edit = (EditText) findViewById(R.id.alter_name_edit);
        save_button = (TextView) findViewById(R.id.save_button);

        //限制20个字符串
        InputFilter[] filter = { new NameLengthFilter(20) };
        // setFilters replaces any filters the layout declared, leaving only the length limit.
        alter_name_edit.setFilters(filter);

        alter_name_edit.addTextChangedListener(this);
    }

    private void initListener() {
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalising and then testing emptiness means input that filterEmptyChar reduces
                // to nothing is rejected.
                alterNameEditStr = StringUtil.filterEmptyChar(alterNameEditStr);

                if (!TextUtils.isEmpty(alterNameEditStr)) {
                    // The result goes through AlterInfoActivity.setResult, which the caller sees
                    // under request code 1.
                    AlterInfoActivity.setResult(AlterNameActivity.this, alterNameEditStr);
                } else {
                    ToastUtil.showToast(getString(R.string.please_name));
                }
            }
        });
    }

    /**
     * Unused TextWatcher callback; state is captured once the edit completes.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied on every change, so the save handler never needs to read the
        // view itself.
        alterNameEditStr = alter_name_edit.getText().toString();
    }
}
