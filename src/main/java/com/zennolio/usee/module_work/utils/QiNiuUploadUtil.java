/*
 * Uploads local audio, video, image and other files to Qiniu storage and delivers each result
 * either to a caller's listener or into the chat message flow. On the first path, uploadAudio and
 * uploadVideo fetch a new token and pass the file to the short-video uploader, whose progress and
 * result callbacks drive the progress HUD and UploadListener. On the second path,
 * uploadImage(MessageBean) and uploadFile reuse a cached token, run blocking puts on a
 * three-thread pool, then fill in the message and send it through ChatApplication or mark it
 * failed. Both paths and the worker threads share the token field qiNiuData.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.QiNiuTokenEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.MessageUtil;
import com.zennolio.usee.module_work.chat.string.StringUtil;
import com.zennolio.usee.module_work.chat.uploadtoqiniu.QiNiuType;
import com.zennolio.usee.module_work.chat.uploadtoqiniu.UploadSelect;
import com.zennolio.usee.module_work.chat.xmpp.messagType.BaseMessageEntity;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * This object registers itself in initQiNiu as its own uploader's result and progress listener.
 */
public class QiNiuUploadUtil implements PLUploadResultListener, PLUploadProgressListener {

    private PLShortVideoUploader mVideoUploadManager;
    private Context context;
    private KProgressHUD hud;
    /**
     * Receives the results of the token-first path: token errors, HUD-path progress, success URL
     * and failure text.
     */
    private UploadListener listener;
    /**
     * Receives per-key results from getFileUrlRunnable; getFileUrl installs a default one if none
     * was set.
     */
    private UploadListener2 listener2;
    /**
     * This starts empty, so the first uploadImage(MessageBean) or uploadFile fetches a token.
     * It is kept until a token response replaces it or a -3, -4 or -5 upload
     * status clears it to null.
     */
    private String qiNiuData=null;
    /**
     * When false, getQiNiuTokenSuccess shows a modal progress HUD; when true, the upload runs
     * without it.
     */
    private boolean CHATTING=true;
    private String TAG = "QiNiuUploadUtil";


    /**
     * The context must be a BaseActivity, because the progress and failure callbacks cast it to
     * post work onto the UI thread.
     */
    public QiNiuUploadUtil(Context context, boolean chatting){
        this.context=context;
        CHATTING=chatting;
        initQiNiu();
        initHud();
    }

