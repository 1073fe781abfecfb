/*
 * Launch screen that decides where the app goes after startup. Each resume waits one second and
 * initialises the application's delegate list. Then, once per permission round, it proceeds
 * directly on Android 10 and up, or first asks for READ_PHONE_STATE on older versions. Proceeding
 * reads optional OpenInstall install data into shared AppStatus fields. initSplash then fires the
 * auto-login, the channel review request, the live-config fetch and the download service together.
 * Auto-login through SplashPresenter ends in loginSuccess, which opens MainActivity, or in
 * toLogin, which opens LoginActivity, and both paths finish this activity. Network results land in
 * static AppStatus fields and SPUtils preferences for later screens.
 */
package com.zennolio.usee.module_work.activity.splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.base.BaseApplication;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.GsonEntity.UpdateVersionEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseMVPActivity;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.download.DownloadCocosService;
import com.zennolio.usee.module_work.entity.BaseBooleanResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Talks to SplashPresenter through the SplashConstract.View callbacks, and reports through
 * needOpearateService that it needs no service work.
 */
public class Splash extends BranchBaseMVPActivity<SplashPresenter> implements SplashConstract.View {

    private LocationUtilGaoDe locationUtil;
    private AMapLocationClient mLocationClient;
    /**
     * Gate for getPermession: true means the next resume may run the permission-and-startup chain.
     * It is cleared as soon as the chain starts and set back only by the denial dialog's buttons,
     * so returning from the system settings screen runs the chain again.
     */
    private boolean requestPermission = true;

