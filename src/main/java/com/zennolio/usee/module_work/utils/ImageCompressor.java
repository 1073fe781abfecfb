/*
 * Each compression is its own object: getInstance builds it, withListener stores the listener, and
 * starCompress (or starCompressWithDefault with 1280 x 1280 and 200 KB) reports the start on the
 * calling thread, runs compress on a new thread and posts the result back through mainHandler.
 * compress reads the source twice through decode, once for its bounds and once for pixels at a
 * power-of-two sample size, then scales exactly, re-encodes in memory until small enough and
 * writes the bytes once to a uniquely named file under cache/compress.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Compresses a picture on a worker thread into a JPEG in the app's cache: scaled down until it fits
 * maxWidth x maxHeight, then its quality lowered step by step until the file is at most maxSize
 * KB (or the lowest quality is reached). The source is a file path or a content:// / file:// URI.
 * The listener hears onCompressStart and onCompressEnd on the main thread; the result's status is
 * COMPRESS_SUCCESS (0) or COMPRESS_FAIL (1), and a failed result's outPath is the source itself.
 */
public class ImageCompressor {

    public static final int COMPRESS_SUCCESS = 0;
    public static final int COMPRESS_FAIL = 1;

    private static final int DEFAULT_MAX_WIDTH = 1280;
    private static final int DEFAULT_MAX_HEIGHT = 1280;
    private static final int DEFAULT_MAX_SIZE_KB = 200;
    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CompressListener listener;

    public interface CompressListener {
        void onCompressStart();

        void onCompressEnd(CompressResult result);
    }

    public static class CompressResult {
        private int status;
        private String srcPath;
        private String outPath;

        public int getStatus() {
            return status;
        }

        public String getSrcPath() {
            return srcPath;
        }

        public String getOutPath() {
            return outPath;
        }
    }

    private ImageCompressor(Context context) {
        // Only the application context is kept, so a compressor still running after its screen
        // closes does not hold on to that screen.
        this.context = context.getApplicationContext();
    }

    /**
     * A new compressor for each use, so the listener belongs to that one compression.
     */
    public static ImageCompressor getInstance(Context context) {
        return new ImageCompressor(context);
    }

    public ImageCompressor withListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void starCompressWithDefault(String src) {
        starCompress(src, DEFAULT_MAX_WIDTH, DEFAULT_MAX_HEIGHT, DEFAULT_MAX_SIZE_KB);
    }

    public void starCompress(final String src, final int maxWidth, final int maxHeight, final int maxSize) {
        if (listener != null) {
            listener.onCompressStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final CompressResult result = compress(src, maxWidth, maxHeight, maxSize);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCompressEnd(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The result starts as a failure that points at the source, so every early return and any
     * IOException leave outPath as the original and status COMPRESS_FAIL.
     */
    CompressResult compress(String src, int maxWidth, int maxHeight, int maxSize) {
        CompressResult result = new CompressResult();
        result.srcPath = src;
        result.outPath = src;
        result.status = COMPRESS_FAIL;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header; a source that can't be opened or decoded
            // leaves no positive width and height and ends below as a failure.
            options.inJustDecodeBounds = true;
            decode(src, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return result;
            }
            int sample = 1;
            // The sample doubles while halving again would still reach the bound; e.g. 4000 x 3000
            // at 1280 x 1280: 4000/2 = 2000 is at least 1280 so sample becomes 2, then 4000/4 =
            // 1000 and 3000/4 = 750 are both below, so the decode is about 2000 x 1500.
            while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = decode(src, options);
            if (bitmap == null) {
                return result;
            }
            // The power-of-two sample can leave the bitmap up to twice the bound; this exact
            // factor brings it inside and never enlarges. Continuing the example, min(1280/2000,
            // 1280/1500) = 0.64 gives 1280 x 960.
            float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
            if (scale < 1f) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                // Keeps the decoded bitmap alive if createScaledBitmap handed it back unchanged,
                // since it is still used.
                if (scaled != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaled;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            // Quality falls 100, 90, ... 10, so at most nine re-encodes; the bytes at quality 10
            // are kept even when still above maxSize KB.
            while (bos.size() > maxSize * 1024 && quality > MIN_QUALITY) {
                quality -= QUALITY_STEP;
                bos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            }
            bitmap.recycle();
            File dir = new File(context.getCacheDir(), "compress");
            dir.mkdirs();
            // Millisecond time plus eight random hex digits keeps names distinct when several
            // compressions run at once.
            File out = new File(dir, System.currentTimeMillis() + "_" + UUIDUitl.get8UUID() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            try {
                bos.writeTo(fos);
            } finally {
                fos.close();
            }
            result.outPath = out.getAbsolutePath();
            result.status = COMPRESS_SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private Bitmap decode(String src, BitmapFactory.Options options) throws IOException {
        InputStream is = src.startsWith("content://") || src.startsWith("file://")
                ? context.getContentResolver().openInputStream(Uri.parse(src))
                : new FileInputStream(src);
        // openInputStream can return null; that gives a null bitmap (or no bounds), which compress
        // turns into a failure.
        if (is == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            is.close();
        }
    }
}
