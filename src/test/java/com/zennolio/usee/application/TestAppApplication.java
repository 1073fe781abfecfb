package com.zennolio.usee.application;

import com.facebook.soloader.SoLoader;

/**
 * The host's part of the start: Robolectric creates this in place of the manifest's AppApplication
 * (its Test-prefixed twin). Under Robolectric nativeLibraryDir is null, so Fresco's SoLoader must be in
 * test mode before AppStatus initialises Fresco; the rest of the start is the app's own.
 */
public class TestAppApplication extends AppApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
