/*
 * Runs app-wide SDK setup each time a process of the app starts. OpenInstall is initialised only
 * when isMainProcess finds that the current pid belongs to the process named after the package.
 * Agora and the chat singleton are set up in every process. getChannelCode reads channel values
 * from the manifest meta-data and is not called from onCreate.
 */
package com.zennolio.usee.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.fm.openinstall.OpenInstall;
import com.zennolio.usee.module_agora.AgoraApplication;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.base.ChatApplication;

import java.util.List;

public class AppApplication extends AppStatus {

    @Override
    public void onCreate() {
        // The base class setup runs first, so anything AppStatus prepares is ready before the SDKs
        // start.
        super.onCreate();
        // Secondary processes, such as ones declared with their own process name, skip this
        // branch, so OpenInstall is initialised once per app run.
        if (isMainProcess()) {
            OpenInstall.init(this);//初始化openinstall
        }

        //初始化声网
        AgoraApplication.getInstance().init(getApplicationContext());
        //初始化聊天
        ChatApplication.getInstance();
    }

    /**
     * Returns the CHANNEL_CODE meta-data string, and logs it together with two other meta-data
     * entries. The "200000" fallback is used only when the package lookup throws; a missing key
     * returns null instead.
     */
    private String getChannelCode() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String channelCode = applicationInfo.metaData.getString("CHANNEL_CODE");
            String channelCodeOld = applicationInfo.metaData.getString("UMENG_CHANNEL");
            String keyCode = applicationInfo.metaData.getString("UMENG_APPKEY");
            Log.e("====TAG", "App:===  CHANNEL_CODE=" + channelCode + "========android_official===" + channelCodeOld + "=====" + keyCode);
            return channelCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "200000";
    }

    /**
     * Scans the running processes for one whose pid equals ours and whose name equals the package
     * name, which is the default name of the main process; returns false if none matches.
     */
    public boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().packageName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

}
