// Stand-in for AppUpdater 2.7 (store update check; not served on Maven Central): why a check failed; the stand-in's check never fails.
package com.github.javiersantos.appupdater.enums;

public enum AppUpdaterError {
    NETWORK_NOT_AVAILABLE
}
