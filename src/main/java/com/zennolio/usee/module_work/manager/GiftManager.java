/*
 * Holds the gift catalog fetched from the server and answers lookups on it. initGiftData requests
 * the catalog asynchronously and stores the response only when its code is Code.OK. Until then
 * giftInfo stays null, and every getter returns null; getGiftList and getGiftById also start a new
 * fetch. The catalog is a list of tabs, each with its own list of gifts. The getters walk the tabs
 * in order, skip tabs whose gift list is null, and some also skip empty lists. One instance is
 * shared, built from the application context, along with a fixed-size thread pool and a private
 * file-download helper.
 */
package com.zennolio.usee.module_work.manager;

import android.content.Context;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.IOUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.GiftInfo;
import com.zennolio.usee.module_work.GsonEntity.GiftTab;
import com.zennolio.usee.module_work.global.HttpAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GiftManager {
    private static final String TAG = "GiftManager";
    private static volatile GiftManager giftManager;
    private ThreadPoolExecutor threadPool;
    private GiftInfo giftInfo;
    private Context context;
    private volatile long lastFetchTime = 0;//保证内存可见

    private GiftManager(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to an
        // activity.
        this.context = context.getApplicationContext();

        int processorsCount = Runtime.getRuntime().availableProcessors();
        // The core count is clamped to 2..8: 1 CPU gives 2 threads, 4 gives 4, 12 gives 8.
        int coreSize = Math.max(2, Math.min(processorsCount, 8));
        // The queue is unbounded, so the pool never grows past coreSize; the maximum size is set
        // equal to coreSize anyway.
        threadPool = new ThreadPoolExecutor(
                coreSize, coreSize,
                30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
        // Idle threads, core ones included, exit after 30 seconds, so an unused pool holds no
        // threads.
        threadPool.allowCoreThreadTimeOut(true);// 允许核心线程销毁
    }

    /**
     * The context only matters on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static GiftManager getGiftManager(Context context) {
        if (giftManager == null) {
            synchronized (GiftManager.class) {
                if (giftManager == null) {
                    giftManager = new GiftManager(context);
                }
            }
        }
        return giftManager;
    }

    /**
     * 从服务器获取礼物列表
     */
    public void initGiftData() {
        // Each successful response replaces giftInfo. A null or failed response leaves the
        // previous catalog in place and is only logged.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getGiftInfo()), new JsonCallback<GiftInfo>() {
            @Override
            public void onSuccess(GiftInfo gift) {
                if (gift != null&&gift.getCode() == Code.OK) {
                    DebugLog.e(TAG, "获取礼物列表" + gift);
                    giftInfo = gift;
                }else {
                    DebugLog.e(TAG, "获取礼物列表失败" + (gift == null ? null : gift.getMsg()));
                }
            }
        });
    }

    private String getString() {
        return "".replaceAll(":", ": ").replace("/", "");
    }

    /**
     * Returns true only when the server answers HTTP 200 and IOUtil.write reports success.
     * Malformed URLs and I/O errors are printed and yield false, and the stream is closed in
     * finally in every case.
     */
    private boolean downFile(String url, String filePath) {
        boolean sucess = false;
        InputStream inputStream = null;

        try {//下载文件
            URL picUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) picUrl.openConnection();
            conn.setConnectTimeout(3000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                sucess = IOUtil.write(inputStream, filePath);
            }

            conn.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(inputStream);
        }
        return sucess;

    }

    /**
     * LinkedHashMap keeps the server's tab order. Tabs with a null or empty gift list are left
     * out, and null is returned while no catalog is loaded.
     */
    public LinkedHashMap<GiftTab, List<Gift>> getGiftMap() {
        if (giftInfo == null) {

            return null;
        }

        LinkedHashMap<GiftTab, List<Gift>> map = new LinkedHashMap<>();
        if (map.size() < giftInfo.getData().size()) {
            for (GiftTab g : giftInfo.getData()) {
                if (g.getGifts() != null&&g.getGifts().size()>0) {
                    map.put(g, g.getGifts());
                }
            }
        }
        return map;
    }

    /**
     * Flattens every tab into one list, in tab order. A gift listed under several tabs appears
     * once per tab.
     */
    public List<Gift> getGiftList() {
        if (giftInfo == null) {
            // Returns at once with null while the fetch runs, so callers must handle null and ask
            // again later.
            initGiftData();
            return null;
        }

        List<Gift> list = new ArrayList<>();
        for (GiftTab g : giftInfo.getData()) {
            if (g.getGifts() != null) {
                list.addAll(g.getGifts());
            }
        }
        return list;
    }

    //获取含有礼物的标签列表
    public List<GiftTab> getGiftTab(){
        if (giftInfo == null) {
            return null;
        }

        List<GiftTab> list = new ArrayList<>();
        list.clear();

        List<GiftTab> data = giftInfo.getData();
        for (int i = 0; i < data.size(); i++) {
            GiftTab tab = data.get(i);
            List<Gift> g = tab.getGifts();
            if (g != null && g.size() > 0){
                list.add(tab);
            }
        }

        return list;

    }

    /**
     * Returns the first match in tab order and the catalog's own object; when nothing is loaded it
     * also triggers a fetch.
     */
    public Gift getGiftById(long id) {
        if (giftInfo == null) {
            initGiftData();
            return null;
        }

        for (GiftTab g : giftInfo.getData()) {
            if (g.getGifts() != null) {
                for (Gift gift : g.getGifts()) {
                    if (gift.getId() == id) {
                        return gift;
                    }
                }
            }
        }

        return null;
    }

    //通过ID获取礼物
    public Gift getGiftWithId(long giftId){
        if (giftInfo == null) {
            return null;
        }

        List<GiftTab> data = giftInfo.getData();  //获取所有标签
        for (int i = 0; i < data.size(); i++) {
            GiftTab type = data.get(i);   //获取某个标签
            List<Gift> g = type.getGifts();  //获取这个标签下所有的礼物
            if (g != null && g.size() > 0){
                for (int j = 0; j < g.size(); j++) {
                    Gift gift = g.get(j);  //获到礼物
                    if (gift.getId() == giftId){
                        return new Gift(gift);
                    }
                }
            }
        }
        return null;
    }

    //通过ID获取礼物(礼物没有副本保存)
    public Gift getGiftWithIdToChange(long giftId){
        if (giftInfo == null) {
            return null;
        }

        List<GiftTab> data = giftInfo.getData();  //获取所有标签
        for (int i = 0; i < data.size(); i++) {
            GiftTab type = data.get(i);   //获取某个标签
            List<Gift> g = type.getGifts();  //获取这个标签下所有的礼物
            if (g != null && g.size() > 0){
                for (int j = 0; j < g.size(); j++) {
                    Gift gift = g.get(j);  //获到礼物
                    if (gift.getId() == giftId){
                        return gift;
                    }
                }
            }
        }
        return null;
    }

    public GiftInfo getGiftInfo() {
        return giftInfo;
    }

    /**
     * Replaces the catalog directly, without the Code.OK check initGiftData applies.
     */
    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }
}
