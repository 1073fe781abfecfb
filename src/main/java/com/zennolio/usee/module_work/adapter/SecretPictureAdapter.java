/*
 * Shows the current user's own secret photos in a RecyclerView grid. Entries flagged as "add"
 * appear as an add-image tile; the others show the photo with an audit status label and, for paid
 * photos, a coin price. Items arrive through setDatas and leave through notifyItemRemoved, both
 * working on the adapter's own list. A tap on the image goes to OnItemClickListener for add tiles
 * and to OnItemDelClickListener, with the position, for photo tiles. Paid photo addresses are
 * decrypted with AESUtil before FrescoUtil loads them, and free addresses are loaded as stored.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.UserPhotoSecretEntity;
import com.zennolio.usee.module_work.R;

import java.util.ArrayList;
import java.util.List;

public class SecretPictureAdapter extends RecyclerView.Adapter<SecretPictureAdapter.ViewHolder> {

    /**
     * Owned by the adapter: setDatas copies into it, and getDataList hands out this same list, so
     * outside edits change what is shown without any notify call.
     */
    private List<UserPhotoSecretEntity.DataBean> dataList;
    private OnItemClickListener listener;
    private Context context;
    private OnItemDelClickListener delClickListener;

    public SecretPictureAdapter(Context context) {
        dataList = new ArrayList<>();
        this.context = context;
    }

    public List<UserPhotoSecretEntity.DataBean> getDataList(){
        return dataList;
    }

    public void setDelClickListener(OnItemDelClickListener listener) {
        delClickListener = listener;
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null or empty input is ignored and the current items stay on screen; otherwise the contents
     * are replaced and every row is refreshed.
     */
    public void setDatas(ArrayList<UserPhotoSecretEntity.DataBean> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        dataList.clear();
        dataList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Takes a DataBean, so it does not override the framework's notifyItemRemoved(int). It removes
     * the first element that List.remove finds equal and then refreshes all rows instead of
     * animating one removal.
     */
    public void notifyItemRemoved(UserPhotoSecretEntity.DataBean datas) {
        dataList.remove(datas);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_secret_picure, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // An add tile is only restyled when it sits in positions 0 to 7, the first eight slots.
        if (dataList.get(position).isAdd()) {
            if (position <= 7) {
                holder.imageView.setImageResource(R.drawable.add_image);
                holder.price_text.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.GONE);
            }
        } else {
            // Audit 1 shows the in-review label on red, audit 3 shows not-pass on grey, and any
            // other value hides the label.
            int audit = dataList.get(position).getAudit();
            if (audit == 1) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText(context.getString(R.string.in_review));
                holder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.color_FF0444));
            } else if (audit == 3) {
                holder.tv_status.setVisibility(View.VISIBLE);
                holder.tv_status.setText(context.getString(R.string.not_pass));
                holder.tv_status.setBackgroundColor(context.getResources().getColor(R.color.color_999999));
            } else {
                holder.tv_status.setVisibility(View.GONE);
            }
            String imgAddress = dataList.get(position).getImgAddress();
            int secretPhotoPrice = dataList.get(position).getSecretPhotoPrice();
            // Free photos hide the price and load the stored address. Paid ones show "price coins"
            // (a price of 30 gives "30 " plus the coins string) and load the decrypted address.
            if (dataList.get(position).isFree()) {
                //免费
                holder.price_text.setVisibility(View.GONE);
                FrescoUtil.loadUrl(imgAddress, holder.imageView);
            } else {
                //收费
                holder.price_text.setVisibility(View.VISIBLE);
                holder.price_text.setText(secretPhotoPrice + " "+context.getString(R.string.coins_));
                FrescoUtil.loadUrl(AESUtil.decryptString(imgAddress,"AES_KEY_PLACEHOLDER"),holder.imageView);
            }
        }


        //item点击事件
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            // The position is the one captured at bind time, and isAdd is read again when the tap
            // happens.
            @Override
            public void onClick(View v) {
                //判断是添加还是预览
                if (dataList.get(position).isAdd()) {
                    if (listener != null) {
                        listener.OnItemClick(dataList.get(position));
                    }
                } else {
                    if (delClickListener != null) {
                        delClickListener.OnItemDelClick(dataList.get(position), position);
                    }
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Caches the image, price and status views of the item_image_secret_picure layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView imageView;
        private TextView price_text,tv_status;

        public ViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.item_image);
            price_text= (TextView) view.findViewById(R.id.price_text);
            tv_status= (TextView) view.findViewById(R.id.tv_status);
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(UserPhotoSecretEntity.DataBean data);
    }

    public interface OnItemDelClickListener {
        void OnItemDelClick(UserPhotoSecretEntity.DataBean data, int position);
    }

}
