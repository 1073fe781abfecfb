/*
 * Fetches banner entries over HTTP and shows their images in a BGABanner, rebuilding the banner
 * only when its titles differ from those now shown. getBannerInfo queues a GET, and its callback
 * turns the reply into a BannerInfo and compares its titles with the held bannerModle. On a
 * difference it calls updateBannerInfo, which swaps in the new model and pushes the images,
 * autoplay setting and click delegate to the view given to the constructor.
 */
package com.zennolio.usee.module_work.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BannerEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class BannerInfoModule {
    private final String TAG = "BannerInfoModule";
    /**
     * Starts with empty lists, so the first reply that yields at least one title differs in size
     * and triggers a refresh; it is replaced whole on each update.
     */
    public BannerInfo bannerModle = null;
    private BGABanner banner = null;
    private Context context = null;
    private BGABanner.Delegate delegate = null;
    private int itmeLayoutID = 0;
    public class BannerInfo {
        public List<String> listImgUrl = new ArrayList<>();
        public List<String> listTittle = new ArrayList<>();
        public List<String> listOplink = new ArrayList<>();
        /**
         * Appends one entry per bean to each list, in bean order; an exception on a bean is
         * printed and the loop goes on with the next bean.
         */
        public void setData(List<BannerEntity.DataBean> beans){
            for (int i = 0; i < beans.size(); i++) {
                try {
                    BannerEntity.DataBean info = beans.get(i);
                    listImgUrl.add(info.getImage());
                    listTittle.add(info.getName());
                    listOplink.add(info.getLink());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public BannerInfoModule(Context context, int layoutID, BGABanner banner, BGABanner.Delegate delegate){
        itmeLayoutID = layoutID;
        this.banner = banner;
        this.context = context;
        this.delegate = delegate;
        bannerModle = new BannerInfo();
    }
    private void updateBannerInfo(BannerInfo bannerInfo){
        bannerModle = bannerInfo;
        banner.setVisibility(View.VISIBLE);
        // Autoplay is on only with more than one image: one image gives false, three give true.
        boolean b = (bannerModle.listImgUrl.size()) > 1 ? true : false;
        banner.setAutoPlayAble(b);
        banner.setData(itmeLayoutID,bannerModle.listImgUrl, null);
        banner.setDelegate(delegate);
    }

    public void getBannerInfo(String url){
        HttpSender.enqueueGet(new RequestParam(url), new JsonCallback<BannerEntity>(){

            @Override
            public void onSuccess(BannerEntity bannerEntity) {
                if (bannerEntity.getCode()==Code.OK){
                    List<BannerEntity.DataBean> dataBeanList = bannerEntity.getData();
                    if( null != dataBeanList && dataBeanList.size() > 0){
                        BannerInfo bannerInfo = new BannerInfo();
                        bannerInfo.setData(dataBeanList);
                        // refresh the banner only when the titles have changed
                        if(bannerInfo.listTittle.size() != bannerModle.listTittle.size()){
                            updateBannerInfo(bannerInfo);
                        }
                        else{
                            // With the same count, titles are compared pairwise with the null-safe
                            // TextUtils.equals; with [A,B] held and [A,C] new, the mismatch at
                            // index 1 refreshes once and break stops further updates.
                            for(int i = 0; i < bannerInfo.listTittle.size(); i++){
                                if(!TextUtils.equals(bannerInfo.listTittle.get(i), bannerModle.listTittle.get(i))){
                                    updateBannerInfo(bannerInfo);
                                    break;
                                }
                            }
                        }
                    }
                    else {
                        // Null or empty data leaves the current model as it is and only sets the
                        // default background.
                        banner.setBackgroundResource(R.drawable.bannerdefault);
                    }
                }else{
                    ToastUtil.showToast(bannerEntity.getMsg());
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
            }

        });
    }
}
