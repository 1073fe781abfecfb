package com.zennolio.usee.module_work.utils;

import android.os.Environment;

import com.zennolio.usee.module_work.utils.takephoto.CompressPhoto;

import java.io.File;

/**
 * Turns a taken photo into an upload-sized copy.
 */
public class BitMapUtil {

    /**
     * Writes the picture at path, scaled so neither side exceeds maxSide pixels, as the JPEG
     * fileName in the app's picture folder, and returns that file (null when it can't be made).
     */
    public static File bitMap2NewFile(String path, String fileName, int maxSide) {
        File dir = new File(Environment.getExternalStorageDirectory(), "onetoone");
        File out = new File(dir, fileName);
        return CompressPhoto.compressBitmap(path, maxSide, out.getAbsolutePath()) ? out : null;
    }
}