    private void initQiNiu() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(context, setting);
        mVideoUploadManager.setUploadResultListener(this);
        mVideoUploadManager.setUploadProgressListener(this);

    }
    /**
     * Cancelling the HUD stops the running short-video upload and closes the HUD.
     */
    private void initHud() {
        hud = KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(context.getResources().getString(R.string.put))
                .setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mVideoUploadManager != null) {
                            mVideoUploadManager.cancelUpload();
                        }
                        if (hud != null) {
                            hud.dismiss();
                        }
                    }
                });
        // Progress is in percent: onUploadProgress multiplies the uploader's fraction by 100, so
        // 0.37 shows as 37.
        hud.setMaxProgress(100);
    }


    public void uploadAudio(String path){
        upload(UploadSelect.UPLOAD_AUDIO, path);
    }

    public void uploadVideo(String path){
        upload(UploadSelect.UPLOAD_VIDEO, path);
    }

    public void uploadImage(String path){
        upload(UploadSelect.UPLOAD_IMAGE, path);
    }


    /**
     * Every call on this path requests a new token, whatever qiNiuData already holds.
     */
    private void upload(int uploadType, String path){
        getQiNiuToken(uploadType,path);
    }

    private void getQiNiuToken(final int uploadType, final String path) {
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
            @Override
            public void onSuccess(QiNiuTokenEntity qiNiuTokenGsonBean) {
                // Any other code is reported to the listener through onUploadFail.
                if (qiNiuTokenGsonBean.getCode() == Code.OK) {                          //获取七牛云服务器的token凭证
                    getQiNiuTokenSuccess(uploadType,path,qiNiuTokenGsonBean);
                } else if (listener != null) {
                    listener.onUploadFail(String.valueOf(qiNiuTokenGsonBean.getCode()));
                }
            }
        });
    }


    /**
     * The token stored here is also reused by the MessageBean paths. For non-chat use the HUD
     * starts at 0 and cannot be cancelled; onUploadVideoFailed makes it cancellable again.
     */
    private void getQiNiuTokenSuccess(int uploadType, String path, QiNiuTokenEntity qiNiuTokenGsonBean) {
        qiNiuData=qiNiuTokenGsonBean.getData();
        if(!CHATTING){
            hud.setProgress(0);
            hud.show();
            hud.setCancellable(false);
        }
        // The key is built from the type's prefix, a UUID and the type's suffix, so repeated
        // uploads of the same path get different keys.
        if(uploadType==UploadSelect.UPLOAD_VIDEO) {    //上传视频
            DebugLog.e(TAG,QiNiuType.VIDEO.getFilePrefix() + StringUtil.get32UUID()+QiNiuType.VIDEO.getFileSuffix());
            mVideoUploadManager.startUpload(path, QiNiuType.VIDEO.getFilePrefix() + StringUtil.get32UUID()+QiNiuType.VIDEO.getFileSuffix(), qiNiuData);
        }
        else if(uploadType==UploadSelect.UPLOAD_AUDIO){  //上传音频
            mVideoUploadManager.startUpload(path, QiNiuType.AUDIO.getFilePrefix() + StringUtil.get32UUID()+QiNiuType.AUDIO.getFileSuffix(), qiNiuData);
        }
        else if(uploadType==UploadSelect.UPLOAD_IMAGE){  //上传图片
        }

    }



    /**
     * Created lazily by getFileUrl or getimgUrl and shared by all worker tasks.
     */
    UploadManager uploadManager;
    /**
     * Fixed pool of three threads, created on the first MessageBean upload, so at most three
     * blocking puts run at once.
     */
    private ExecutorService executorService;

    /**
     * 选取完图片上传到七牛
     * @param messageBean
     */
    public void uploadImage(final MessageBean messageBean){
        // The token check runs under the same monitor as uploadFile, but the token callback runs
        // later outside the lock. Two calls made before the first token arrives therefore each
        // request their own token.
        synchronized (this) {
            // If the token is missing, one is fetched first and kept for later calls. On a non-200
            // code this message is not uploaded and is marked failed.
            if (qiNiuData==null || "".equals(qiNiuData) ) {           //若不存在七牛云服务器的token凭证
                HttpSender.enqueueGet(new RequestParam(HttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
                    @Override
                    public void onSuccess(QiNiuTokenEntity qiNiuTokenGsonBean) {
                        if (qiNiuTokenGsonBean.getCode() == Code.OK) {                          //获取七牛云服务器的token凭证
                            qiNiuData = qiNiuTokenGsonBean.getData();
                            getimgUrl(messageBean);
                        } else {
                            sendMessageFail(messageBean);
                        }
                    }
                });
            } else {
                getimgUrl(messageBean);
            }
        }
    }

    /**
     * Maps each pending upload key to its message, because the listener2 callbacks receive only
     * the key; access is guarded by this instance's monitor.
     */
    private HashMap<String,MessageBean> uploadList;
    public void uploadFile(final MessageBean messageBean, final QiNiuType qiNiuType){
        synchronized (this) {
            if (qiNiuData==null || "".equals(qiNiuData) ) {           //若不存在七牛云服务器的token凭证
                HttpSender.enqueueGet(new RequestParam(HttpAPI.getQiNiuToken()), new JsonCallback<QiNiuTokenEntity>() {
                    @Override
                    public void onSuccess(QiNiuTokenEntity qiNiuTokenGsonBean) {
                        if (qiNiuTokenGsonBean.getCode() == Code.OK) {                          //获取七牛云服务器的token凭证
                            qiNiuData = qiNiuTokenGsonBean.getData();
                            getFileUrl(messageBean, qiNiuType);
                        } else {
                            sendMessageFail(messageBean);
                        }
                    }
                });
            } else {
                getFileUrl(messageBean, qiNiuType);
            }
        }
    }

    public interface UploadListener{
        void onProgress(int progress);                  //上传进度
        void onUploadSuccess(String audioUrl);
        void onUploadFail(String error);
    }

    // 为外部调用准备的set方法
    public void setOnUploadListener(UploadListener listener){
         // 初始化监听器
        this.listener = listener;
    }

    public void setOnUploadListener(UploadListener2 listener2){
        // 初始化监听器
        this.listener2 = listener2;
    }

    /**
     * A video message can come through here twice, with IMAGE for its cover and VIDEO for its
     * file; both keys then map to the same MessageBean.
     */
    private void getFileUrl(MessageBean messageBean, QiNiuType qiNiuType) {
        if(uploadManager==null){
            uploadManager = new UploadManager();
        }
        if(uploadList==null){
            uploadList=new HashMap<>();
        }
        // Keys are the prefix plus a random UUID, and image keys get no suffix.
        // sendMessage tells a video's cover from its file by this prefix.
        String key;
        if(qiNiuType==QiNiuType.IMAGE) {
            key = (qiNiuType.getFilePrefix() + StringUtil.get32UUID());
        } else {
            key = (qiNiuType.getFilePrefix() + StringUtil.get32UUID() + qiNiuType.getFileSuffix());
        }
        // The worker callbacks remove entries from this map, so the put takes the same monitor.
        synchronized (this) {
            uploadList.put(key,messageBean);
        }
        if(executorService==null)
            executorService= Executors.newFixedThreadPool(3);
        // The worker uploads from the message's local path under this key and reports back to
        // listener2 with the same key.
        executorService.execute(new getFileUrlRunnable(messageBean.getLocalUrl(),key));

        // A listener2 that is already set is kept. Otherwise the default one pops the message for
        // the key and either sends it or marks it failed.
        if(listener2==null)
            listener2 = new UploadListener2(){
                @Override
                public void onUploadSuccess(String id, String url) {
                    MessageBean messageBean;
                    synchronized (QiNiuUploadUtil.this) {
                        messageBean=uploadList.remove(id);
                    }
                    sendMessage(messageBean,url,id);
                }

                @Override
                public void onUploadFail(String id, String error) {
                    MessageBean messageBean;
                    synchronized (QiNiuUploadUtil.this) {
                        messageBean=uploadList.remove(id);
                    }
                    sendMessageFail(messageBean);

                }

                @Override
                public void onProgress(String id, int progress) {

                }
            };

    }

    /**
     * Builds the message body for the content type and hands the message to ChatApplication. For
     * video, each upload fills in the cover or the file URL according to its key prefix. The
     * message is sent only when both URLs are non-empty, so if neither was set beforehand, only
     * the later of the two completions sends it.
     */
    private void sendMessage(MessageBean messageBean,String url,String key){
        if(messageBean.getContentType()==BaseMessageEntity.MESSAGE_TYPE_IMAGE) {
            //图片消息
            messageBean.setContent(MessageUtil.getImageBody(url, messageBean.getPicWidth(), messageBean.getPicHeight()));
            messageBean.setUrl(url);
            DebugLog.e(TAG, "上传图片成功！");
            ChatApplication.getInstance().sendMessage(messageBean);

        }else if(messageBean.getContentType()==BaseMessageEntity.MESSAGE_TYPE_AUDIO){
            //音频消息
            messageBean.setUrl(url);
            messageBean.setContent(MessageUtil.getAudioBody(url, messageBean.getAudioLen()));
            DebugLog.e(TAG, "上传音频成功！");
            ChatApplication.getInstance().sendMessage(messageBean);
        }else if(messageBean.getContentType()==BaseMessageEntity.MESSAGE_TYPE_VIDEO){
            //视频消息
            if(key.startsWith(QiNiuType.IMAGE.getFilePrefix()))
            messageBean.setVideoCoverUrl(url);
            if(key.startsWith(QiNiuType.VIDEO.getFilePrefix()))
            messageBean.setUrl(url);
            if(!TextUtils.isEmpty(messageBean.getUrl()) && !TextUtils.isEmpty(messageBean.getVideoCoverUrl())){
                messageBean.setContent(MessageUtil.getVideobody(messageBean.getUrl(), messageBean.getVideoCoverUrl(), messageBean.getPicWidth(), messageBean.getPicHeight()));
                DebugLog.e(TAG, "上传视频成功！");
                ChatApplication.getInstance().sendMessage(messageBean);
            }
        }
    }
    private void sendMessageFail(MessageBean messageBean){
        ChatApplication.getInstance().chatMessageFail(messageBean);

    }


    private void setupMessagebean(String url,MessageBean messageBean,QiNiuType qiNiuType){
        messageBean.setUrl(url);
        messageBean.setContent(MessageUtil.getImageBody(url, messageBean.getPicWidth(), messageBean.getPicHeight()));


        ChatApplication.getInstance().sendMessage(messageBean);
    }


    /**
     * 发送图片消息前异步获取图片URL地址
     * @param messageBean
     */
    private void getimgUrl(MessageBean messageBean)
    {
        if(uploadManager==null){
            uploadManager = new UploadManager();
        }
        if(executorService==null)
             executorService= Executors.newFixedThreadPool(3);
        // Unlike getFileUrl, this task handles its own result instead of going through listener2
        // and uploadList.
        executorService.execute(new getImgUrlRunnable(messageBean));
    }

    /**
     * 获取图片网络地址的任务
     */
    public class getImgUrlRunnable implements Runnable{

        private MessageBean messageBean;

        public getImgUrlRunnable(MessageBean messageBean) {
            this.messageBean=messageBean;
        }

        @Override
        public void run() {

            // Image keys get the prefix and UUID but no suffix, the same as getFileUrl's IMAGE
            // keys.
            String imgKey = QiNiuType.IMAGE.getFilePrefix() + StringUtil.get32UUID();
            DebugLog.e(TAG,"正在上傳圖片："+messageBean.getLocalUrl());
            // syncPut blocks this pool thread until the upload ends and uses whatever token
            // qiNiuData holds at that moment.
            ResponseInfo info = uploadManager.syncPut(messageBean.getLocalUrl(), imgKey, qiNiuData, null);

            if (info.isOK()) {
                DebugLog.e(TAG,"上傳成功， 可以發消息：");
                // The URL comes from the "fileUrl" field of the JSON reply; optString returns an
                // empty string if that field is missing.
                String fileUrl = info.response.optString("fileUrl");
                messageBean.setUrl(fileUrl);
                messageBean.setContent(MessageUtil.getImageBody(fileUrl, messageBean.getPicWidth(), messageBean.getPicHeight()));
                ChatApplication.getInstance().sendMessage(messageBean);
            } else {
                DebugLog.e(TAG,"上傳失敗，error:"+info.error+"====");
                // This message still fails; only later uploads benefit from the cleared token.
                if(info.statusCode == -5||info.statusCode == -4||info.statusCode == -3){
                    qiNiuData=null;
                }
                sendMessageFail(messageBean);
            }
        }
    }

    public class getFileUrlRunnable implements Runnable{

        private String filePath;
        private String key;

        public getFileUrlRunnable(String filePath,String key) {
            this.filePath=filePath;
            this.key=key;
        }

        @Override
        public void run() {

            // Same blocking put as the image task, but the result goes to listener2 keyed by the
            // upload key.
            ResponseInfo info = uploadManager.syncPut(filePath, key, qiNiuData, null);

            if (info.isOK()) {
                DebugLog.e(TAG,"上傳成功， 可以發消息：");
                String fileUrl = info.response.optString("fileUrl");
                if(listener2 != null)listener2.onUploadSuccess(key,fileUrl);
            } else {
                DebugLog.e(TAG,"上傳失敗，error:"+info.error+"====");
                if(info.statusCode == -5||info.statusCode == -4||info.statusCode == -3){
                    qiNiuData=null;
                }
                if(listener2 != null)listener2.onUploadFail(key,info.error);
            }
        }
    }

    public interface UploadListener2{
        void onProgress(String id,int progress);                  //上传进度
        void onUploadSuccess(String id,String audioUrl);
        void onUploadFail(String id,String error);
    }


    /**
     * The update is posted to the UI thread before the HUD or listener is touched.
     */
    @Override
    public void onUploadProgress(String s, final double progress) {
        ((BaseActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(hud != null){
                    hud.setProgress((int) (progress * 100));
                }
                if(listener!=null)
                    listener.onProgress((int) (progress * 100));
            }
        });

    }

    @Override
    public void onUploadVideoSuccess(JSONObject object) {
        if(hud != null){
            hud.dismiss();
        }
        if (object != null) {
            String fileUrl = object.optString("fileUrl");   //获取音频文件的url，以供使用
            Log.e("audio",fileUrl);
            if(listener!=null)
                listener.onUploadSuccess(fileUrl);
        }
    }

    @Override
    public void onUploadVideoFailed(final int errorCode, final String error) {
        if(hud != null){
            hud.setCancellable(true);
            hud.dismiss();
        }

        ((BaseActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failure whose text is exactly "cancelled by user" is neither shown as a toast
                // nor passed to the listener.
                if (!"cancelled by user".equals(error)) {
                    ToastUtil.showToast(context.getResources().getString(R.string.wjs_no));
                    if(listener!=null)
                        listener.onUploadFail(error);
                }
            }
        });
        Log.e("audio", "上传失败：" +error);
    }
}
