/*
 * Application subclass that stores itself in the static mContext for getIns and initializes
 * ApplicationUtils. It also copies the package name, version name and version code into static
 * fields. Terminate, low-memory and trim-memory callbacks are forwarded to each
 * IApplicationDelegate when the list is non-null and non-empty.
 */
package com.ixderen.module.lib.base;

import android.app.Application;

import com.ixderen.module.lib.utils.ApplicationUtils;

import java.util.List;

public class BaseApplication extends Application {
    public static final String deviceType = "Android";
    public static String versionName = "";//应用版本名称
    public static int versionCode;//应用版本号
    /**
     * Default value, replaced by the real package name in onCreate.
     */
    public static String packageName = "com.zennolio.usee";

    public static boolean isStartSplash = false;
    public static BaseApplication mContext;
    /**
     * Null until assigned, so every forwarding callback checks for null and size first.
     */
    private static List<IApplicationDelegate> mAppDelegateList = null;

    public static BaseApplication getIns() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getIns returns null until this line runs.
        mContext = this;
        ApplicationUtils.init(this);
        // If the lookup fails, versionName stays "" and versionCode stays 0, while packageName may
        // already hold the new value.
        try {
            packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName,0).versionName;
            versionCode = getPackageManager().getPackageInfo(packageName,0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initDelegatelist() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (null != mAppDelegateList && mAppDelegateList.size() > 0) {
            for (IApplicationDelegate iApplicationDelegate : mAppDelegateList) {
                iApplicationDelegate.onTerminate();
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (null != mAppDelegateList && mAppDelegateList.size() > 0) {
            for (IApplicationDelegate iApplicationDelegate : mAppDelegateList) {
                iApplicationDelegate.onLowMemory();
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (null != mAppDelegateList && mAppDelegateList.size() > 0) {
            for (IApplicationDelegate iApplicationDelegate : mAppDelegateList) {
                iApplicationDelegate.onTrimMemory(level);
            }
        }
    }
}
