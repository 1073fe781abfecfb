/*
 * Application subclass that keeps process-wide static state: preference keys, the login token,
 * user info, server host and port, channel values and a config map. onCreate sets up language,
 * analytics, Fresco and storage, then calls initDefaultValues to reload saved values from SPUtils
 * into the static fields. onTrimMemory writes the user info, host, port and verify flag back, so a
 * later restart can restore them. getChannelCode runs inside initDefaultValues and also sets
 * ChannelId as a side effect. getProxy creates a video proxy cache on first use and reuses it
 * after that.
 */
package com.zennolio.usee.module_common.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ixderen.module.lib.base.BaseApplication;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.umeng.commonsdk.UMConfigure;
import com.zennolio.usee.module_common.entity.Attribute;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_common.utils.LanguageUtils;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_common.utils.StorageUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AppStatus extends BaseApplication {
    public static final String OWNUSERINFO_KEY = "OWNUSERINFO_KEY";
    /**
     * The login token is stored under this key; initDefaultValues reads it into token.
     */
    public static final String SP_LOGIN_TOKEN_KEY = "SP_LOGIN_PALT_URL_KEY";
    public static final String KEY_VIBRATE = "KEY_VIBRATE";
    public static final String KEY_SOUND = "KEY_SOUND";
    public static final String KEY_PROT = "KEY_PROT";
    public static final String KEY_HOST = "KEY_HOST";
    public static final String KEY_ALERT = "KEY_ALERT";
    public static final String KEY_ISVERIFY="KEY_ISVERIFY";
    public static  final String KEY_CONFIGMAP="KEY_CONFIGMAP";
    public static  final String KEY_ISFILTERROBOT="KEY_ISFILTERROBOT";
    public static final String KEY_FREETEXTMESSAGECOUNT="KEY_FREETEXTMESSAGECOUNT";
    /**
     * This is the starting value of curVideoId, used to mean that no video is current.
     */
    public static final long NONE_VIDEO_ID = 0;

    /**
     * It is built by the first getProxy call and reused on every later call.
     */
    public static HttpProxyCacheServer mHttpProxyCacheServer;
    public static UserInformation ownUserInfo;
    /**
     * This default holds only until onCreate replaces it through initLanguageType.
     */
    public static String languageType = "0";
    public static int giftType = 4;
    public static long virtualSrcId;
    public static long realDestId;
    public static int pointId;
    public static boolean isFinishWebView;
    public static boolean isRequestVideo;

    public static String IMEI, MAC;
    public static int NET_TYPE = 2;
    public static String NET_IP = "";
    public static String token = "";
    public static int myLoginNumber = 0;
    public static Attribute setAttribute;
    public static int SOUNDISOPEN;
    public static int VIBRATEISOPEN;
    public static int ALERTISOPEN;
    public static boolean isFirst = false;
    public static boolean isEveryDayOpenFirst = false;
    public static boolean isSERVER_DEBUG = true;
    /**
     * host and prot start with these defaults; initDefaultValues overwrites them with saved
     * values, and onTrimMemory saves them back.
     */
    public static String host="server.example";
    public static int prot = 50669;
    public static boolean isVerify=true;
    public static String extensionChannel="";
    public static String ChannelId ="android_official";

    public static final String BRAND = "Android";
    public static final String COORDINATE = "GCJ02";
    //是否首次注册
    public static String IS_FIRST_REGISTER = "is_first_register";
    //每日登陆签到成功
    public static String DIALY_CHECK_SUCCESS_DAY = "dialy_check_success_day";

    public static boolean firstDownLoad=false;
    /**
     * Keyed by each DataBean's id and rebuilt from a stored JSON list in initDefaultValues; if two
     * entries share an id, the later one wins.
     */
    public static Map<Integer,LiveConfig.DataBean> configMap=new HashMap<>();

    public static boolean isFilterRobot=false;

    public static int freeTextMessageCount=0;//免费发送文本消息的条数
    public static  String invitateCode="";//邀请码
    public static long curVideoId = NONE_VIDEO_ID;


    public static final String SD_ROOT = "/onetoone/";

    public static void initStorage() {
        // Storage goes into a "nim" folder under the directory chosen by getAppCacheDir.
        StorageUtil.init(AppStatus.mContext, getAppCacheDir(AppStatus.mContext) + "/nim");
    }

    public static void initFresco() {
        Fresco.initialize(mContext);
        FrescoUtil.init(mContext);
    }

    public static void initUM(){
        UMConfigure.init(mContext,UMConfigure.DEVICE_TYPE_PHONE,null);
        UMConfigure.setEncryptEnabled(true);
    }

    public static void initLanguageType() {
      languageType = LanguageUtils.decideLanguage(mContext);
      DebugLog.e("language012",languageType);
    }
    /**
     * Uses the canonical path of the external cache dir when there is one. If that dir is null, or
     * resolving it throws IOException, the path is empty and the fallback is the external storage
     * root plus the package name, e.g. "<root>/com.a.b".
     */
    static String getAppCacheDir(Context context)
    {
        String storageRootPath = null;
        try
        {
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        }catch(IOException e)
        {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(storageRootPath))
        {
            // use sdcard root directory.
            storageRootPath = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return storageRootPath;
    }
    private boolean m_Logined= false;
    /**
     * 获取视频代理缓存
     *
     * @return HttpProxyCacheServer
     */
    public static HttpProxyCacheServer getProxy() {
        return mHttpProxyCacheServer == null ? (mHttpProxyCacheServer = newProxy()) : mHttpProxyCacheServer;
    }

    /**
     * 创建视频代理缓存
     */
    public static HttpProxyCacheServer newProxy() {
        // The cache keeps at most 10 files.
        return new HttpProxyCacheServer.Builder(AppStatus.getIns())
                .maxCacheFilesCount(10)
                .build();
    }


    public static final Object SQL_LOCK = new Object();

    /**
     * initDefaultValues runs last, after language, analytics, Fresco and storage are set up; the
     * IJK player log level is set to silent.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        ForegroundCallbacks.init(this);
        initLanguageType();
          initUM();
        initFresco();
        initStorage();
        initDefaultValues();

        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
    }
    private void setTest(){
        //测试渠道值
        extensionChannel="200099";
        packageName = "com.xx.usee";
        ChannelId ="google";
    }

    /**
     * Restores static state after a process restart. Each get passes the field's current value as
     * its default, so a key that was never saved keeps the initializer value. The casts rely on
     * SPUtils returning the type that was stored under each key.
     */
    private void initDefaultValues() {
        extensionChannel = getChannelCode();
        isFilterRobot=(Boolean) SPUtils.getInstance().get(KEY_ISFILTERROBOT,false);
        token = (String) SPUtils.getInstance().get(SP_LOGIN_TOKEN_KEY, "");
        ownUserInfo = SPUtils.getInstance().getObject(OWNUSERINFO_KEY, UserInformation.class);
        if (ownUserInfo == null) {
            ownUserInfo = UserInformation.getInstance();
        }
        VIBRATEISOPEN = (Integer) SPUtils.getInstance().get(KEY_VIBRATE, VIBRATEISOPEN);
        SOUNDISOPEN = (Integer) SPUtils.getInstance().get(KEY_SOUND, SOUNDISOPEN);
        ALERTISOPEN = (Integer) SPUtils.getInstance().get(KEY_ALERT, ALERTISOPEN);
        prot= (Integer) SPUtils.getInstance().get(AppStatus.KEY_PROT,prot);
        host= (String) SPUtils.getInstance().get(AppStatus.KEY_HOST,host);
        // isVerify is forced to true first, so a missing KEY_ISVERIFY entry gives true and not a
        // leftover value.
        isVerify=true;
        isVerify= (Boolean) SPUtils.getInstance().get(AppStatus.KEY_ISVERIFY,isVerify);

        //初始化从本地读取预埋配置数据
        String configListStr= (String) SPUtils.getInstance().get(AppStatus.KEY_CONFIGMAP,"[]");
        // With the "[]" default this parses to an empty list. The null check covers input that
        // Gson turns into null.
        List<LiveConfig.DataBean> list= new Gson().fromJson(configListStr, new TypeToken<List<LiveConfig.DataBean>>(){}.getType());
         // The map is cleared before it is refilled, so ids that are no longer in the stored list
         // do not remain.
         configMap.clear();
        if (list!=null)
            for(LiveConfig.DataBean bean:list){
                    configMap.put(bean.getId(),bean);
            }
        DebugLog.d("Appstatus","initDefaultValues: ====================内存重启  数据恢复如下"
        +"\nextensionChannel:"+ extensionChannel
                +"\nisFilterRobot:"+isFilterRobot
                +"\ntoken:"+(TextUtils.isEmpty(token)?"":"***")
        +"\nownUserInfo:"+ownUserInfo
                +"\nprot:"+prot
                +"\nhost:"+host
        +"\nisVerify:"+isVerify
                +"\nconfigMap:"+configMap.toString()
        );

    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.d("Appstatus", "onTrimMemory: ---------------------------------");
        //内存不足时保存用户信息
        SPUtils.getInstance().setObject(OWNUSERINFO_KEY,ownUserInfo);
        SPUtils.getInstance().put(KEY_HOST,host);
        SPUtils.getInstance().put(KEY_PROT,prot);
        SPUtils.getInstance().put(KEY_ISVERIFY,isVerify);


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    /**
     * 获取渠道码
     */

    private String getChannelCode () {
        ApplicationInfo info = null;
        String channel_code = "200000";
        try {
            info = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            channel_code = "" + info.metaData.getInt("CHANNEL_CODE", 200000);
            String channelId = info.metaData.getString("UMENG_CHANNEL");
            ChannelId = channelId==null?"android_official":channelId;
            String appKey = info.metaData.getString("UMENG_APPKEY");
            Log.e("====TAG","CHANNEL_CODE="+channel_code+"========android_official==="+ChannelId+"====="+appKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
       return channel_code;
    }
}