    private static final String TAG = "Splash";
    /**
     * Delay in milliseconds before toLogin opens the login screen; zero still posts the jump to
     * the main-thread queue rather than running it inline.
     */
    private static final int DELAY_TIME = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher MAIN intent arriving in a task that already has other activities is dropped
        // by finishing at once, which leaves the existing stack in place instead of running
        // startup again.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setContentView(R.layout.splash);
        requestPermission = true;
        AppStatus.isFinishWebView = false;
        // The stored flag defaults to true when it was never written, so a fresh install counts as
        // a first download.
        AppStatus.firstDownLoad = (boolean) SPUtils.getInstance().get("SP_FIRST_DOWNLOAD", true);
        AppStatus.isVerify = true;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the return from the settings screen; the
        // requestPermission gate inside getPermession decides whether anything happens.
        startSlpash();
    }

    /**
     * Asks the server whether robot filtering applies. On an OK code the boolean is kept both in
     * AppStatus.isFilterRobot and in the KEY_ISFILTERROBOT preference. On failure or any other
     * code, the previous value stays.
     */
    private void channelReview() {
        Log.d(TAG, "channelReview: ================" + AppStatus.extensionChannel);
        RequestParam requestParam = new RequestParam(HttpAPI.channelReview());
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseBooleanResult>() {
            @Override
            public void onSuccess(BaseBooleanResult entity) {
                if (entity.getCode() == Code.OK) {
                    AppStatus.isFilterRobot = entity.isData();
                    SPUtils.getInstance().put("KEY_ISFILTERROBOT", AppStatus.isFilterRobot);
                    Log.d(TAG, "=======onSuccess: ==========" + AppStatus.isFilterRobot);
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d(TAG, "onFailure: ==========" + AppStatus.isFilterRobot);
                super.onFailure(msg);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Wake-up data goes to OpenInstall only when the new intent has no URI or has a scheme
        // other than usee; usee links are not passed on.
        if (intent.getData() == null || !"usee".equals(intent.getData().getScheme())) {
            OpenInstall.getWakeUp(intent, wakeUpAdapter);
        }
    }


    /**
     * Continues the chain into initSplash, either straight away or, when OpenInstall is enabled,
     * from its install callback once the install data has been parsed.
     */
    private void getOpenInstallCode() {
        Log.d(TAG, "getOpenInstallCode: -------------------");
        boolean isOpenInstall = isOpenInstall();
        if (isOpenInstall) {
            OpenInstall.getInstall(new AppInstallAdapter() {
                @Override
                public void onInstall(AppData appData) {
                    //获取渠道数据
                    appData.getChannel();
                    //获取自定义数据
                    String bindData = appData.getData();
                    try {
                        // The custom data is read as a JSON object, and optString yields an empty
                        // string for a missing key. With no key, invitateCode becomes empty and
                        // extensionChannel keeps its previous value. A JSONException skips both
                        // assignments, but initSplash below still runs.
                        JSONObject obj = new JSONObject(bindData);
                        String keyStr = obj.optString("key");
                        AppStatus.invitateCode = obj.optString("code");
                        if (keyStr != null && keyStr.length() > 0) {
                            AppStatus.extensionChannel = keyStr;
                        }
                        Log.d(TAG, "getInstall : installData = " + appData.toString() + "=====key:" + keyStr);
                    } catch (JSONException exception) {
                        Log.d(TAG, "json解析出错");
                        exception.printStackTrace();
                    }
                    Log.d("Usee", "channel:" + AppStatus.extensionChannel);
                    initSplash();
                }
            });
        } else {
            initSplash();
        }

    }

    /**
     * Starts four independent tasks without waiting on one another: the login decision, channel
     * review, the live-config fetch (which retries itself) and the download service. Their
     * callbacks may arrive in any order.
     */
    private void initSplash() {
        handlerLogin();
        channelReview();
        initLiveConfig();
        startService(new Intent(this, DownloadCocosService.class));
    }

    /**
     * Reads the isOpeninstall meta-data integer from the manifest: 0 or absent means OpenInstall
     * is used, and any other value disables it. If the package lookup throws
     * NameNotFoundException, the method falls through to true.
     */
    private boolean isOpenInstall() {
        try {
            //meta-data "isOpeninstall" 不为 0 时不使用 OpenInstall
            ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            int isOpen = appInfo.metaData.getInt("isOpeninstall", 0);
            if (isOpen != 0) {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpAdapter = null;
    }

    /**
     * 获取更新版本信息
     */
    private void getUpdateInfo() {
        // Posts channel, platform, package name and version. On an OK code, isVerify becomes the
        // negation of the update flag, so a pending update sets it to false.
        RequestParam requestParam = new RequestParam(HttpAPI.getUpdateVersion());
        requestParam.put("channelId", AppStatus.ChannelId);
        requestParam.put("equipmentType", "ANDROID");
        requestParam.put("packageName", AppStatus.packageName);
        requestParam.put("version", AppStatus.versionName);
        HttpSender.enqueuePost(requestParam, new JsonCallback<UpdateVersionEntity>() {
            @Override
            public void onSuccess(UpdateVersionEntity entity) {
                if (entity.getCode() == Code.OK) {
                    AppStatus.isVerify = !entity.getData().isUpdate();
                }
            }
        });
    }

    private void startSlpash() {
        // The one-second delay keeps the splash visible before the chain starts; the Handler is
        // created in onResume, so it posts to the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseApplication.getIns().initDelegatelist();
                getPermession();
            }
        }, 1000L);
    }

    /**
     * On OK, the list is serialised with Gson into the KEY_CONFIGMAP preference, and configMap is
     * rebuilt keyed by each entry's id. A later entry with a duplicate id replaces the earlier
     * one. A null list leaves the map empty while the preference stores Gson's "null".
     */
    public void initLiveConfig() {
        RequestParam param = new RequestParam(HttpAPI.getLiveConfig());
        HttpSender.enqueueGet(param, new JsonCallback<LiveConfig>() {
            @Override
            public void onSuccess(LiveConfig entity) {
                if (entity.getCode() == Code.OK) {
                    List<LiveConfig.DataBean> dataBeans = entity.getData();
                    Gson gson = new Gson();
                    String liveConfig = gson.toJson(dataBeans);
                    SPUtils.getInstance().put(AppStatus.KEY_CONFIGMAP, liveConfig);
                    AppStatus.configMap.clear();
                    if (dataBeans != null) {
                        for (LiveConfig.DataBean dataBean : dataBeans) {
                            AppStatus.configMap.put(dataBean.getId(), dataBean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.d(TAG, "onFailure: 222222222222222222222");
                // A failure re-sends a second later, while the splash still shows.
                if (!isFinishing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initLiveConfig();
                        }
                    }, 1000L);
                }
            }
        });
    }

    private void getPermession() {
        // Running only while the gate is open, and closing it first, keeps repeated resumes from
        // starting a second chain.
        if (!requestPermission) {
            return;
        }
        requestPermission = false;
        // From Android 10 (Q) on, no runtime request is made. Below it, READ_PHONE_STATE must be
        // granted before the location and OpenInstall steps run, and a denial shows the settings
        // dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getLocation();
            getOpenInstallCode();
        } else {
            OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                @Override
                public void onGranted() {
                    DebugLog.d(TAG, "onGranted: 获取了权限");
                    getLocation();
                    getOpenInstallCode();
                }

                @Override
                public void onDenied(List<String> permissionsList) {
                    DebugLog.d(TAG, "onGranted: 拒絕了權限");
                    showTipsDialog(list2String(permissionsList));
                }
            }, "android.permission.READ_PHONE_STATE");
        }
    }

    @Override
    public boolean needOpearateService() {
        return false;
    }

    /**
     * 提示权限对话框
     *
     * @param permissionName
     */
    public void showTipsDialog(final String permissionName) {
        // The dialog is not cancelable, so the user must pick a button, and both buttons reopen
        // the requestPermission gate. The settings button opens this app's system details page,
        // and the following onResume runs the chain again and re-requests the permission.
        new AlertDialog.Builder(this)
                .setTitle("权限不可用")
                .setMessage("请在-应用设置-权限-中，允许以下权限：\n" + permissionName)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        DebugLog.e("BaseActivity", "要开启进行权限设置");
                        requestPermission = true;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestPermission = true;
                        // Cancel continues with location and login only when permissionName is
                        // exactly the location permission label plus a trailing newline; any other
                        // text closes the app through BaseActivityManager.
                        if (permissionName.equals(ApplicationUtils.getString(R.string.permission_location) + "\n")) {
                            getLocation();
                            handlerLogin();
                        } else {
                            BaseActivityManager.getInstance().exitApp(Splash.this);
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void loginSuccess() {
        // Reached from the presenter's auto-login callback; the splash finishes so that Back from
        // MainActivity does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void loginFail(String msg) {
        ToastUtil.showToast(msg);
        toLogin();
    }

    //定位监听器
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            locationUtil.setAmapLocation(amapLocation);
            // A result of 0 from onSuccess is the condition for using the fix. The coordinates go
            // to ChatApplication together with city, province and country, and latitude and
            // longitude are also set on the own user info.
            if (locationUtil.onSuccess() == 0) {

                String city = amapLocation.getCity();
                double lat = amapLocation.getLatitude();
                double lon = amapLocation.getLongitude();
                String country = amapLocation.getCountry();
                String province = amapLocation.getProvince();
                ChatApplication.getInstance().putUserLocationReq(lat, lon, city, province, country);
                AppStatus.ownUserInfo.setLatitude(lat);
                AppStatus.ownUserInfo.setLongitude(lon);
            }

        }
    };

    private void handlerLogin() {
        // autoLogin returns false when no token is stored, so the login screen opens directly.
        // When it returns true, the outcome arrives later through loginSuccess or loginFail.
        if (!mPresenter.autoLogin(this)) {
            toLogin();
        }
    }

    private void toLogin() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoginActivity.startThisActivity(Splash.this);
                finish();
            }
        }, DELAY_TIME);
    }

    @Override
    protected void initPresenter() {
        // The presenter keeps this activity as its view and calls back into it from its login
        // callbacks.
        mPresenter = (SplashPresenter) new SplashPresenter().attachView(this);
    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            appData.getChannel();
            //获取绑定数据
            appData.getData();

        }
    };

    private void getLocation() {
    }

}
