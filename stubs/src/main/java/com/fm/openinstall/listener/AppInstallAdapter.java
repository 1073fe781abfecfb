// Stand-in for the OpenInstall SDK (install attribution; not served on Maven Central): told the data the install was attributed to.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppInstallAdapter {

    public abstract void onInstall(AppData appData);
}
