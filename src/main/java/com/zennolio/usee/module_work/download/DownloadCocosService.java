/*
 * Fetches the gift-animation config from the server and keeps the local animation files in step
 * with it. onHandleIntent registers the service on EventBus and starts an asynchronous config
 * request. The callback either downloads the two config files, when the server version is newer,
 * or checks the local files. Each finished download arrives in update: the zip config triggers
 * downloadCocoZip, which reads the list of gift folders and queues missing zips, and each finished
 * gift zip is unzipped into FILE_PATH. CocosZipUrl and AnimationConfig are shared between the
 * callback and the event handler.
 */
package com.zennolio.usee.module_work.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.GsonEntity.DownloadCocosZipBean;
import com.zennolio.usee.module_work.entity.BigGiftConfigBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadCocosService extends IntentService{

    private static final String TAG = "DownloadCocosService";

    public DownloadCocosService() {
        super("DownloadCocosService");
    }

    private String CocosZipUrl = "";
    private String AnimationConfig = "";

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The guard keeps repeated intents from registering the same instance twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getBigGiftConfig();
    }

    private void getBigGiftConfig(){
        HttpSender.enqueueGet(new RequestParam(HttpAPI.bigGiftConfig()), new JsonCallback<BigGiftConfigBean>() {
            @Override
            public void onSuccess(BigGiftConfigBean result) {
                if (result.getCode() == Code.OK) {
                    CocosZipUrl = result.getData().getCocosZipConfig();
                    AnimationConfig = result.getData().getAnimationConfig();
                    // 比对版本号
                    int version = (int) SPUtils.getInstance().get(Constant.SP_COCOS_VERSION,-1);
                    if (version < result.getData().getVersion()){
                        SPUtils.getInstance().put(Constant.SP_COCOS_VERSION,result.getData().getVersion());
                        DownloadManager.getInstance().download(result.getData().getAnimationConfig(),Constant.FILE_PATH);
                        DownloadManager.getInstance().download(result.getData().getCocosZipConfig(),Constant.FILE_PATH);
                    }else {
                        downloadCocoZip();
                    }

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }
        });
    }

    /**
     * 接受eventbus
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void update(DownloadInfo downLoadInfo) {
        Log.i(TAG, "update: "+downLoadInfo.getUrl());
        if(DownloadInfo.DOWNLOAD_OVER.equals(downLoadInfo.getDownloadStatus())){
            if (downLoadInfo.getUrl().equals(CocosZipUrl)){
                downloadCocoZip();
            }else if (downLoadInfo.getUrl().equals(AnimationConfig)){

            }else {
                // 下载完成 解压文件
                try {
                    // Any other finished URL is taken to be a gift zip, which was saved under
                    // COCOS_ZIP_FILE_PATH, and is unzipped into FILE_PATH.
                    ZipUtils.unzipFile(Constant.COCOS_ZIP_FILE_PATH + "/" + downLoadInfo.getFileName(),Constant.FILE_PATH);
                } catch (IOException e) {
                    Log.i(TAG, "update: "+ e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 下载cocos压缩礼物zip整包
     */
    public void downloadCocoZip(){

        // 获取Cocos配置文件名称
        String cocosZipFileName = CocosZipUrl.substring(CocosZipUrl.lastIndexOf("/"));

        String animationFileName = AnimationConfig.substring(AnimationConfig.lastIndexOf("/"));

        boolean animationIsExist = fileIsExists(Constant.FILE_PATH + "/" + animationFileName);

        boolean isExist = fileIsExists(Constant.FILE_PATH + "/" + cocosZipFileName);

        // The list is read only when both config files are present; otherwise both are requested
        // again, and this method runs again when the zip config finishes.
        if (isExist && animationIsExist){
            // 读取本地静态文件
            DownloadCocosZipBean bean = fromJson(cocosZipFileName, Constant.FILE_PATH);
            if (bean == null) {
                return;
            }
            // 读取下载下来的动画配置文件
            List<DownloadCocosZipBean.ListBean> list = bean.getList();

            for (DownloadCocosZipBean.ListBean item:list) {
                File file = new File(Constant.FILE_PATH + "/" + item.getName());
                // Skips item names that resolve outside FILE_PATH, such as ones containing ../
                // segments.
                if (!isInBaseFolder(file)) {
                    continue;
                }
                boolean isFileExists = fileIsExists(Constant.FILE_PATH + "/" + item.getName());
                if (!isFileExists) {
                    DownloadManager.getInstance().download(item.getZipUrl(), Constant.COCOS_ZIP_FILE_PATH);
                }else {
                    // A gift folder with at most one entry is treated as incomplete: it is deleted
                    // and its zip is fetched again.
                    int length = file.listFiles().length;
                    if(length<=1){
                        file.delete();
                        DownloadManager.getInstance().download(item.getZipUrl(), Constant.COCOS_ZIP_FILE_PATH);
                    }
                }
            }
        }else {
            DownloadManager.getInstance().download(AnimationConfig, Constant.FILE_PATH);
            DownloadManager.getInstance().download(CocosZipUrl, Constant.FILE_PATH);
        }
    }

    /**
     * 判断文件是否位于cocos目录内
     */
    private boolean isInBaseFolder(File file) {
        try {
            String base = new File(Constant.FILE_PATH).getCanonicalPath();
            // Appending the separator stops a sibling such as cocos2 from matching the cocos
            // prefix, and it excludes FILE_PATH itself.
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断文件夹是否存在
     */
    public boolean fileIsExists(String fileName){
        try{
            File f=new File(fileName);
            if(!f.exists()){
                return false;
            }

        }catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 本地解析文件赠送效果json
     */
    public DownloadCocosZipBean fromJson(String name,String filePath) {
        File file = new File(filePath, name);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            StringBuffer bankBuffer = new StringBuffer();
            String line = "";
            // Lines are joined without their line breaks before Gson parses the text.
            while ((line = reader.readLine()) != null) {
                bankBuffer.append(line);
            }
            String boxJson = bankBuffer.toString();
            Gson gson = new Gson();
            return gson.fromJson(boxJson, DownloadCocosZipBean.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (JsonSyntaxException e) {
            // On malformed JSON the file is deleted and the config fetched again, so a corrupt
            // download gets replaced; every failure path returns null.
            new File(filePath+name).delete();
            getBigGiftConfig();
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
