/*
 * Shows a user's secret photos as tiles, each about a third of the screen wide. For each photo it
 * picks one of three ways to show it: a plain load, a decrypt and load, or a blurred preview with
 * a lock icon. The viewing account's owner and VIP users see every photo unblurred. Anyone else
 * sees free photos as stored, paid photos decrypted, and unbought paid photos blurred. Taps pass
 * the photo and its position to onLookClickListener. The list is held by reference.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.List;

public class SercerPhotoListAdapter extends RecyclerView.Adapter<SercerPhotoListAdapter.ViewHolder> {
    private List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret;
    private Context context;
    /**
     * Three tiles with four 5dp gaps: a 1080px screen where 5dp is 15px gives (1080 - 60) / 3 =
     * 340px.
     */
    private int widthforThree = 0;
    /**
     * Scratch value shared across binds; it is set and used within a single onBindViewHolder call.
     */
    private String imgAddress;
    private long uid;

    public SercerPhotoListAdapter(Context context, List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret,long uid) {
        this.context = context;
        this.userSecretPhotoSecret = userSecretPhotoSecret;
        this.uid = uid;
        widthforThree = (DeviceUtil.getWidth(context) - Utility.dip2px(context, 5) * 4) / 3;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sercet_photo_info_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Any exception thrown while binding is caught and printed, so that row stays partly bound.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            ViewGroup.LayoutParams layoutParams = holder.rl_secret_photo.getLayoutParams();
            layoutParams.width = widthforThree;
            holder.rl_secret_photo.setLayoutParams(layoutParams);
            final AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean userSecretPhotoSecretBean = userSecretPhotoSecret.get(position);
            boolean costPhoto = userSecretPhotoSecretBean.isCostPhoto();
            boolean free = userSecretPhotoSecretBean.isFree();
            // The blur and lock rules apply only when the shown uid is not the current user and
            // the current user is not VIP.
            if (uid != AppStatus.ownUserInfo.getUserId() && !AppStatus.ownUserInfo.isVip()){
                if (free){
                    //免费
                    imgAddress = userSecretPhotoSecretBean.getImgAddress();
                    holder.iv_lock.setVisibility(View.GONE);
                    // The small-photo suffix is appended to ask for the thumbnail version of the
                    // image.
                    FrescoUtil.loadUrl(imgAddress + userSecretPhotoSecretBean.getSmallPhotoSuffix(),holder.sd_photo_covers);
                }else {
                    //收费
                    imgAddress = AESUtil.decryptString(userSecretPhotoSecretBean.getImgAddress(), "AES_KEY_PLACEHOLDER");
                    if (costPhoto){
                        //已购买
                        holder.iv_lock.setVisibility(View.GONE);
                        FrescoUtil.loadUrl(imgAddress + userSecretPhotoSecretBean.getSmallPhotoSuffix(),holder.sd_photo_covers);
                    }else {
                        // Paid and not yet bought: the lock is shown over a blurred thumbnail.
                        holder.iv_lock.setVisibility(View.VISIBLE);
                        //未购买
                        FrescoUtil.showUrlBlur(holder.sd_photo_covers, imgAddress + userSecretPhotoSecretBean.getSmallPhotoSuffix(), 5, 10);
                    }
                }
            }else {
                // For the owner or a VIP, the address may already be a plain http(s) URL; anything
                // else is treated as encrypted and decrypted.
                if (userSecretPhotoSecretBean.getImgAddress().startsWith("http")) {
                    imgAddress = userSecretPhotoSecretBean.getImgAddress();
                } else {
                    imgAddress = AESUtil.decryptString(userSecretPhotoSecretBean.getImgAddress(), "AES_KEY_PLACEHOLDER");
                }
                holder.iv_lock.setVisibility(View.GONE);
                FrescoUtil.loadUrl(imgAddress + userSecretPhotoSecretBean.getSmallPhotoSuffix(), holder.sd_photo_covers);
            }
            // The bound bean and position are passed on to the look listener on tap.
            holder.rl_secret_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLookClickListener.onLookClick(v, userSecretPhotoSecretBean, position);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return userSecretPhotoSecret.size();
    }

    /**
     * Swaps in the new list without notifying; the caller has to refresh the adapter.
     */
    public void setData(List<AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean> userSecretPhotoSecret) {
        this.userSecretPhotoSecret = userSecretPhotoSecret;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sd_photo_covers;
        private RelativeLayout rl_secret_photo;
        private ImageView iv_lock;

        public ViewHolder(View view) {
            super(view);
            sd_photo_covers = (SimpleDraweeView) view.findViewById(R.id.sd_photo_covers);
            iv_lock = (ImageView) view.findViewById(R.id.iv_lock);
            rl_secret_photo = (RelativeLayout) view.findViewById(R.id.rl_secret_photo);
        }
    }

    /**
     * Receives tile taps; set it through setLookClickListener.
     */
    private onLookClickListener onLookClickListener;

    public void setLookClickListener(onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    public interface onLookClickListener {
        void onLookClick(View v,AnchorInformationEntity.DataBean.UserSecretPhotoSecretBean data,int position);
    }
}
