package com.zennolio.usee.module_work.utils.takephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a photo into a new JPEG file.
 */
public class CompressPhoto {

    private static final int QUALITY = 85;

    /**
     * A new file in the app's cache named after the source (the same suffix, ".jpg" if none).
     */
    public static String getDefaultPicPath(Context context, String path) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir = new File(dir, "compress");
        dir.mkdirs();
        return new File(dir, BitmapUtil.getPhotoNameWithType(path)).getAbsolutePath();
    }

    /**
     * Writes srcPath scaled down so that neither side exceeds maxSide pixels (a smaller picture
     * keeps its size) as a JPEG to newPath. False when the source can't be decoded or written.
     */
    public static boolean compressBitmap(String srcPath, int maxSide, String newPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        float scale = Math.min(1f, (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try {
            File out = new File(newPath);
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(out);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
