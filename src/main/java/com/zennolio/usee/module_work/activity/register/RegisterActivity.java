/*
 * Completes a first registration by collecting sex and birthday, posting them to the register
 * endpoint, and opening MainActivity on success. Sex is held in isMan, which the two image clicks
 * set while switching the visible check mark. The birthday is shown as yyyy-MM-dd but kept in
 * birthday as MM-dd-yyyy, the form that is sent. onCreate seeds birthday from the label's starting
 * text and the picker built in doSetBirthday replaces it. After an OK reply, loginByVisitor stores
 * the choices in AppStatus.ownUserInfo, records the user id under IS_FIRST_REGISTER and closes
 * this screen.
 */
package com.zennolio.usee.module_work.activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.RegisterEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RegisterActivity extends BaseActivity {
    @BindView(R2.id.iv_man)
    ImageView ivMan;
    @BindView(R2.id.iv_man_select)
    ImageView ivManSelect;
    @BindView(R2.id.iv_woman)
    ImageView ivWoman;
    @BindView(R2.id.iv_woman_select)
    ImageView ivWomanSelect;
    @BindView(R2.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R2.id.tv_register)
    TextView tvRegister;

    /**
     * Defaults to male, so registering without tapping either image sends "MALE"; the check marks
     * only change on click.
     */
    private boolean isMan = true;
    private TimePickerView pvCustomLunar;
    /**
     * Held as MM-dd-yyyy once parsed, e.g. 1990-01-01 on screen becomes "01-01-1990" here.
     */
    private String birthday;

    public static void startActivity(Context context) {
        Intent i = new Intent(context, RegisterActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // The label's starting text is parsed as yyyy-MM-dd; if that fails, the exception is
        // printed and birthday keeps the raw label text.
        birthday = tvBirthday.getText().toString();
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter1.parse(birthday);
            birthday = getTime2(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R2.id.iv_man)
    public void onManSelectClicked() {
        isMan = true;
        setSexSelect();
    }


    /**
     * After each call exactly one check mark is visible; the other is GONE and takes no layout
     * space.
     */
    private void setSexSelect() {
        if (isMan) {
            ivManSelect.setVisibility(View.VISIBLE);
            ivWomanSelect.setVisibility(View.GONE);
        } else {
            ivManSelect.setVisibility(View.GONE);
            ivWomanSelect.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R2.id.iv_woman)
    public void onWomanSelectClicked() {
        isMan = false;
        setSexSelect();
    }

    @OnClick(R2.id.tv_birthday)
    public void onBirthdayChooseClicked() {
        // A new picker is built on every tap, so it always opens at 1 January 1990 rather than the
        // last choice.
        doSetBirthday();
        pvCustomLunar.show();
    }

    @OnClick(R2.id.tv_register)
    public void onRegisterClicked() {
        register();
    }

    private void register() {
        RequestParam requestParam = new RequestParam(HttpAPI.register());
        requestParam.put("birthday", birthday);
        // Sex is sent as MALE or FEMALE here but stored locally as 1 or 0 in loginByVisitor.
        requestParam.put("sex", isMan ? "MALE" : "FEMALE");
        HttpSender.enqueuePost(requestParam, new JsonCallback<RegisterEntity>() {

            @Override
            public void onSuccess(RegisterEntity baseEntity) {
                // A non-OK code shows the server's message and leaves the user here to try again.
                if (baseEntity.getCode() == Code.OK) {
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.register_success));
                    loginByVisitor();
                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }
        });
    }

    public void loginByVisitor() {
        // The current user id is saved under IS_FIRST_REGISTER before the local profile is
        // updated.
        SPUtils.getInstance().put(AppStatus.IS_FIRST_REGISTER, AppStatus.ownUserInfo.getUserId());
        AppStatus.ownUserInfo.setBirthDay(birthday);
        if (isMan) {
            AppStatus.ownUserInfo.setUserSex(1);
        }else{
            AppStatus.ownUserInfo.setUserSex(0);
        }
        // finish removes this screen, so going back from MainActivity does not return to
        // registration.
        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
        finish();
    }

    /**
     * 初始化自定义布局的时间选择器
     */
    private void doSetBirthday() {
        //时间选择器
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // Calendar months are 0-based, so 0 is January; the picker opens at 1 January 1990.
        selectedDate.set(1990, 0, 1);
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        // The upper bound is the moment the picker is built, so the range runs from 1 January 1900
        // to now.
        Calendar endDate = Calendar.getInstance();//系统当前时间
        pvCustomLunar = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The label and the value to send come from the same Date in two formats.
                tvBirthday.setText(getTime(date));
                birthday = getTime2(date);
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_lunar, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm calls returnData before dismiss; cancel only dismisses,
                                // so birthday keeps its previous value.
                                pvCustomLunar.returnData();
                                pvCustomLunar.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomLunar.dismiss();
                            }
                        });
                    }
                }) //年月日时分秒 的显示与否
                .setType(new boolean[]{true, true, true, false, false, false})
                .isCenterLabel(false)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        DebugLog.e("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Gives the MM-dd-yyyy form the request sends, e.g. 15 March 1992 becomes "03-15-1992".
     */
    private String getTime2(Date date) {//可根据需要自行截取数据显示
        DebugLog.e("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat format = new SimpleDateFormat("MM-dd-yyyy");
        return format.format(date);
    }
}
