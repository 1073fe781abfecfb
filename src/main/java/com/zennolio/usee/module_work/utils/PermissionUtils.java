package com.zennolio.usee.module_work.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Permission checks of the web pages: each returns 0 when the permissions are granted; otherwise
 * it asks for them (when the context is an Activity) and returns -1, so the caller stops and the
 * user tries again after answering.
 */
public class PermissionUtils {

    public static final int GRANTED = 0;
    public static final int NOT_GRANTED = -1;

    private static final int REQUEST_WRITE = 101;
    private static final int REQUEST_LOCATION = 102;
    private static final int REQUEST_CAMERA = 103;
    private static final int REQUEST_CALL = 104;

    public static int doWritePermission(Context context) {
        return check(context, REQUEST_WRITE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static int doApplyLocationPermission(Context context) {
        return check(context, REQUEST_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static int getCamera(Context context) {
        return check(context, REQUEST_CAMERA, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static int doCallPermission(Context context) {
        return check(context, REQUEST_CALL, Manifest.permission.CALL_PHONE);
    }

    private static int check(Context context, int requestCode, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        if (granted) {
            return GRANTED;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
        return NOT_GRANTED;
    }
}
