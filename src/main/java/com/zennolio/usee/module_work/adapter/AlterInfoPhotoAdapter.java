/*
 * Shows a user's photos as Fresco image tiles, where an item flagged isAdd is an "add photo" tile
 * and every other item shows an image loaded from its address. Callers fill the list with
 * setDatas, register the two listeners, and remove entries with notifyItemRemoved(DataBean).
 * onBindViewHolder sends taps on the add tile to OnItemClickListener and taps on a photo to
 * OnItemDelClickListener. The adapter owns the list but also hands it out through getDataList, so
 * edits made through that reference only appear after a notify call.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.UserPhotoEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class AlterInfoPhotoAdapter extends RecyclerView.Adapter<AlterInfoPhotoAdapter.ViewHolder> {
    /**
     * Backing list. It is created here and never reassigned, so getDataList and getItemCount never
     * see null.
     */
    private List<UserPhotoEntity.DataBean> dataList=new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private OnItemDelClickListener delClickListener;

    public AlterInfoPhotoAdapter(Context context) {
        this.context = context;
    }
    /**
     * Returns the adapter's own list rather than a copy, so callers can read or change the
     * displayed items directly.
     */
    public List<UserPhotoEntity.DataBean> getDataList() {
        return dataList;
    }
    public void setDelClickListener(OnItemDelClickListener delClickListener) {
        this.delClickListener = delClickListener;
    }
    public void setOnItemClick(OnItemClickListener listener){
        this.listener = listener;
    }
    /**
     * A null or empty argument returns early and leaves the previous items on screen. Otherwise
     * the contents are copied in, so later changes to the caller's list do not reach the adapter.
     */
    public void setDatas(ArrayList<UserPhotoEntity.DataBean> lists){
        if (lists == null || lists.isEmpty()) {
            return;
        }
        dataList.clear();
        dataList.addAll(lists);
        notifyDataSetChanged();
    }
    /**
     * Removes by equality through List.remove(Object), which drops only the first equal element.
     * If no element matches, nothing is removed but the whole list is still redrawn. This
     * overloads RecyclerView's notifyItemRemoved(int) with a different parameter type.
     */
    public void notifyItemRemoved(UserPhotoEntity.DataBean dataBean){
        dataList.remove(dataBean);
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageView;
        public ViewHolder(View v) {
            super(v);
            imageView = (SimpleDraweeView) v.findViewById(R.id.item_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_alter_info, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The add tile gets the plus drawable only at positions 0 to 7. For example, an add item
        // at position 8 has no image set in this branch.
        if (dataList.get(position).isAdd()) {
                // 添加项显示+号
                if (position <= 7){
                    holder.imageView.setImageResource(R.drawable.add_image);
                }

            }else {
                FrescoUtil.loadUrl(dataList.get(position).getImgAddress(), holder.imageView);
            }
                // Each tap checks the item's isAdd flag at that moment. The delete listener gets
                // both the item and the position captured when the view was bound.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dataList.get(position).isAdd()){// 添加照片的点击事件
                            if (listener!=null){
                                listener.OnItemClick(dataList.get(position));
                            }
                        }else{
                            if (delClickListener!=null){// 删除照片的点击事件
                                delClickListener.OnItemDelClick(dataList.get(position),position);
                            }
                        }
                    }
                });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }
    public interface OnItemClickListener {
        void OnItemClick(UserPhotoEntity.DataBean item);
    }
    public interface OnItemDelClickListener {
        void OnItemDelClick(UserPhotoEntity.DataBean item,int position);
    }

}
