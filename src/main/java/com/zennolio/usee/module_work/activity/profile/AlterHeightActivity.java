/*
 * Lets the user enter a height, then returns it to AlterInfoActivity when Save passes validation.
 * The activity is started for result with request code 3. It acts as its own TextWatcher, so
 * afterTextChanged copies the field's text into alterHeightEditStr after every edit. The save
 * handler reads only that cached string: empty text or text that StringUtil.isNumberIc rejects
 * shows the please_height toast, and anything else is passed to AlterInfoActivity.setResult.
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

public class AlterHeightActivity extends BranchBaseActivity implements TextWatcher {
    private EditText alter_height_edit;
    private TextView save_button;
    /**
     * Copy of the field's text, refreshed after every edit; it stays null until the first change,
     * which the save check treats as empty.
     */
    private String alterHeightEditStr;
    /**
     * The context must be an Activity, because the screen is opened with startActivityForResult.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AlterHeightActivity.class);
        ((Activity) context).startActivityForResult(intent, 3);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_height);
        initView();
        initListener();
    }

    private void  initView(){
        setTitle(R.string.height,false,true);
        alter_height_edit=(EditText)findViewById(R.id.alter_height_edit);
        save_button=(TextView)findViewById(R.id.save_button);
    }
    private void initListener(){
        alter_height_edit.addTextChangedListener(this);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or empty value, including one where the user never typed, gets the same
                // toast as invalid input.
                if(!TextUtils.isEmpty(alterHeightEditStr)){

                    if(StringUtil.isNumberIc(alterHeightEditStr)){
                        AlterInfoActivity.setResult(AlterHeightActivity.this,alterHeightEditStr);
                    }else {
                        ToastUtil.showToast(getString(R.string.please_height));
                    }

                }else{
                    ToastUtil.showToast(getString(R.string.please_height));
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
        // The whole text is read again from the EditText rather than from s; both hold the same
        // content.
        alterHeightEditStr=alter_height_edit.getText().toString();
    }
}
