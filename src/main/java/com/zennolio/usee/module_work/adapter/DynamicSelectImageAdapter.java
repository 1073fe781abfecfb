/*
 * Lists the photos picked for a new dynamic, each with a close button that removes that photo from
 * the adapter. When the last photo is removed, the registered onDelAllListener is told.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;

import java.util.List;

public class DynamicSelectImageAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {
    private onDelAllListener listener;

    public DynamicSelectImageAdapter(@Nullable List<PhotoInfo> data) {
        super(R.layout.item_dynamic_select_image, data);
    }

    /**
     * Lets a caller use another layout, which must still have the image and img_close views.
     */
    public DynamicSelectImageAdapter(int layoutResId, @Nullable List<PhotoInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, PhotoInfo item) {
        SimpleDraweeView img = helper.getView(R.id.image);
        FrescoUtil.loadUrl(item.getFilePath(), img);
        helper.getView(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after earlier removals
                // have shifted rows.
                int index = helper.getAdapterPosition();
                remove(index);
                // mData is the list the base adapter removes from, so a size of zero means every
                // photo is gone.
                if (mData.size() == 0 && listener != null){
                    listener.onDelAll();
                }
            }
        });
        // Tapping the image has no effect.
        helper.getView(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setListener(onDelAllListener listener) {
        this.listener = listener;
    }

    public interface onDelAllListener{
        void onDelAll();
    }
}
