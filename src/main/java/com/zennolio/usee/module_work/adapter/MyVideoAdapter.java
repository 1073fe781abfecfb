/*
 * Backs a RecyclerView grid of the user's videos, where an entry flagged as "add" is drawn as an
 * upload tile and the others show a thumbnail, a review label and either a duration or a coin
 * price. setDatas and setShowCheck replace the whole list, but they ignore null or empty input, so
 * the previous rows stay. In check mode, tapping a row's selector toggles that entity's select
 * flag. The selected entities and their checkbox views are kept in two parallel lists, so the same
 * index always refers to one entity and its view. After each toggle the selection is reported
 * through onDeleteVideo, while taps on the row itself go to the look listener.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.MyVideoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.videopick.VideoPicker;

import java.util.ArrayList;
import java.util.List;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyVideoViewHolder> {
    private Context context;
    /**
     * getDataList returns this same instance, so a caller that edits it changes the adapter's rows
     * without any notify call.
     */
    private ArrayList<MyVideoEntity.DataBean> dataList = new ArrayList<>();
    private onUploadVideoListener onUploadVideoListener;
    private boolean showCheck = false;//是否显示选择框
    /**
     * Checkbox views of the selected rows, kept index-aligned with deleteList: every add, remove
     * and clear is applied to both lists at the same index.
     */
    private List<View> deList = new ArrayList<>();
    private List<MyVideoEntity.DataBean> deleteList = new ArrayList<>();
    /**
     * Recomputed on every bind rather than once, from the current screen width.
     */
    private int itemWidth;

    public MyVideoAdapter(Context mcontext) {
        this.context = mcontext;
    }

    public boolean isShowCheck() {
        return showCheck;
    }

    /**
     * The mode flag is stored even when the list is null or empty, but in that case no refresh is
     * requested, so rows already on screen keep their old selector visibility until they are bound
     * again.
     */
    public void setShowCheck(boolean showCheck, ArrayList<MyVideoEntity.DataBean> dataList) {
        this.showCheck = showCheck;
        if (dataList == null || dataList.isEmpty()) {
            return;
        } else {
            this.dataList.clear();
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public List<MyVideoEntity.DataBean> getDataList() {
        return dataList;
    }

    /**
     * Removes only the first entry equal to dataBean, then redraws every row instead of running a
     * single-item removal animation; the full refresh happens even when nothing matched.
     */
    public void notifyItemRemoved(MyVideoEntity.DataBean dataBean) {
        dataList.remove(dataBean);
        notifyDataSetChanged();
    }

    /**
     * Null or empty input is ignored, so this method cannot be used to clear the grid.
     */
    public void setDatas(ArrayList<MyVideoEntity.DataBean> t) {
        if (t == null || t.isEmpty()) {
            return;
        } else {
            dataList.clear();
            dataList.addAll(t);
            notifyDataSetChanged();
        }
    }

    public void setOnUploadVideoListener(com.zennolio.usee.module_work.adapter.MyVideoAdapter.onUploadVideoListener onUploadVideoListener) {
        this.onUploadVideoListener = onUploadVideoListener;
    }

    @Override
    public MyVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_video, parent, false);
        return new MyVideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyVideoViewHolder holder, final int position) {

        // Two columns with three 5dp gaps, using integer division: on a 1080 px screen where 5dp
        // is 15 px, the width is (1080 - 45) / 2 = 517.
        itemWidth = (DeviceUtil.getWidth(context) - Utility.dip2px(context, 5) * 3) / 2;
        ViewGroup.LayoutParams layoutParams = holder.root_rel.getLayoutParams();
        layoutParams.width = itemWidth;
        holder.root_rel.setLayoutParams(layoutParams);
        // The upload tile shows only the add drawable; the thumbnail, badge, play icon, selector
        // and status label are hidden.
        if (dataList.get(position).isAdd()) {
            DebugLog.e("add_video", "add_video");
            holder.video_up_load.setVisibility(View.VISIBLE);
            holder.video_up_load.setBackgroundResource(R.drawable.add_video);
            holder.video_image.setVisibility(View.GONE);
            holder.time_coin.setVisibility(View.GONE);
            holder.vide_bofang_image.setVisibility(View.GONE);
            holder.selector_video_llt.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.GONE);
        } else {
            holder.video_up_load.setVisibility(View.GONE);
            holder.video_image.setVisibility(View.VISIBLE);
            holder.time_coin.setVisibility(View.VISIBLE);
            int audit = dataList.get(position).getAudit();//1：审核中，2：审核通过，3：未通过
            // Cover entries get a label for each of the three audit values and leave the label's
            // enabled state untouched.
            if (dataList.get(position).isCover()){
                if (audit==1){//封面，审核中
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText(context.getString(R.string.video_cover_in_review));
                }else if (audit==2){//封面,审核通过
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText(context.getString(R.string.video_cover));
                }else if (audit==3){////封面,审核不通过
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText(context.getString(R.string.video_cover_not_pass));
                }
            }else {//非封面
                // Non-cover entries enable the label while in review and disable it when rejected;
                // approved entries, and any other audit value, hide it.
                if (audit==1){//审核中
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText(context.getString(R.string.in_review));
                    holder.tv_status.setEnabled(true);
                }else if (audit==3){//审核不通过
                    holder.tv_status.setVisibility(View.VISIBLE);
                    holder.tv_status.setText(context.getString(R.string.not_pass));
                    holder.tv_status.setEnabled(false);
                }else {
                    holder.tv_status.setVisibility(View.GONE);
                }
            }
            // In check mode each row shows its entity's selection state, and entries whose video was
            // removed from dataList (deleted) leave the selection. Outside check mode, binding a
            // video row unselects the entities and their checkbox views.
            if (showCheck) {
                holder.selector_video_llt.setVisibility(View.VISIBLE);
                // Walks backwards so that removing an index does not shift the entries still to be
                // checked, and removes the same index from deList to keep the pair aligned.
                for (int i = deleteList.size() - 1; i >= 0; i--) {
                    if (!dataList.contains(deleteList.get(i))) {
                        deleteList.remove(i);
                        deList.remove(i);
                    }
                }
                holder.selector_video_image.setSelected(dataList.get(position).isSelect());
            } else {
                holder.selector_video_llt.setVisibility(View.GONE);
                for (int i = 0; i < deleteList.size(); i++) {
                    deleteList.get(i).setSelect(false);
                    deList.get(i).setSelected(false);
                }
                deleteList.clear();
                deList.clear();
            }
            String videoPhotoUrl = dataList.get(position).getVideoPhotoUrl();
            int price = dataList.get(position).getPrice();
            // Free videos show a duration: timeLength is multiplied by 1000 before timeParse, e.g.
            // 65 becomes 65000. Paid videos show the price and the coin label instead, e.g. "30 "
            // followed by the label, and hide the play icon.
            if (dataList.get(position).isFree()) {
                FrescoUtil.loadUrl(videoPhotoUrl, holder.video_image);
                int timeLength = dataList.get(position).getTimeLength();
                holder.time_coin.setText(VideoPicker.getInstance().timeParse(timeLength * 1000));
                holder.vide_bofang_image.setVisibility(View.VISIBLE);
            } else {
                FrescoUtil.loadUrl(videoPhotoUrl, holder.video_image);
                holder.time_coin.setText(price + " "+context.getString(R.string.coins_));
                holder.vide_bofang_image.setVisibility(View.GONE);
            }
        }

        // Both click handlers use the position captured when the row was bound, not the row's
        // position at the moment of the tap.
        holder.selector_video_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList.get(position).isAdd()) {
                    if (onUploadVideoListener != null)
                        onUploadVideoListener.onUploadVideo();
                } else {
                    //选择要删除的视频
                    if (dataList.get(position).isSelect()) {
                        dataList.get(position).setSelect(false);
                        holder.selector_video_image.setSelected(false);
                        int index = deleteList.indexOf(dataList.get(position));
                        if (index >= 0) {
                            deleteList.remove(index);
                            deList.remove(index);
                        }
                    } else {
                        // The entity and this row's checkbox view are appended together, so they
                        // share the new last index.
                        dataList.get(position).setSelect(true);
                        holder.selector_video_image.setSelected(true);
                        deleteList.add(dataList.get(position));
                        deList.add(holder.selector_video_image);
                    }
                    // Passes the live deleteList rather than a copy, so the receiver sees any
                    // later toggles.
                    onUploadVideoListener.onDeleteVideo(deleteList);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataList.get(position).isAdd()) {
                    if (onLookClickListener != null)
                        onLookClickListener.onUploadVideo();
                } else {
                    onLookClickListener.onLookClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface onUploadVideoListener {
        void onUploadVideo();

        void onDeleteVideo(List<MyVideoEntity.DataBean> deleteList);
    }

    /**
     * onUploadVideo is used for the add tile and onLookClick for the position of any other row.
     */
    public interface onLookClickListener {
        void onUploadVideo();

        void onLookClick(int position);
    }

    private onLookClickListener onLookClickListener;

    public void setLookClickListener(MyVideoAdapter.onLookClickListener lookClickListener) {
        onLookClickListener = lookClickListener;
    }

    /**
     * Looks up each child view once per holder, so binds only change the views' state.
     */
    public static class MyVideoViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView video_image;
        private ImageView vide_bofang_image;
        private TextView time_coin;
        private LinearLayout selector_video_llt;
        private ImageView selector_video_image;
        private TextView tv_status;
        private RelativeLayout root_rel;
        private SimpleDraweeView video_up_load;

        public MyVideoViewHolder(View itemView) {
            super(itemView);
            video_image = (SimpleDraweeView) itemView.findViewById(R.id.video_image);
            vide_bofang_image = (ImageView) itemView.findViewById(R.id.vide_bofang_image);
            time_coin = (TextView) itemView.findViewById(R.id.time_coin);
            selector_video_llt = (LinearLayout) itemView.findViewById(R.id.selector_video_llt);
            selector_video_image = (ImageView) itemView.findViewById(R.id.selector_video_image);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            root_rel = (RelativeLayout) itemView.findViewById(R.id.root_rel);
            video_up_load = (SimpleDraweeView) itemView.findViewById(R.id.video_up_load);
        }
    }
}
