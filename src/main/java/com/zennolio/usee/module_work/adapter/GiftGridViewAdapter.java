/*
 * Shows one page of a gift grid, where each adapter instance covers at most eight gifts of a
 * shared list, chosen by its page index. getItemCount and getItemId turn page-local positions into
 * list indexes. onBindViewHolder draws the name, icon and a price or label, and clicks go to an
 * OnItemClickListener. A gift flagged for auto-select is clicked programmatically once, when it is
 * bound.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;

import java.util.List;

public class GiftGridViewAdapter extends RecyclerView.Adapter<GiftGridViewAdapter.GiftViewHolder> {

    // gifts shown per page
    private static final int GIFT_COUNT = 8;

    private List<Gift> list = null;
    /**
     * Captured once in the constructor, so gifts added to the list later are not counted.
     */
    private int size;
    private int mCurrentPage;
    private int width;
    private LayoutInflater inflater;
    private Context context;

    public GiftGridViewAdapter(Context context, List<Gift> list, int currentPage) {
        this.list = list;
        this.mCurrentPage = currentPage;
        size = list.size();
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Icon decode size of 40dp, converted to pixels.
        width = DeviceUtil.dp2px(context, 40);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflater.inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {
        // Maps the page-local position to a list index: on page 2, position 3 reads list index 3 +
        // 2 * 8 = 19.
        final Gift data = list.get((int) getItemId(position));
        holder.tvGiftName.setText(data.getName());
        Drawable drawable = context.getResources().getDrawable(R.drawable.coin);
        // setCompoundDrawables draws nothing without bounds, so the coin is sized to a 12dp square
        // here.
        drawable.setBounds(0, 0, DeviceUtil.dp2px(context, 12), DeviceUtil.dp2px(context, 12));
        // The icon and text are cleared first because holders are recycled and only the last
        // branch sets an icon.
        holder.grid_item_price.setCompoundDrawables(null, null, null, null);
        holder.grid_item_price.setText("");
        // Gifts of the AppStatus.giftType type get a label only when their name equals the luck or
        // vip gift string. Otherwise the price line stays empty.
        if (data.getType() == AppStatus.giftType) {
            if (ApplicationUtils.getString(R.string.luck_gift).equals(data.getName())) {
                holder.grid_item_price.setText(ApplicationUtils.getString(R.string.luck_gift));
            }
            if (ApplicationUtils.getString(R.string.vip_gift).equals(data.getName())) {
                holder.grid_item_price.setText(ApplicationUtils.getString(R.string.vip_gift));
            }
        } else if (data.getType()==5){
            holder.grid_item_price.setText(ApplicationUtils.getString(R.string.special_gift));
        }else {
            holder.grid_item_price.setCompoundDrawables(drawable,null,null,null);
            holder.grid_item_price.setText(String.valueOf(data.getPrice()));
        }
        FrescoUtil.loadUrl(data.getIcon(), holder.grid_item_img,width,width);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The listener receives the position within this page, not the list index, so
                    // add mCurrentPage * 8 to find the gift.
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // Positions 4 and up are pulled up by 10dp. The else resets the margin to 0 because a
        // recycled view may still carry the negative value.
        if (position > 3)
            marginLayoutParams.topMargin = -DeviceUtil.dp2px(context, 10);
        else
            marginLayoutParams.topMargin = 0;
        holder.itemView.setLayoutParams(marginLayoutParams);


        // performClick runs the listener set above. Clearing the flag afterwards stops the click
        // from repeating every time the cell is rebound.
        if (data.isAutoSelect()){
            holder.itemView.performClick();
            data.setAutoSelect(false);
        }
    }


    @Override
    public long getItemId(int position) {
        return position + mCurrentPage * GIFT_COUNT;
    }

    @Override
    public int getItemCount() {
        // Returns the gifts left after earlier pages, capped at eight: with 19 gifts, page 1 gives
        // min(11, 8) = 8 and page 2 gives 3.
        return size - mCurrentPage * GIFT_COUNT < GIFT_COUNT ? size - mCurrentPage * GIFT_COUNT : GIFT_COUNT;
    }


    class GiftViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView grid_item_img;
        TextView grid_item_price;
        TextView tvGiftName;

        GiftViewHolder(View itemView) {
            super(itemView);
            grid_item_img = (SimpleDraweeView) itemView.findViewById(R.id.grid_item_img);
            grid_item_price = (TextView) itemView.findViewById(R.id.grid_item_price);
            tvGiftName = (TextView) itemView.findViewById(R.id.tv_gift_name);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set, and clicks are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }

}
