/*
 * Lets the user type an occupation and return it to the caller. The text watcher copies the
 * field's current text into occupationText after each edit. On Save, that text is filtered through
 * StringUtil.filterEmptyChar and handed to AlterInfoActivity.setResult if something remains;
 * otherwise a toast asks for input.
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

public class OccupationActivity extends BranchBaseActivity implements TextWatcher {

    private TextView save_button;

    private EditText alter_height_edit;

    /**
     * Stays null until the first edit reaches afterTextChanged.
     */
    private String occupationText;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, OccupationActivity.class);
        ((Activity) context).startActivityForResult(intent,6);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupation);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.occupation,false,true);
        alter_height_edit = findViewById(R.id.alter_height_edit);
        save_button = findViewById(R.id.save_button);
    }

    private void initListener(){
        alter_height_edit.addTextChangedListener(this);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                occupationText = StringUtil.filterEmptyChar(occupationText);
                // The check runs on the filtered value, so text that filterEmptyChar reduces to
                // empty is rejected with a toast.
                if (! TextUtils.isEmpty(occupationText)){
                    AlterInfoActivity.setResult(OccupationActivity.this,occupationText);
                }else {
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
        // Reads the field directly rather than s; both hold the same text at this point.
        occupationText = alter_height_edit.getText().toString();
    }
}
