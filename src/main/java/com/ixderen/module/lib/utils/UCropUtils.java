package com.ixderen.module.lib.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.yalantis.ucrop.UCrop;

import java.io.File;

/**
 * Starts uCrop and turns its result into a File. The result comes back to the activity's
 * onActivityResult with UCrop.REQUEST_CROP.
 */
public class UCropUtils {

    private UCropUtils() {
    }

    /**
     * Crops source at aspectX:aspectY into a new JPEG file in the app cache directory.
     */
    public static void startUCrop(Activity activity, Uri source, int aspectX, int aspectY) {
        File destination = new File(activity.getCacheDir(), "ucrop_" + System.currentTimeMillis() + ".jpg");
        UCrop.of(source, Uri.fromFile(destination))
                .withAspectRatio(aspectX, aspectY)
                .start(activity);
    }

    /**
     * The file behind a file:// uri, or behind a content:// uri of the media store. Null when the
     * uri names no local file.
     */
    public static File getFileByUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        if (path != null) {
                            return new File(path);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
