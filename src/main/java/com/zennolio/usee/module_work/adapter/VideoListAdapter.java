/*
 * Lays out one user's videos as a two-column grid of cards, each sized to half the screen, showing
 * either a clear cover or a blurred, locked one. The constructor computes the card width once.
 * onBindViewHolder applies that width and reads the video at the position. It then decides the
 * lock state from the owner uid, the signed-in user in AppStatus and the video's free and cost
 * flags. Finally it routes card taps to the listener set through setLookClickListener.
 */
package com.zennolio.usee.module_work.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.videopick.VideoPicker;

import java.util.List;

/**
 * 秀场列表
 *
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    List<AnchorInformationEntity.DataBean.UserVideosBean> userVideosBeanList;
    private Context context;
    private int itemWidth = 0;
    /**
     * Owner of the listed videos; compared with the signed-in user's id to decide whether covers
     * are locked.
     */
    private long uid;

    /**
     * Card width is the screen width minus three 5dp gaps, halved: on a 1080px screen where 5dp is
     * 15px, (1080 - 45) / 2 = 517px.
     */
    public VideoListAdapter(Context context, List<AnchorInformationEntity.DataBean.UserVideosBean> userVideosBeanList, long uid) {
        this.context = context;
        this.userVideosBeanList = userVideosBeanList;
        this.uid = uid;
        //两列排布，屏幕宽度减去三个间距后平分
        itemWidth = (DeviceUtil.getWidth(context) - Utility.dip2px(context, 5) * 3) / 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sercet_video_info_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Every bind reapplies the precomputed width, so recycled views keep matching the
            // two-column layout.
            ViewGroup.LayoutParams layoutParams = holder.rl_secret_video.getLayoutParams();
            layoutParams.width = itemWidth;
            //布局宽度设置
            holder.rl_secret_video.setLayoutParams(layoutParams);
            //秀场图片显示
            AnchorInformationEntity.DataBean.UserVideosBean userVideosBean = userVideosBeanList.get(position);
            //收费视频
            boolean costVideo = userVideosBean.isCostVideo();
            //免费视频
            boolean free = userVideosBean.isFree();
            //视频小图
            String videoPhotoUrl = userVideosBean.getVideoPhotoUrl() +
                    userVideosBean.getSmallPhotoSuffix();
            // The owner viewing their own list, or a VIP viewer, sees the plain cover with no lock
            // whatever the video's flags.
            if (uid == AppStatus.ownUserInfo.getUserId() || AppStatus.ownUserInfo.isVip()) {
                holder.iv_lock.setVisibility(View.GONE);
                FrescoUtil.loadUrl(videoPhotoUrl, holder.sd_photo_covers);
            } else {
                //是免费视频
                if (free) {
                    holder.iv_lock.setVisibility(View.GONE);
                    FrescoUtil.loadUrl(videoPhotoUrl, holder.sd_photo_covers);
                } else if (costVideo) {//是收费视频
                    holder.iv_lock.setVisibility(View.GONE);
                    FrescoUtil.loadUrl(videoPhotoUrl, holder.sd_photo_covers);
                } else {//不是免费视频
                    // Only a video that is neither free nor marked as cost, seen by someone who is
                    // neither its owner nor a VIP, gets the lock icon and the blurred cover.
                    holder.iv_lock.setVisibility(View.VISIBLE);
                    FrescoUtil.showUrlBlur(holder.sd_photo_covers, videoPhotoUrl, 5, 10);
                }
            }
            long totleTime = userVideosBean.getTimeLength();
            // The stored length is multiplied by 1000 before VideoPicker's timeParse formats it
            // for the label.
            holder.tv_video_total_time.setText(VideoPicker.getInstance().timeParse(totleTime * 1000));

            // The listener is called without a check, so setLookClickListener must be called
            // before any card can be tapped; it receives the view, the bound item and its
            // position.
            holder.rl_secret_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLookClickListener.onLookClick(v, userVideosBean, position);
                }
            });
        } catch (Exception e) {
            // Any exception while binding, such as an out-of-range position, is printed and the
            // card keeps whatever state it had reached.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return userVideosBeanList.size();
    }

    /**
     * Only the list reference is replaced; no notify call is made here.
     */
    public void setData(List<AnchorInformationEntity.DataBean.UserVideosBean> userVideosBeanList) {
        this.userVideosBeanList = userVideosBeanList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView sd_photo_covers;//秀场封面
        public RelativeLayout rl_secret_video;
        public TextView tv_video_total_time;//视频总时长
        public ImageView iv_lock;

        public ViewHolder(View view) {
            super(view);
            sd_photo_covers = view.findViewById(R.id.sd_photo_covers);
            rl_secret_video = view.findViewById(R.id.rl_secret_video);
            tv_video_total_time = view.findViewById(R.id.tv_video_total_time);
            iv_lock = view.findViewById(R.id.iv_lock);
        }
    }

    public void setLookClickListener(onLookClickListener onLookClickListener){
        this.onLookClickListener = onLookClickListener;
    }

    private onLookClickListener onLookClickListener;
    public interface onLookClickListener{
        void onLookClick(View v, AnchorInformationEntity.DataBean.UserVideosBean userVideosBean, int position);
    }
}
