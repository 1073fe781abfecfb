/*
 * Runs the launch screen: asks for the phone-state permission, fetches version info, then signs in
 * with a stored token or opens a login screen. Control moves onCreate, getPermession, init,
 * getUpdateInfo, startSlpash and handUpdateCheck in that order. Each step after getPermession
 * starts only from the previous step's callback. The version response sets the shared isVerify
 * flag. That flag picks which presenter login runs and which main and login activities open, so
 * one launch keeps to one of two flows. Delayed steps go through a single Handler, and onDestroy
 * clears all of them at once.
 */
package com.zennolio.usee.splash;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.ESplashBranchBaseMVPActivity;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.GsonEntity.UpdateVersionEntity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;

import java.util.List;

/**
 * 闪屏页
 */
public class ESplash extends ESplashBranchBaseMVPActivity<ESplashPresenter> implements ESplashConstract.View{

    private LocationUtilGaoDe locationUtil;
    private AMapLocationClient mLocationClient;
    private static final String TAG = "Splash";
    private static final int DELAY_TIME = 1000;
    private final Handler mHandler = new Handler();
    /**
     * Starts true and is rewritten by the version response. True leads to autoLogin, EMainActivity
     * and ELoginActivity; false leads to autoLogin2, MainActivity and LoginActivity.
     */
    private boolean isVerify = true;


