/*
 * Checks for a newer app build and leads the user to it by one of three routes: a Play Store
 * lookup through AppUpdaterUtils, a direct store page for one channel, or a server version query
 * that shows UpdateDialog. From the dialog, a direct APK link goes to downApk. That method either
 * installs an already downloaded archive that passes package, version and signature checks, or
 * starts DownloadService and listens for its broadcasts. Static state ties these steps together:
 * isDown blocks parallel downloads, updateDialog keeps one dialog on screen, and downApk must set
 * apkFile before installApkt reads it. The other private helpers read signatures and public keys,
 * and compareVersions orders dotted version strings.
 */
package com.zennolio.usee.module_work.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.CacheFile;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.UpdateVersionEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.dialog.UpdateDialog;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.update.DownloadService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.List;

public class UpdateUtils {
    /**
     * Action the receiver below is registered for; the package name prefix sets it apart from
     * other apps' action strings.
     */
    public static final String ACTION_INTENT_FILTER_UPDATE
            = AppStatus.packageName + "ACTION_INTENT_FILTER_UPDATE";

    /**
     * True from the moment download() starts the service until the receiver gets a fail or done
     * report; while it is set, downApk refuses to start another download.
     */
    private static boolean isDown = false;
    /**
     * The single update dialog on screen; each new prompt first dismisses and drops the previous
     * instance.
     */
    private static UpdateDialog updateDialog;
    /**
     * Full path of the cached APK, assigned in downApk and read by installApkt, so an install only
     * works after a downApk call in the same process.
     */
    public static String apkFile;
    /**
     * Handles DownloadService reports. Start only shows a toast. Fail and done both clear isDown
     * and unregister this receiver from the application context it was registered on, so it stops
     * listening once the download ends. On done, the reported file string is stored under
     * APK_NAME, and downApk reads it back on its next call to look for an already downloaded
     * package.
     */
    private static BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type extra reads as 1; only the done branch uses the file extra.
            int returnCode = intent.getIntExtra(DownloadService.TYPE_KEY, 1);
            String returnStr = intent.getStringExtra(DownloadService.FILE_URL_KEY);
            switch (returnCode) {
                case DownloadService.TYPE_START:
                    ToastUtil.showToast(R.string.houyai_down);
                    break;
                case DownloadService.TYPE_FAIL:
                    ToastUtil.showToast(R.string.down_failure);
                    isDown = false;
                    context.getApplicationContext().unregisterReceiver(this);
                    break;
                case DownloadService.TYPE_DONE:
                    DebugLog.d("=========");
                    SharedPreferences sp = ApplicationUtils.getContext()
                            .getSharedPreferences(CacheFile.APK_UPDATE, context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString(CacheFile.APK_NAME, returnStr);
                    edit.commit();
                    isDown = false;
                    context.getApplicationContext().unregisterReceiver(this);
                    //下载完成
                    break;
            }
        }
    };

    /**
     * @param context
     * @param isFORCIBLY  是否强制更新
     * @param isMainActivity  为true时不提示已是最新版本
     */
    public static void doGoogleUpdate(final Context context, final boolean isFORCIBLY, final boolean isMainActivity) {
        // Asks AppUpdaterUtils whether a newer release exists. If one does, the old dialog is
        // replaced by one with empty text and version, and its update button opens the reported
        // URL restricted to the Play Store package. If there is no update, or the lookup fails,
        // the already-newest toast appears only when isMainActivity is false, so checks from the
        // main screen stay silent.
        new AppUpdaterUtils(context)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(final Update update, Boolean isUpdateAvailable) {
                        if (isUpdateAvailable) {
                            if (updateDialog != null) {
                                updateDialog.dismiss();
                                updateDialog = null;
                            }

                            updateDialog = new UpdateDialog(context, "", "", isFORCIBLY);
                            updateDialog.show();

                            updateDialog.setOnUpdateClickListener(new UpdateDialog.onUpdateClickListener() {
                                @Override
                                public void onUpdate() {
                                    launchAppDetail(context, String.valueOf(update.getUrlToDownload()), "com.android.vending");
                                }
                            });

                        } else if (!isUpdateAvailable && !isMainActivity) {
                            ToastUtil.showToast(context.getString(R.string.already_new));
                        }
                    }


                    @Override
                    public void onFailed(AppUpdaterError error) {
                        DebugLog.e("appUpdaterError", "" + error);
                        if (!isMainActivity) {
                            ToastUtil.showToast(context.getString(R.string.already_new));
                        }
                    }
                }).start();
    }

    /**
     * Parses appPkg as a URI and opens it, restricted to marketPkg when one is given; an empty
     * appPkg does nothing. NEW_TASK is needed because context may not be an activity. Any
     * exception, such as no app handling the intent, is printed rather than thrown.
     */
    private static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) return;

            Uri uri = Uri.parse(appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When the extension channel equals 200099, this skips the server and opens the store page for
     * this package. Otherwise it posts the channel, device type, package name and current version
     * to the update endpoint. Force flag 0 or 1 then picks an optional or a forced dialog, and any
     * other flag shows nothing.
     */
    public static void getAutoInfo(final Context context, boolean showtoast, String apkPath, final boolean isForceupdate) {

        if ("200099".equals(AppStatus.extensionChannel)) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));

            // resolveActivity returns null when no installed app handles market: links, and
            // starting the intent then would throw, so a toast is shown instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {//可以接收
                context.startActivity(intent);
            } else {//没有应用市场，跟我们的用户说一声
                Toast.makeText(context, "您的系统中没有安装应用市场", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        RequestParam param = new RequestParam(HttpAPI.getUpdateVersion());
        param.put("channelId", AppStatus.ChannelId);
        param.put("equipmentType", "ANDROID");
        param.put("packageName", AppStatus.packageName);
        param.put("version", AppStatus.versionName);

        HttpSender.enqueuePost(param, new JsonCallback<UpdateVersionEntity>() {
            @Override
            public void onSuccess(final UpdateVersionEntity updateVersionEntity) {
                // A non-OK code shows the server's message; an OK response whose version is not
                // higher than the current one shows the latest-version toast.
                if (updateVersionEntity.getCode() == Code.OK) {
                    UpdateVersionEntity.DataBean data = updateVersionEntity.getData();
                    // compareVersions compares each part as a number, so a current 1.9 against a
                    // server 1.10 counts as older and the dialog appears.
                    if (compareVersions(AppStatus.versionName, data.getVersion()) < 0) {

                        //判断是否需要版本强制更新  0不强制  1强制
                        int isHijack = data.getForceUpdate();
                        //下载地址
                        String downUrl = data.getDownloadAddress();
                        //后台设置的更新弹窗的文案
                        String content = data.getContent();
                        //版本号
                        String version = data.getVersion();
                        if (isHijack == 0) {
                            //不强制更新
                            showDialogAndDownloadApk(context, content, version, downUrl, null,
                                    false, data.getDownloadAddressForPage());

                        } else if (isHijack == 1) {
                            //强制更新
                            showDialogAndDownloadApk(context, content, version, downUrl, null,
                                    true, data.getDownloadAddressForPage());
                        }
                    } else {
                        ToastUtil.showToast(context.getResources().getString(R.string.last_version));
                    }
                } else {
                    ToastUtil.showToast(updateVersionEntity.getMsg());
                }

            }
        });
    }


    /**
     * @param context             上下文
     * @param content             弹窗的描述内容
     * @param version             弹窗title上的版本号
     * @param appUrl              下载应用的链接地址
     * @param neverHint           未使用
     * @param isNeedShowNoPlayTip 是否强制更新
     * @param downloadAddressForPage 网页下载地址
     */
    private static void showDialogAndDownloadApk(final Context context, String content, String version, final String appUrl
            , View.OnClickListener neverHint, final boolean isNeedShowNoPlayTip, final String downloadAddressForPage) {
        // The update button tries three sources in order: a direct APK link goes to downApk,
        // otherwise a web download page opens in WebViewActivity, otherwise the store page for
        // this package opens if some app can handle it.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        updateDialog = new UpdateDialog(context, content
                , version, isNeedShowNoPlayTip);
        updateDialog.show();
        updateDialog.setOnUpdateClickListener(new UpdateDialog.onUpdateClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onUpdate() {
                // 更新
                if(!TextUtils.isEmpty(appUrl) && appUrl != null){//http下载
                    UpdateUtils.downApk(context, appUrl);
                }else if(!TextUtils.isEmpty(downloadAddressForPage) && downloadAddressForPage != null){//网页下载
                    WebViewActivity.startActivity(context,downloadAddressForPage,false);

                }else{//google playstore下载
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));

                    if (intent.resolveActivity(context.getPackageManager()) != null) {//可以接收
                        context.startActivity(intent);
                    } else {//没有应用市场，跟我们的用户说一声
                        Toast.makeText(context, "您的系统中没有安装应用市场", Toast.LENGTH_SHORT).show();
                    }



                }

            }
        });

    }


    /**
     * 下载apk文件
     *
     * @param context
     * @param url
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void downApk(final Context context, String url) {
        // A second tap while a download is running only shows a toast.
        if (isDown) {
            ToastUtil.showToast(R.string.down_ing);
            return;
        }
        // The saved name is the file reported by the last finished download and defaults to
        // ixderen.apk; the new target name carries a millisecond timestamp, so each download
        // writes a fresh file.
        SharedPreferences sp = context.getSharedPreferences(CacheFile.APK_UPDATE, context.MODE_PRIVATE);
        String apkName = sp.getString(CacheFile.APK_NAME, "ixderen.apk");
        String apkChangeName = "ixderen" + System.currentTimeMillis() + ".apk";
        apkFile = Environment.getExternalStorageDirectory() + "/download/" + apkName;
        String fileUrl = Environment.getExternalStorageDirectory() + "/download/" + apkChangeName;
        boolean exists = new File(apkFile).exists();
        // An existing file is installed only if it parses as an archive with this app's package
        // name, a higher version and matching signatures; otherwise a fresh download starts. The
        // version check removes the dots from versionName and compares the resulting number with
        // the installed versionCode: for example, 2.1.0 becomes 210, which beats a versionCode of
        // 200.
        if (exists) {
            PackageManager pm = context.getPackageManager();
            int aAcode = 0;
            String aAname = null;
            boolean sameSignatures = false;
            PackageInfo info = pm.getPackageArchiveInfo(apkFile,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            // getPackageArchiveInfo returns null for a file that is not a readable package; aAname
            // then stays null, and the download path is taken.
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                aAname = appInfo.packageName;
                String version = info.versionName;
                aAcode = Integer.parseInt(version.replace(".", ""));
                sameSignatures = hasSameSignatures(context, info);
                DebugLog.e("sang", "未安装APK的包名：" + aAname);
            }
            int versionCode = AppStatus.versionCode;
            if (aAname != null && aAname.equals(AppStatus.mContext.getPackageName()) && aAcode > versionCode
                    && sameSignatures) {
                inistallApk(context, apkFile);
            } else {
                download(context, url, fileUrl);
            }
        } else {
            download(context, url, fileUrl);
        }

    }

    /**
     * True only when the archive carries at least one signature and its array equals the installed
     * app's element by element and in the same order; if the installed package cannot be found,
     * that counts as a mismatch.
     */
    private static boolean hasSameSignatures(Context context, PackageInfo archiveInfo) {
        try {
            PackageInfo installed = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * isDown is set and the receiver registered before the service starts, so the service's first
     * broadcast is not missed and a second call is blocked. The application context is used so the
     * registration outlives the calling screen and matches the unregister call in the receiver.
     */
    @SuppressWarnings("WeakerAccess")
    private static void download(Context context, String url, String fileUrl) {
        isDown = true;
        final Intent it = new Intent(context.getApplicationContext(), DownloadService.class);
        it.putExtra(DownloadService.APK_DOWNLOAD_URL, url);
        it.putExtra(DownloadService.FILE_URL_KEY, fileUrl);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_INTENT_FILTER_UPDATE);
        // Only this app's own download service may report the downloaded file.
        ChatApplication.registerOwnReceiver(context.getApplicationContext(), broadcastReceiver, intentFilter);
        context.startService(it);
    }

    /**
     * From Android 8 an app needs the user's permission to install packages. Without it, this
     * opens the settings screen for this app and installs nothing, so a later downApk call must
     * reach this point again.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void inistallApk(Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = context.getPackageManager().canRequestPackageInstalls();
            if (b) {
                installApkt(context);
            } else {
                //请求安装未知应用来源的权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            installApkt(context);
        }
    }

    /**
     * Launches the system installer for apkFile. From Android 7, handing another app a file URI
     * throws, so this uses a content URI from the FileProvider whose authority is the package name
     * plus .FileProvider, together with a read grant. The process is killed right after the intent
     * is sent, so nothing the caller does afterwards runs.
     */
    @SuppressWarnings("WeakerAccess")
    private static void installApkt(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//针对Android7.0
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", new File(apkFile));
            //声明intent将要传递的内容是一个URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(new File(apkFile));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 得到已安装apk包的签名文件byte[]
     *
     * @param context
     * @return
     */
    @SuppressWarnings("unused")
    private static byte[] getSign(Context context) {
        // The loop returns on its first pass, so the result is the first signature of whichever
        // package getInstalledPackages lists first; it is null only when the list is empty.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packlist = pm
                .getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo pi : packlist) {
            String appName = pi.packageName;
            return pi.signatures[0].toByteArray();
        }
        return null;
    }

    /**
     * 一个签名中可能存在多个证书，这里只获取第一个公用密钥
     *
     * @param certificateBytes 签名文件二进制
     * @return 公用密钥
     */
    @SuppressWarnings("unused")
    private static String getPublicKey(byte[] certificateBytes) {
        // Parses the bytes as one X.509 certificate and returns the toString text of its public
        // key; a CertificateException is printed and null returned.
        String publickKey = null;
        try {
            CertificateFactory cerFactory = CertificateFactory
                    .getInstance("X.509");
            java.security.cert.Certificate cert = cerFactory
                    .generateCertificate(new ByteArrayInputStream(
                            certificateBytes));
            PublicKey pk = cert.getPublicKey();
            publickKey = pk.toString();

            return publickKey;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取为安装包的签名数组
     **/
    @SuppressWarnings("unused")
    private static byte[] getPackageArchiveInfo(String apkFilePath, int flag) {
        // Reads an archive's signing certificate through reflection on the hidden PackageParser
        // class. Above KitKat Watch it builds the parser without arguments and calls
        // parsePackage(File, int); below that it passes the path to the constructor and calls a
        // four-argument parsePackage with default display metrics. collectCertificates then fills
        // the package's mSignatures field. Any failure, including a missing class, method or
        // field, is printed and yields null.
        byte[] mArrSignature = null;
        Object pkgParser;
        Object pkgParserPkg = null;
        Signature[] mArrSig;
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        mDisplayMetrics.setToDefaults();

        try {
            // 读取Manifest文件
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                Class<?> packageParserClass = Class
                        .forName("android.content.pm.PackageParser");
                Constructor<?> constructor = packageParserClass.getDeclaredConstructor();
                pkgParser = constructor.newInstance();
                constructor.setAccessible(true);
                // 调用parsePackage获得PackageParser.Package类
                Method pkgParser_parsePackageMtd = packageParserClass.getDeclaredMethod("parsePackage",
                        new Class[]{File.class, int.class});
                pkgParser_parsePackageMtd.setAccessible(true);

                pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser,
                        new Object[]{new File(apkFilePath), 64});
            } else {
                Class<?> packageParserClass = Class
                        .forName("android.content.pm.PackageParser");
                Constructor<?> constructor = packageParserClass.getDeclaredConstructor(String.class);
                pkgParser = constructor.newInstance(apkFilePath);
                constructor.setAccessible(true);
                // 调用parsePackage获得PackageParser.Package类
                Method pkgParser_parsePackageMtd = packageParserClass.getDeclaredMethod("parsePackage",
                        new Class[]{File.class, String.class,
                                DisplayMetrics.class, int.class});
                pkgParser_parsePackageMtd.setAccessible(true);

                pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser,
                        new Object[]{new File(apkFilePath), apkFilePath,
                                mDisplayMetrics, 64});
            }

            // 收集证书
            Class<?> mpackageParser = pkgParser.getClass();
            Method pkgParser_collectCertificatesMtd = mpackageParser
                    .getDeclaredMethod("collectCertificates", new Class[]{
                            pkgParserPkg.getClass(), int.class});
            pkgParser_collectCertificatesMtd.invoke(pkgParser, new Object[]{
                    pkgParserPkg, 64});

            // 得到mSignatures属性
            Field mSignatures = pkgParserPkg.getClass().getDeclaredField(
                    "mSignatures");
            // Only the first signature's bytes are returned, even when there are several; an empty
            // array throws, which lands in the catch and returns null.
            mArrSig = (Signature[]) mSignatures.get(pkgParserPkg);
            // 得到签名数组
            mArrSignature = mArrSig[0].toByteArray();
            return mArrSignature;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Orders versions part by part as numbers ("1.9" before "1.10"); unparseable parts fall back to text order. */
    public static int compareVersions(String a, String b) {
        // Parts are trimmed and a missing part counts as 0, so 1.2 and 1.2.0 compare equal. A part
        // such as 2-beta makes parseInt throw, and the two whole strings are then compared as
        // text.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        try {
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
                int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
                if (p != q) {
                    return p < q ? -1 : 1;
                }
            }
            return 0;
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
}
