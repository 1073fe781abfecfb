/*
 * Every public method names its permission group and hands it to check, which tests each
 * permission with ContextCompat and stops at the first one missing. Only then is the whole group
 * requested from the BaseActivity, and NOT_GRANTED comes back at once, before the user has
 * decided.
 */
package com.zennolio.usee.module_work.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.ixderen.module.lib.base.BaseActivity;

import java.util.List;

/**
 * Permission checks of the web pages: each returns 0 when the permissions are granted; otherwise
 * it asks for them through BaseActivity's OnRequestPermission (when the context is one) and
 * returns -1, so the caller stops; onGranted, where given, runs once the user allows them.
 */
public class PermissionUtils {

    public static final int GRANTED = 0;
    public static final int NOT_GRANTED = -1;

    public static int doWritePermission(Context context) {
        return check(context, null, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int doApplyLocationPermission(Context context, Runnable onGranted) {
        return check(context, onGranted, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static int getCamera(Context context) {
        return check(context, null, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int doCallPermission(Context context) {
        return check(context, null, Manifest.permission.CALL_PHONE);
    }

    /**
     * onGranted may be null; only doApplyLocationPermission passes a task, so for the others a
     * grant merely lets the next call return GRANTED.
     */
    private static int check(Context context, final Runnable onGranted, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // One missing permission is enough to request the whole group, including those
                // already granted.
                granted = false;
                break;
            }
        }
        if (granted) {
            return GRANTED;
        }
        // A context that is not a BaseActivity, such as an application or service context, gets no
        // request at all and just NOT_GRANTED.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                @Override
                public void onGranted() {
                    if (onGranted != null) {
                        onGranted.run();
                    }
                }

                @Override
                public void onDenied(List<String> deniedPermission) {
                }
            }, permissions);
        }
        return NOT_GRANTED;
    }
}
