// Stand-in for the OpenInstall SDK (install attribution; not served on Maven Central): told the data a wake-up link carried.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
