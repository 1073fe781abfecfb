/*
 * Shows a dynamic's images in square cells, loading each one from a URL, from a local file, or
 * from a string that AESUtil decrypts first. Images from another user with a positive cost are
 * blurred for viewers without VIP unless isPay is true; in every other case the image loads
 * unchanged.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.widget.SquareSimpleDraweeView;

import java.util.List;

public class DynamicImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean isPay;
    private int userId;
    private boolean hasPay = false;
    private int cost;
    /**
     * Overwritten on every bind, so it holds only the last bound row's address.
     */
    private String imgAddress;
    public DynamicImageAdapter(@Nullable List<String> data, boolean isPay, int userId, int cost) {
        super(R.layout.item_dynamic_image_image,data);
        this.isPay = isPay;
        this.userId = userId;
        this.cost = cost;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (item.startsWith("http")||item.startsWith("file:///")){
            imgAddress = item;
        }else {
            imgAddress = AESUtil.decryptString(item, "xinxinkjonevideo");
        }
        SquareSimpleDraweeView imageView = helper.getView(R.id.image);
        // Blurring is possible only when all three hold: the viewer is not the owner, cost is
        // above zero, and the viewer is not VIP.
        if (AppStatus.ownUserInfo.getUserId() != Integer.valueOf(userId) &&
                cost > 0 &&
                !AppStatus.ownUserInfo.isVip()) {
            if (isPay){
                FrescoUtil.loadUrl(imgAddress, imageView);
            }else {
                FrescoUtil.showUrlBlur(imageView,imgAddress,10,10);
            }
        }else{
            FrescoUtil.loadUrl(imgAddress,imageView);
        }
    }
}
