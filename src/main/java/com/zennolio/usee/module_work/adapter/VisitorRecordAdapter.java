/*
 * Shows visitors as a row of avatars. Each visitor's small image is loaded with Fresco, and a tap
 * on an avatar passes that position to the listener set through setOnItemClickListener.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.UserVisitorEntity;
import com.zennolio.usee.module_work.R;

import java.util.List;

public class VisitorRecordAdapter extends RecyclerView.Adapter<VisitorRecordAdapter.GiftViewHolder> {
    private Context context;
    List<UserVisitorEntity.DataBean> list;
    private int size;
    private LayoutInflater inflater;
    private int width;
    
    public VisitorRecordAdapter(Context context, List<UserVisitorEntity.DataBean> list) {
        this.list = list;
        // Count is taken once at construction; getItemCount reads list.size() instead, so later
        // changes to the list show in the count.
        this.size = list.size();
        this.context = context;
        // The inflater comes from the constructor's context, not from the parent passed to
        // onCreateViewHolder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        width = DeviceUtil.dp2px(context, 40);
        
    }
    
    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflater.inflate(R.layout.item_visitor_record, parent, false));
    }
    
    /**
     * Because getItemId returns the position itself, the item looked up is the one at the bound
     * position.
     */
    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        //头像
        FrescoUtil.loadUrl(list.get((int) getItemId(position)).getSmallImage(), holder.sd_visitor_record);
        // Taps are ignored until a listener has been set.
        holder.sd_visitor_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
    
    @Override
    public int getItemCount() {
        return list.size();
    }
    
    class GiftViewHolder extends RecyclerView.ViewHolder {
        
        SimpleDraweeView sd_visitor_record;
        
        GiftViewHolder(View view) {
            super(view);
            sd_visitor_record = view.findViewById(R.id.sd_visitor_record);
        }
    }
    
    public interface OnItemClickListener {
        public void onItemClick(View v, int position);
    }
    
    private OnItemClickListener mOnItemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    
    /**
     * Id equals position, so an item's id shifts whenever items before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