    /**
     * Only when locationUtil.onSuccess() returns 0 are the city, region and coordinates sent to
     * ChatApplication and the coordinates stored on the own user info.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            locationUtil.setAmapLocation(aMapLocation);

            if (locationUtil.onSuccess() == 0) {

                String city = aMapLocation.getCity();

                double latitude = aMapLocation.getLatitude();

                double longitude = aMapLocation.getLongitude();

                String country = aMapLocation.getCountry();

                String province = aMapLocation.getProvince();

                ChatApplication.getInstance().putUserLocationReq(latitude, longitude, city, province, country);

                AppStatus.ownUserInfo.setLatitude(latitude);

                AppStatus.ownUserInfo.setLongitude(longitude);

            }

        }
    };

    /**
     * Receives OpenInstall wake-up data for launches that are not usee-scheme links; it reads the
     * channel and data into locals.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {

            String strChannel = appData.getChannel();

            String strData = appData.getData();

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChatApplication.getInstance();



        //判断当前Activity是不是所在任务栈的根
        if (!isTaskRoot()) {

            Intent mainIntent = getIntent();

            String action = mainIntent.getAction();

            // A splash that is not the task root and was launched again from the launcher finishes
            // at once, so the user returns to the running task instead of restarting the app flow.
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {

                finish();

                return;

            }

        }

        setContentView(R.layout.splash);

        // The rest of startup waits for the permission result; nothing further happens until
        // onGranted or onDenied runs.
        getPermession();

    }

    private void init() {

            AppStatus.isFinishWebView = false;

            // The version request starts the navigation chain; its callbacks are the only path to
            // startSlpash.
            getUpdateInfo();

            //跳转
            if (getIntent().getData() != null && "usee".equals(getIntent().getData().getScheme())) {

                DebugLog.d(TAG, "onCreate: ==============usee");

            }else {

                OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
                DebugLog.d(TAG, "onCreate: ==============open install");

            }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Applies the same scheme split as init to intents delivered while the activity already
        // exists.
        if (intent.getData() != null && "usee".equals(intent.getData().getScheme())) {


        }else {

            OpenInstall.getWakeUp(intent, wakeUpAdapter);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending startSlpash, toLogin or live-config retry runnables so none runs
        // against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        wakeUpAdapter = null;
    }

    private void getUpdateInfo() {

        Log.d(TAG, "getUpdateInfo: ===========================channelId" + AppStatus.ChannelId+"====="+AppStatus.packageName);
        // Sends the channel, platform, package name and version so the server can answer with
        // update and flow information.
        RequestParam requestParam = new RequestParam(HttpAPI.getUpdateVersion());
        requestParam.put("channelId", AppStatus.ChannelId);
        requestParam.put("equipmentType", "ANDROID");
        requestParam.put("packageName", AppStatus.packageName);
        requestParam.put("version", AppStatus.versionName);

        HttpSender.enqueuePost(requestParam, new JsonCallback<UpdateVersionEntity>() {
            @Override
            public void onSuccess(UpdateVersionEntity entity) {

                if (entity.getCode() == Code.OK) {

                    UpdateVersionEntity.DataBean mEntityData = entity.getData();

                    // For example, an OK response with isUpdate false sets isVerify to false; if
                    // extensionChannel is "200099", it is forced to false whatever the server
                    // said.
                    isVerify = mEntityData.isUpdate();
                    Log.d(TAG, "onSuccess: ====="+isVerify);
                    //渠道为200099时将isVerify设置为false
                    if("200099".equals(AppStatus.extensionChannel)){

                        isVerify = false;

                    }

                    startSlpash();

                } else {

                    //渠道为200099时将isVerify设置为false
                    if("200099".equals(AppStatus.extensionChannel)){

                        isVerify = false;

                    }else {

                        // A non-OK response falls back to the true flow unless the channel
                        // override applies; navigation still goes on.
                        isVerify = true;

                    }
                    startSlpash();

                }

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);

                DebugLog.e("zkzszd", "getUpdateVersion" + msg);

                //渠道为200099时将isVerify设置为false
                if("200099".equals(AppStatus.extensionChannel)){

                    isVerify = false;

                }else {

                    isVerify = true;


                }

                // The splash advances even when the request fails, so a network error never leaves
                // the user stuck on this screen.
                startSlpash();
            }

        });

    }


    /**
     * Holds the splash for DELAY_TIME, 1000 ms, before running the login check and config fetch.
     */
    private void startSlpash() {
        /**
         * 使用handler延迟一秒在进行别的事情
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handUpdateCheck();
            }
        }, DELAY_TIME);
    }

    /**
     * Stores the live config list as JSON and rebuilds AppStatus.configMap keyed by each entry's
     * id.
     */
    public void initLiveConfig(){
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getLiveConfig()), new JsonCallback<LiveConfig>() {

            @Override
            public void onSuccess(LiveConfig liveConfig) {

                if (liveConfig.getCode() == Code.OK){

                    List<LiveConfig.DataBean> config = liveConfig.getData();

                    // Gson turns a null list into the text "null", and that text is what gets
                    // saved in that case.
                    String dataToJson = new Gson().toJson(config);

                    SPUtils.getInstance().put(AppStatus.KEY_CONFIGMAP,dataToJson);

                    // The map is cleared before it is filled, so ids missing from the new response
                    // do not linger; a null list leaves it empty.
                    AppStatus.configMap.clear();

                    if (config != null){

                        for (LiveConfig.DataBean bean : config){

                            AppStatus.configMap.put(bean.getId(),bean);

                        }

                    }

                }

            }

            @Override
            public void onFailure(String message) {
                DebugLog.d(TAG, "onFailure: 222222222222222222222");

                // A failed request is sent again a second later, while the splash still shows;
                // onDestroy drops a pending retry.
                if (!isFinishing()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initLiveConfig();
                        }
                    }, 1000L);
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean needOpearateService() {
        return false;
    }

    @Override
    protected void initPresenter() {

        // The presenter keeps this activity as its view so its login callbacks can call
        // loginSuccess and loginFail.
        mPresenter = (ESplashPresenter) new ESplashPresenter().attachView(this);

    }


    /**
     * 获取权限
     */
    private void getPermession() {

        // Only READ_PHONE_STATE is requested; a grant starts init, and a denial shows the settings
        // dialog with the denied names.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                @Override
                public void onGranted() {

                    DebugLog.d(TAG, "onGranted: 获取了权限");

                    init();

                }

                @Override
                public void onDenied(List<String> deniedList) {

                    DebugLog.d(TAG, "onGranted: 拒絕了權限");

                    showTipsDialog(list2String(deniedList));

                }

            },
            Manifest.permission.READ_PHONE_STATE);

    }

    /**
     * Login and the config fetch start together; navigation does not wait for the config to load.
     */
    private void handUpdateCheck() {
        handlerLogin();
        initLiveConfig();

    }


    @Override
    public void showTipsDialog(String exception){

        // The dialog cannot be dismissed by tapping outside, so the user must either open the app
        // settings or cancel.
        new AlertDialog.Builder(ESplash.this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许以下权限：\n" + exception)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        DebugLog.e("BaseActivity", "要开启进行权限设置");

                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI opens this app's own details page, where the permission
                        // can be switched on.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                       // Only when the denied text is exactly the location permission string plus
                       // a newline does cancelling continue to login; any other denial exits the
                       // app.
                       if (exception.equals(ApplicationUtils.getString(R.string.permission_location) + "\n")){
                           //跳过定位权限
                           handlerLogin();
                       }else {

                           BaseActivityManager.getInstance().exitApp(ESplash.this);

                       }
                    }
                }).setCancelable(false).show();

    }
    /**
     * A false result from autoLogin or autoLogin2 means no stored token, so the login screen
     * opens. True means a request is running and the presenter will answer through loginSuccess or
     * loginFail.
     */
    private void handlerLogin() {

        if(isVerify) {

            if (!mPresenter.autoLogin(ESplash.this)) {
                toLogin();
            }

        }else {

            if (!mPresenter.autoLogin2(ESplash.this)) {
                toLogin();
            }

        }

    }

    @Override
    public void loginSuccess() {

        // The target depends on isVerify, which was already fixed when handlerLogin chose which
        // presenter login to run.
        if(isVerify) {

            startActivity(new Intent(ESplash.this,EMainActivity.class));

            finish();

        }else {

            startActivity(new Intent(ESplash.this,MainActivity.class));

            finish();

        }

    }

    @Override
    public void loginFail(String info) {

        ToastUtil.showToast(info);

        // After a failed token login the user still reaches the login screen of the current flow.
        toLogin();

    }

    private void toLogin() {

       // The login screen opens after DELAY_TIME, and the splash finishes so Back does not return
       // to it.
       if(isVerify){

           mHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   ELoginActivity.startThisActivity(ESplash.this);
                   finish();
               }
           }, DELAY_TIME);

       }else {

           mHandler.postDelayed(new Runnable() {
               @Override
               public void run() {
                   LoginActivity.startThisActivity(ESplash.this);
                   finish();
               }
           }, DELAY_TIME);

       }

    }
}
