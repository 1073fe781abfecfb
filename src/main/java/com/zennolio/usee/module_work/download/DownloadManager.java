/*
 * Downloads files over HTTP with OkHttp on an RxJava pipeline and tracks running requests by URL.
 * download filters out URLs already in progress, fetches the content length, then streams the body
 * into a file under the given path, emitting DownloadInfo progress to a DownloadObserver on the
 * main thread. downCalls is the shared state: after construction every access is synchronized on
 * it, and entries are added when a request starts and removed when it ends, fails or is paused.
 * Pausing cancels the stored Call; cancelling also resets progress, posts the info on EventBus and
 * deletes the file.
 */
package com.zennolio.usee.module_work.download;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class DownloadManager {

    private static final AtomicReference<DownloadManager> INSTANCE = new AtomicReference<DownloadManager>();
    private HashMap<String, Call> downCalls;//用来存放各个下载的请求
    private OkHttpClient mClient; //OKHttpClient;

    public static DownloadManager getInstance() {
        // Lock-free lazy singleton: racing threads may each build an instance, but compareAndSet
        // stores only the first, and the others loop and return it.
        for (; ; ) {
            DownloadManager instance = INSTANCE.get();
            if (instance != null) return instance;

            instance = new DownloadManager();
            if (INSTANCE.compareAndSet(null, instance)) return instance;
        }
    }

    private DownloadManager() {
        downCalls = new HashMap<>();
        mClient = new OkHttpClient.Builder().build();
    }

    public boolean getDownloadUrl(String url) {
        synchronized (downCalls) {
            return downCalls.containsKey(url);
        }
    }


    /**
     * 开始下载
     *
     * @param url  下载请求的网址
     * @param path 文件存放路径
     */
    public void download(String url, final String path) {
        // subscribeOn(io) runs the filter, the blocking length request and the file write on an IO
        // thread, while observeOn delivers emissions on the main thread.
        Observable.just(url)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        synchronized (downCalls) {
                            // This check is not atomic with the later put, so DownloadSubscribe
                            // checks again under the lock.
                            return !downCalls.containsKey(s);
                        }
                    }
                })
                .map(new Function<String, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(String s) throws Exception {
                        return createDownInfo(s);
                    }
                })
                .flatMap(new Function<DownloadInfo, ObservableSource<DownloadInfo>>() {
                    @Override
                    public ObservableSource<DownloadInfo> apply(DownloadInfo downloadInfo) throws Exception {
                        return Observable.create(new DownloadSubscribe(downloadInfo,path));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new DownloadObserver());
    }

    /**
     * 用于处理那一个下载
     */
    private class DownloadSubscribe implements ObservableOnSubscribe<DownloadInfo> {
        private DownloadInfo downloadInfo;
        private String path;

        public DownloadSubscribe(DownloadInfo downloadInfo, String path) {
            this.downloadInfo = downloadInfo;
            this.path = path;
        }


        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> e) throws Exception {
            String url = downloadInfo.getUrl();         //获取任务的URL
            long downloadLength = downloadInfo.getProgress();    //获取已经下载的进度
            // The Range header sends bytes=progress-total, for example bytes=0-5000 for a known
            // 5000-byte file, or bytes=0- when the total is -1 (unknown).
            long contentLength = downloadInfo.getTotal();        //文件的总大小

            //初始化一个请求对象,使用Range:bytes
            Request re = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadLength + "-" + (contentLength > 0 ? String.valueOf(contentLength) : ""))
                    .url(url)
                    .build();

            Call call = mClient.newCall(re);
            // Registers the Call under the lock; if another subscription registered the same URL
            // since the filter ran, this one completes without sending a request.
            synchronized (downCalls) {
                if (downCalls.containsKey(url)) {
                    e.onComplete();
                    return;
                }
                downCalls.put(url, call);
            }
            // Emits once before the request, so the observer sees the download start with its
            // initial progress.
            e.onNext(downloadInfo);

            //调用execute()之后，竟然直接返回Response对象，不需要在回调callBack中去处理，省去不少麻烦
            Response response;
            try {
                // Each failure path removes this Call and rethrows, which reaches the observer as
                // onError; a paused, cancelled call fails here or during the read.
                response = call.execute();
            } catch (IOException ex) {
                removeCall(url, call);
                throw ex;
            }
            if (!response.isSuccessful()) {
                response.close();
                removeCall(url, call);
                throw new IOException("Unexpected code " + response.code());
            }
            File file = new File(path, downloadInfo.getFileName());

            // Any existing file is deleted first because the stream opens in append mode, so new
            // bytes are not added onto an older copy.
            if (file.exists()) {
                file.delete();
            }

            InputStream is = null;
            FileOutputStream fos = null;
            try {

                is = response.body().byteStream();
                fos = new FileOutputStream(file, true);
                byte[] buffer = new byte[2048];//缓冲数组2kB
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    // Progress grows by each chunk of up to 2048 bytes and is re-emitted, so the
                    // observer gets one event per chunk.
                    downloadLength += len;

                    downloadInfo.setProgress(downloadLength);
                    e.onNext(downloadInfo);

                }
                fos.flush();

            } finally {
                // Removal happens in finally, so the URL can be downloaded again after success or
                // a read failure.
                removeCall(url, call);
                //关闭IO流
                DownloadIO.closeAll(is, fos);
            }
            e.onComplete();//完成
        }
    }


    /**
     * 下载暂停
     *
     * @param url 暂停的请求，就是下载的url，通过url去找到请求的call，执行cancel方法
     */
    public void pauseDownload(String url) {
        synchronized (downCalls) {
            Call call = downCalls.get(url);
            if (call != null) {
                call.cancel();//取消
            }
            downCalls.remove(url);
        }
    }

    private void removeCall(String url, Call call) {
        synchronized (downCalls) {
            // Removes the entry only when the stored Call is this one, so a newer request for the
            // same URL, started after a pause, stays registered.
            if (downCalls.get(url) == call) {
                downCalls.remove(url);
            }
        }
    }

    /**
     * 取消下载
     */
    public void cancelDownload(DownloadInfo downloadInfo) {
        pauseDownload(downloadInfo.getUrl()); //停止下载需要先停止，再执行下面的内容
        downloadInfo.setProgress(0);  //取消设置进度是0
        downloadInfo.setDownloadStatus(DownloadInfo.DOWNLOAD_CANCEL);
        EventBus.getDefault().post(downloadInfo);
        // Constant.deleteFile looks under Constant.FILE_PATH, whatever path the download used.
        Constant.deleteFile(downloadInfo.getFileName());
    }

    /**
     * 创建DownInfo
     *
     * @param url 请求网址
     * @return DownInfo
     */
    private DownloadInfo createDownInfo(String url) {
        DownloadInfo downloadInfo = new DownloadInfo(url);
        long contentLength = getContentLength(url);//获得文件大小
        downloadInfo.setTotal(contentLength);
        // Keeps the leading slash, so a URL ending in a/b.zip gives /b.zip; the string
        // concatenation in Constant.deleteFile relies on this form.
        downloadInfo.setFileName(url.substring(url.lastIndexOf("/")));
        return downloadInfo;
    }

    /**
     * 获取文件真实的名字
     */
    private DownloadInfo getRealFileName(DownloadInfo downloadInfo,String downloadPath) {
        String fileName = downloadInfo.getFileName();
        long contentLength = downloadInfo.getTotal();

        File file = new File(downloadPath, fileName);
        if (file.exists()) {
            file.delete();
        }

        downloadInfo.setProgress(contentLength);
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    /**
     * 获得url的contentLength
     *
     * @param url 网址
     */
    private long getContentLength(String url) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                // Returns -1 for an unknown length: on an IO failure, on a non-success code, when
                // OkHttp reports -1, or when the length is 0.
                return contentLength == 0 ? -1 : contentLength;
            }
            if (response != null) {
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }


}
