/*
 * Feedback form: one text watcher copies the description and contact fields into strings on every
 * edit and refreshes the length counter. The submit button checks those cached strings and posts
 * content and phone to the feedback endpoint. An OK reply shows a success toast and closes the
 * screen.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.StringUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.global.HttpAPI;

public class CallCenterActivity extends BranchBaseActivity implements TextWatcher {

    private EditText editContent;
    private TextView editLength;
    private EditText contactWay;
    private TextView enterCommit;

    /**
     * Cached copies of both fields. They stay null until the first edit, so tapping submit before
     * typing hits the missing-description toast.
     */
    private String editContentStr;
    private String contactWayStr;


    public static void startCallCenterActivity(Context context) {
        Intent intent = new Intent(context, CallCenterActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_center);
        initView();
        initListener();
    }

    private void initView() {
        setTitle(R.string.call_center, false, true);
        editContent = (EditText) findViewById(R.id.call_center_edit_content);
        editLength = (TextView) findViewById(R.id.call_center_edit_length);
        contactWay = (EditText) findViewById(R.id.contact_way);
        enterCommit = (TextView) findViewById(R.id.enter_commit);
        // Both fields share this watcher, so an edit in either one refreshes both cached strings
        // and the counter.
        editContent.addTextChangedListener(this);
        contactWay.addTextChangedListener(this);
    }

    private void initListener() {
        enterCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description is required. The contact is optional, but if given it must pass
                // the email, QQ or number check. For example, an empty contact submits with an
                // empty phone value, while "abc" is rejected with the usable-contact toast.
                if (!TextUtils.isEmpty(editContentStr)) {
                    if (!TextUtils.isEmpty(contactWayStr)) {
                        if (StringUtil.isEmail(contactWayStr) || StringUtil.isQQCorrect(contactWayStr) || StringUtil.isNumberIc(contactWayStr)) {
                            doUserFeedBack();
                        } else {
                            ToastUtil.showToast(getString(R.string.usable_contact_way));
                        }
                    } else {
                        doUserFeedBack();
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.no_input_miaoshu));
                }
            }
        });


    }

    /**
     * Posts the cached strings. Replies that arrive while the screen is finishing are dropped, so
     * no toast or second finish happens. Failures fall through to JsonCallback's default
     * onFailure, since none is overridden.
     */
    private void doUserFeedBack() {
        RequestParam param = new RequestParam(HttpAPI.doUserFeedBack());
        param.put("content", editContentStr);
        param.put("phone", contactWayStr);
        HttpSender.enqueuePost(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity temp) {
                if (isFinishing()) {
                    return;
                }
                if (temp.getCode() == Code.OK) {
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.upload_success));
                    finish();
                } else {
                    ToastUtil.showToast(temp.getMsg());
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
        editContentStr = editContent.getText().toString();
        contactWayStr = contactWay.getText().toString();
        // The counter is rewritten on every change, down to zero; 500 is the limit shown next to
        // the count.
        if (editContentStr != null) {
            editLength.setText(editContentStr.length() + " /" + 500 + " ");
        }
    }
}
