package com.zennolio.usee.module_work.utils.takephoto;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.zennolio.usee.module_work.chat.string.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers: recording paths, sizes and saving pictures from the network.
 */
public class FileTool {

    private static final String ROOT_PATH = "/onetoone/";
    private static final String AUDIO_DIR = "Record";
    private static final String AUDIO_SUFFIX = ".aac";

    /**
     * A new recording file path (the folder is created): the app's folder on external storage
     * when it is mounted, its files folder otherwise.
     */
    public static String getAudioPath(Context context) {
        String dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File dir = new File(rootDir(context), AUDIO_DIR);
        dir.mkdirs();
        return new File(dir, StringUtil.get32UUID() + "_" + dateTime + AUDIO_SUFFIX).getAbsolutePath();
    }

    /**
     * Size in bytes of a file, or of everything inside a folder.
     */
    public static long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count in B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            return (long) size + units[0];
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /**
     * Downloads the picture at url (through Glide's cache) and copies it, its bytes unchanged,
     * into the app's picture folder under its own file name. Blocks, so it runs off the main
     * thread; null when it fails.
     */
    public static File saveImageFile(Context context, String url) {
        try {
            File cached = Glide.with(context).downloadOnly().load(url).submit().get();
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            File dir = rootDir(context);
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + name);
            InputStream is = new FileInputStream(cached);
            OutputStream os;
            try {
                os = new FileOutputStream(out);
            } catch (Exception e) {
                is.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
            } finally {
                is.close();
                os.close();
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static File rootDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory() + ROOT_PATH);
        }
        return context.getApplicationContext().getFilesDir();
    }
}
