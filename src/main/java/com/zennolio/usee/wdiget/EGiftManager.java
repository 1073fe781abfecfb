/*
 * Process-wide singleton that fetches the gift catalogue from the server and answers lookups on
 * it. initGiftData enqueues a GET through HttpSender and stores the GiftInfo only when its code
 * equals Code.OK. Until then giftInfo is null and the getters return null; getGiftList and
 * getGiftById also start a fetch in that case. Lookups scan the tabs in server order and return
 * the first gift with a matching id, either the catalogue object itself or a new Gift built from
 * it.
 */
package com.zennolio.usee.wdiget;

import android.content.Context;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.IOUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.GiftInfo;
import com.zennolio.usee.module_work.GsonEntity.GiftTab;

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

public class EGiftManager {
    private static final String TAG = "EGiftManager";

    private volatile long lastFetchTime = 0;
    private Context context;
    private GiftInfo giftInfo;
    private static volatile EGiftManager giftManager;
    private ThreadPoolExecutor threadPool;

    private EGiftManager(Context context) {
        // Holds the application context so the singleton does not keep an Activity alive.
        this.context = context.getApplicationContext();
        int proc = Runtime.getRuntime().availableProcessors();
        // Thread count is clamped to 2..8, e.g. 12 cores give 8 and 1 core gives 2.
        proc = Math.max(2, Math.min(proc, 8));
        final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // Fixed-size pool with an unbounded queue; because core threads may time out, idle threads
        // exit after 30 s.
        threadPool = new ThreadPoolExecutor(proc, proc, 30L, TimeUnit.SECONDS, queue);
        threadPool.allowCoreThreadTimeOut(true);
    }

    /**
     * Double-checked locking on a volatile field; the context is used only on the first call that
     * creates the instance.
     */
    public static EGiftManager getGiftManager(Context context) {
        if (giftManager == null) {
            synchronized (EGiftManager.class) {
                if (giftManager == null) {
                    giftManager = new EGiftManager(context);
                }
            }
        }
        return giftManager;
    }

    public void initGiftData() {
        RequestParam param = new RequestParam(EHttpAPI.getGiftInfo());
        HttpSender.enqueueGet(param, new JsonCallback<GiftInfo>() {
            @Override
            public void onSuccess(GiftInfo giftInfo) {
                // A non-OK response leaves any earlier catalogue in place.
                if (giftInfo.getCode() == Code.OK) {
                    DebugLog.e(TAG, "获取礼物列表" + giftInfo);
                    EGiftManager.this.giftInfo = giftInfo;
                } else {
                    DebugLog.e(TAG, "获取礼物列表失败" + giftInfo.getMsg());
                }
            }
        });
    }

    private String getString() {
        String str = "";
        return str.replaceAll(":", ": ").replace("/", "");
    }

    private boolean downFile(String svg, String file) {
        boolean result = false;
        InputStream is = null;
        URL url;
        try {
            url = new URL(svg);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(3000);
            urlConnection.setRequestMethod("GET");
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();
                result = IOUtil.write(is, file);
            }
            urlConnection.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.close(is);
        }
        return result;
    }

    /**
     * Maps each tab, in server order, to its gift list, skipping tabs with null or empty lists;
     * returns null before the catalogue loads.
     */
    public LinkedHashMap<GiftTab, List<Gift>> getGiftMap() {
        if (giftInfo == null) {
            return null;
        }
        LinkedHashMap<GiftTab, List<Gift>> gifts = new LinkedHashMap<>();
        if (gifts.size() < giftInfo.getData().size()) {
            for (GiftTab giftTab : giftInfo.getData()) {
                if (giftTab.getGifts() != null && giftTab.getGifts().size() > 0) {
                    gifts.put(giftTab, giftTab.getGifts());
                }
            }
            return gifts;
        }
        return gifts;
    }

    /**
     * Flattens all tabs into one list; a gift listed in two tabs appears twice. Before loading it
     * starts a fetch and returns null, so callers must ask again later.
     */
    public List<Gift> getGiftList() {
        if (giftInfo == null) {
            initGiftData();
            return null;
        }
        List<Gift> gifts = new ArrayList<>();
        for (GiftTab giftTab : giftInfo.getData()) {
            if (giftTab.getGifts() != null) {
                gifts.addAll(giftTab.getGifts());
            }
        }
        return gifts;
    }

    /**
     * Keeps only tabs that have gifts, the same filter used by getGiftMap.
     */
    public List<GiftTab> getGiftTab() {
        if (giftInfo == null) {
            return null;
        }
        List<GiftTab> tabList = new ArrayList<>();
        tabList.clear();
        List<GiftTab> tab = giftInfo.getData();
        for (int i = 0 ; i < tab.size() ; i ++ ) {
            GiftTab mTab = tab.get(i);
            List<Gift> giftList = mTab.getGifts();
            if ( giftList != null && giftList.size() > 0) {
                tabList.add(mTab);
            }
        }
        return tabList;
    }

    /**
     * Returns the catalogue object itself, or null with a fetch started when nothing is loaded
     * yet.
     */
    public Gift getGiftById(long giftId) {
        if (giftInfo == null) {
            initGiftData();
            return null;
        }
        for (GiftTab giftTab : giftInfo.getData()) {
            if (giftTab.getGifts() != null) {
                for (Gift gift : giftTab.getGifts()) {
                    if (gift.getId() == giftId) {
                        return gift;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @Description:  根据礼物ID 获取新对象
     * @Params: [giftId] 礼物ID
     * @Return:  [com.zennolio.usee.module_work.GsonEntity.Gift]
     */
    public Gift getGiftWithId(long giftId ) {
        // Unlike getGiftById, this starts no fetch when nothing is loaded; a match returns a new
        // Gift built from the catalogue entry.
        if (giftInfo == null) {
            return null;
        }
        List<GiftTab> tab = giftInfo.getData();
        for (int i = 0 ; i < tab.size() ; i ++ ) {
            List<Gift> giftList = tab.get(i).getGifts();
            if (giftList != null && giftList.size() > 0) {
                for (int j = 0 ; j < giftList.size() ; j++ ) {
                    Gift gift = giftList.get(j);
                    if ( gift.getId() == giftId ) {
                        return new Gift(gift);
                    }
                }
            }
        }
        return null;
    }

    /**
     * @Description: 获取同一份实体礼物对象
     * @Params: [giftId] 礼物ID
     * @Return:  [com.zennolio.usee.module_work.GsonEntity.Gift]
     */
    public Gift getGiftWithIdToChange(long giftId ) {
        // Returns the catalogue object itself, so changes made to it are seen by later lookups
        // that return the same object.
        if (giftInfo == null) {
            return null;
        }
        List<GiftTab> tab = giftInfo.getData();
        for (int i = 0 ; i < tab.size() ; i ++ ) {
            List<Gift> giftList = tab.get(i).getGifts();
            if (giftList != null && giftList.size() > 0) {
                for (int j = 0 ; j < giftList.size() ; j++ ) {
                    Gift gift = giftList.get(j);
                    if ( gift.getId() == giftId ) {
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
     * Replaces the whole catalogue, which every lookup then reads.
     */
    public void setGiftInfo(GiftInfo giftInfo) {
        this.giftInfo = giftInfo;
    }

}
