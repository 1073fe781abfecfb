package com.ixderen.module.lib.base;

/**
 * A part of the app that follows the Application's life: BaseApplication forwards onTerminate,
 * onLowMemory and onTrimMemory to each delegate in its list.
 */
public interface IApplicationDelegate {
    void onCreate();

    void onTerminate();

    void onLowMemory();

    void onTrimMemory(int level);
}
