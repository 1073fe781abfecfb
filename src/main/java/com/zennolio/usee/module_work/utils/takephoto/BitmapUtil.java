/*
 * Builds unique image file names and paths under a fixed folder on external storage, or under the
 * app's files directory when storage is not mounted. It also writes bitmaps there as JPEG,
 * downloads images over HTTP, reports file sizes and shrinks local images. saveUrlToSD ties the
 * pieces together: a GIF URL goes to FileTool, any other URL is fetched by returnBitMap and
 * written by saveBitmapDefault, and the saved path then drives a Toast and a media-scan broadcast.
 * compressToNewPath reads only the image header to let GIFs through untouched, then hands the rest
 * to CompressPhoto. The static methods read only the constants, so calls need no order.
 */
package com.zennolio.usee.module_work.utils.takephoto;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.OnMainThread;
import com.zennolio.usee.module_work.utils.ThreadUtil;
import com.zennolio.usee.module_work.utils.UUIDUitl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 加载图片
 * 专输图片默认路径:外部用Toast显示默认路径
 */

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * The stamp only has one-second resolution, so two names made in the same second differ only
     * by the UUID prefix.
     */
    private static final String TIME_STYLE = "yyyyMMdd_HHmmss";
    private static final String PIC_SUFFIX = ".jpg";
    /**
     * The slashes on both ends let this be joined straight onto the storage root and then onto a
     * subfolder such as "mapshot/".
     */
    private static final String ROOT_PATH = "/onetoone/";

    Context context;

    public BitmapUtil() {

    }

    public BitmapUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns the path of a new empty .jpg under ROOT_PATH plus "mapshot/", or null if the file
     * cannot be created.
     */
    public static String getMapShotPath(Context context) {
        return getPicDefaultPath(context, "mapshot/");
    }


    /**
     * The file is created empty here, so the returned path already exists before anything is
     * written to it.
     */
    public static String getPicDefaultPath(Context context, String dir) {
        String photoName;
        photoName = getDefautlPicName();
        String cacheDir;
        //判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory() + ROOT_PATH + dir;
        } else {
            // In this branch the dir argument is dropped, so the file lands directly in the files
            // directory.
            cacheDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        File file = null;
        try {
            file = new File(cacheDir, photoName);
            Log.d(TAG, "路径" + file);
            if (!file.exists()) {
                // The folder may not exist yet, and createNewFile would throw without it. The
                // mkdirs result is ignored, so a failure only surfaces as the IOException below
                // and a null return.
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


    /**
     * 保存图片至默认路径,文件类型取自picName
     */
    public static String saveBitmapDefault(Context context, Bitmap bitmap, String picName) {
        // The extension comes from picName but the bytes are always JPEG. For example, "a.png"
        // gives "<uuid>_<stamp>.png" holding JPEG data.
        String photoName = getPhotoNameWithType(picName);
        String cacheDir;
        //判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory() + ROOT_PATH;
        } else {
            cacheDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        File file = null;
        try {
            file = new File(cacheDir, photoName);
            Log.d(TAG, "路径" + file);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            // Quality 100 is the top of the 0–100 range. An existing file with the same name is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


    /**
     * 加载网络图片
     */
    public static Bitmap returnBitMap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            // If the URL is malformed, myFileUrl stays null and openConnection then throws the
            // NullPointerException caught below, so the method returns null.
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode, so callers must check for null
            // as saveUrlToSD does.
            bitmap = BitmapFactory.decodeStream(is);
            Log.d(TAG, "读流" + bitmap);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "返回bitmap" + bitmap);
        return bitmap;
    }

    /**
     * 生成图片名称
     */
    public static String getDefautlPicName() {
        // A new formatter is made on each call because SimpleDateFormat is not safe to share
        // between threads. The result has the form "<8 chars>_yyyyMMdd_HHmmss.jpg".
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(TIME_STYLE, Locale.getDefault());
        String timeStamp = timeStampFormat.format(new Date(System.currentTimeMillis()));
        return UUIDUitl.get8UUID() + "_" + timeStamp + PIC_SUFFIX;
    }

    /**
     * 根据原文名生成图片名称
     */
    public static String getPhotoNameWithType(String name) {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(TIME_STYLE, Locale.getDefault());
        String timeStamp = timeStampFormat.format(new Date(System.currentTimeMillis()));
        String type = TextUtils.isEmpty(getFileSuffix(name)) ? PIC_SUFFIX : getFileSuffix(name);
        return UUIDUitl.get8UUID() + "_" + timeStamp + type;
    }


    /**
     * 获取文件类型
     */
    private static String getFileSuffix(String path) {
        String suffix = "";
        // Returns the text from the last dot of the last path segment to the end, dot included and
        // any query dropped, e.g. "dir/pic.png" gives ".png". A last segment with no dot, or a
        // path shorter than two characters, gives "".
        if (!TextUtils.isEmpty(path) && path.length() >= 2) {
            String name = path.substring(path.lastIndexOf("/") + 1);
            if (name.indexOf("?") >= 0) {
                name = name.substring(0, name.indexOf("?"));
            }
            if (name.lastIndexOf(".") >= 0) {
                return name.substring(name.lastIndexOf("."));
            }
        }
        return suffix;
    }

    /**
     * 格式化大小
     */
    public static String getFileSizeFormat(String pic) {
        long size = 0;
        try {
            // Any exception leaves size at 0, so an unreadable path and an empty file give the
            // same formatted result.
            size = FileTool.getFolderSize(new File(pic));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getFolderSize__" + e.getMessage());
        }
        return FileTool.getFormatSize(size);
    }

    public static long getFileSize(String pic) {
        long size = 0;
        try {
            // As above, a failure is logged and reported as 0 rather than thrown.
            size = FileTool.getFolderSize(new File(pic));
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getFolderSize__" + e.getMessage());
        }
        return size;
    }

    /**
     * 保存网络图片
     */
    public static void saveUrlToSD(final Context context, final String url) {
        // An empty URL is ignored silently. A URL not starting with "http" (which also covers
        // "https") is treated as already local and only gets a Toast.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            ThreadUtil.create().runOnMain(new OnMainThread<String>() {

                @Override
                public String executeOnSub() {
                    // A GIF is not decoded to a Bitmap, because writing it back as JPEG would keep
                    // only one frame.
                    if (url.endsWith(".gif")) {
                        File imagePath = FileTool.saveImageFile(context, url);
                        return imagePath == null ? null : imagePath.getAbsolutePath();
                    } else {
                        Bitmap bitmap = returnBitMap(url);
                        if (bitmap == null) {
                            return null;
                        }
                        // Passing the URL as picName keeps the URL's extension on the saved file.
                        return saveBitmapDefault(context, bitmap, url);
                    }
                }

                @Override
                public void execute(String pic) {
                    // Both branches above yield null on failure, so a failed download or write
                    // shows nothing to the user.
                    if (pic == null) {
                        return;
                    }
                    Toast.makeText(context, context.getString(R.string.img_save_to) + pic, Toast.LENGTH_LONG).show();
                    // Asks the media scanner to index the new file so it appears in galleries.
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(pic))));
                }
            });
        } else {
            Toast.makeText(context, context.getString(R.string.local_img_cun_zai), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 1.压缩图片
     * 2.返回保存的路径
     */
    public static String compressToNewPath(final Context context, String path) {
        // 获取图片类型
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With this flag, decodeFile fills only size and MIME type without allocating pixels. An
        // unreadable path leaves outMimeType null, so it goes on to the compression step.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        String type = opts.outMimeType;
        Log.d(TAG, "图片类型1：" + type);
        if ("image/gif".equals(type)) {
            return path;
        }
        // If compression fails, the original path is returned, so the caller gets a usable path
        // either way.
        String newPath = CompressPhoto.getDefaultPicPath(context, path);
        boolean success = CompressPhoto.compressBitmap(path, 800, newPath);
        if (success) {
            return newPath;
        }
        return path;
    }


    /**
     * Same flow as the three-argument version, but the name always ends in ".jpg", which matches
     * the JPEG content written.
     */
    public static String saveBitmapDefault(Context context, Bitmap bitmap) {
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(TIME_STYLE, Locale.getDefault());
        String timeStamp = timeStampFormat.format(new Date(System.currentTimeMillis()));
        String photoName = UUIDUitl.get8UUID() + "_" + timeStamp + PIC_SUFFIX;
        String cacheDir;
        //判断是否挂载了SD卡
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = Environment.getExternalStorageDirectory() + ROOT_PATH;
        } else {
            cacheDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }
        File file = null;
        try {
            file = new File(cacheDir, photoName);
            Log.d(TAG, "路径" + file);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


}
