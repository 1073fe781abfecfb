/*
 * Shows a list of Image records in a ViewPager, reusing a pool of four PhotoDraweeView instances.
 * instantiateItem takes a view from the pool and resolves the image path: file paths are used as
 * they are, strings not starting with http are decrypted first, and remote addresses get a
 * thumbnail suffix for the low-resolution URL. It then loads the image either sharp or blurred,
 * depending on the owner, VIP status, free flag and cost flag. destroyItem clears the view and
 * returns it to the pool. refreshData marks an image as paid and, because getItemPosition returns
 * POSITION_NONE, makes every page rebuild.
 */
package com.zennolio.usee.module_work.utils.photopreview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.view.photodraweeview.OnPhotoTapListener;
import com.ixderen.module.lib.view.photodraweeview.PhotoDraweeView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.global.ImConfig;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    List<Image> mImgList;
    /**
     * Four pooled views cap how many pages can be live at once; ViewPager's default offscreen
     * limit of one keeps at most three.
     */
    private List<PhotoDraweeView> viewList = new ArrayList<PhotoDraweeView>(4);
    private Context mContext;
    private OnItemClickListener mListener;


    public ImagePagerAdapter(Context context, List<Image> urlList) {
        this.mContext = context;
        createImageViews();
        this.mImgList = urlList;
    }

    /**
     * 创建viewpage
     */
    private void createImageViews() {
        for (int i = 0; i < 4; i++) {
            PhotoDraweeView pdv = new PhotoDraweeView(mContext);
            pdv.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            viewList.add(pdv);
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mImgList == null ? 0 : mImgList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof PhotoDraweeView) {
            PhotoDraweeView pdv = (PhotoDraweeView) object;
            // Clearing the image before pooling keeps a reused view from briefly showing the
            // previous picture.
            pdv.setImageDrawable(null);
            viewList.add(pdv);
            container.removeView(pdv);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoDraweeView pdv = viewList.remove(0);
        final Image image = mImgList.get(position);
        container.addView(pdv);
        // lowUrl stays empty for file paths, so local images load without a thumbnail stage.
        String url, lowUrl = "";
        url = image.getPath();
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("file")) {
                if (!url.startsWith("http")) {
                    url = AESUtil.decryptString(url, "AES_KEY_PLACEHOLDER");
                }
                lowUrl = url + ImConfig.THUMB_SUF_h_200;
            }
            Log.d("ImagePagerAdapter", "instantiateItem: Fresco 加载的图片地址" + url);

            // The first four branches all load unblurred, so only images that are not the user's
            // own and not free or paid, viewed by a non-VIP user, go to showUrlBlur. An empty path
            // skips loading, but the listeners are still set.
            if (image.getId() == AppStatus.ownUserInfo.getUserId()) {
        /*如果是本人图片，加载原图*/
                pdv.setPhotoUri(lowUrl, url, true, mContext);
            } else if (AppStatus.ownUserInfo.isVip()) {
        /*如果是vip*/
                pdv.setPhotoUri(lowUrl, url, true, mContext);
            } else if (image.isIsfree()) {
        /*如果是免费图片*/
                pdv.setPhotoUri(lowUrl, url, true, mContext);
            } else if (image.isCostPhoto()) {
                pdv.setPhotoUri(lowUrl, url, true, mContext);
            } else {
        /*非vip的模糊图*/
                pdv.showUrlBlur(lowUrl, url, true, mContext, 5, 10);
            }
        }

        pdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, image);
                }
            }
        });

        // Photo taps go to the plain View.OnClickListener, not to the OnItemClickListener used for
        // view clicks.
        pdv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
        return pdv;
    }

    /**
     * Leaves strings starting with http unchanged and decrypts any other string with AESUtil.
     */
    private String deciphering(String low) {
        if (low.startsWith("http")) {
        /*非密文状态*/

        } else {
            low = AESUtil.decryptString(low, "AES_KEY_PLACEHOLDER");
        }

        return low;
    }

    // 单击图片的回调事件
    View.OnClickListener onClickListener;
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    public interface OnItemClickListener {
        void onItemClick(int position, Image image);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * index must lie within mImgList; once the cost flag is set, the rebuilt page for that image
     * loads unblurred.
     */
    public void refreshData(int index) {
        mImgList.get(index).setCostPhoto(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every live page
        // instead of keeping them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The identity check works because instantiateItem returns the page view itself as the
        // key.
        return arg0 == arg1;
    }


}
