/*
 * Shows a list of user photo covers in a BGABanner, with the list passed in by the caller rather
 * than fetched. getBannerInfo builds a BannerInfo from the list and compares its titles with the
 * held bannerModle. On any difference it calls updateBannerInfo, which replaces the model and
 * pushes the images and click delegate to the view.
 */
package com.zennolio.usee.module_work.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;

import java.util.ArrayList;
import java.util.List;

public class BannerPersonalInfoModule {
    private final String TAG = "BannerInfoModule";
    public BannerInfo bannerModle = null;
    private BGABanner banner = null;
    private Context context = null;
    private BGABanner.Delegate delegate = null;
    private int itmeLayoutID = 0;
    public class BannerInfo {
        public List<String> listImgUrl = new ArrayList<>();
        public List<String> listTittle = new ArrayList<>();
        public void setData(List<AnchorInformationEntity.DataBean.UserPhotoCoversBean> beans){
            for (int i = 0; i < beans.size(); i++) {
                try {
                    AnchorInformationEntity.DataBean.UserPhotoCoversBean info = beans.get(i);
                    // Each image URL is the bean's image address with its 640 suffix appended by
                    // plain string concatenation.
                    listImgUrl.add(info.getImgAddress() + info.getSmallPhotoSuffix640());
                    listTittle.add(info.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public BannerPersonalInfoModule(Context context, int layoutID, BGABanner banner, BGABanner.Delegate delegate){
        itmeLayoutID = layoutID;
        this.banner = banner;
        this.context = context;
        this.delegate = delegate;
        bannerModle = new BannerInfo();
    }
    private void updateBannerInfo(BannerInfo bannerInfo){
        bannerModle = bannerInfo;
        banner.setVisibility(View.VISIBLE);

        // Autoplay stays off whatever the number of photos.
        banner.setAutoPlayAble(false);
        banner.setData(itmeLayoutID,bannerModle.listImgUrl, null);
        banner.setDelegate(delegate);
    }

    public void getBannerInfo(List<AnchorInformationEntity.DataBean.UserPhotoCoversBean> list){
        // A null or empty list changes nothing, not even the background.
        if( null != list && list.size() > 0){
            BannerInfo bannerInfo = new BannerInfo();
            bannerInfo.setData(list);
            // refresh the banner only when the titles have changed
            if(bannerInfo.listTittle.size() != bannerModle.listTittle.size()){
                updateBannerInfo(bannerInfo);
            }
            else{
                for(int i = 0; i < bannerInfo.listTittle.size(); i++){
                    if(!TextUtils.equals(bannerInfo.listTittle.get(i), bannerModle.listTittle.get(i))){
                        updateBannerInfo(bannerInfo);
                        break;
                    }
                }
            }
        }
    }
}
