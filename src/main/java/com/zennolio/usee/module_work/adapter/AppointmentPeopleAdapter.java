/*
 * Supplies the avatar images for the horizontal participant row inside each appointment card. Each
 * item is an image address loaded with Fresco. getItemCount caps how many avatars appear.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.R;

import java.util.List;

public class AppointmentPeopleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private onListener listener;
    public AppointmentPeopleAdapter(@Nullable List<String> data) {
        super(R.layout.item_appointment_people, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final SimpleDraweeView imgHead = helper.getView(R.id.img_people_head);
        FrescoUtil.loadUrl(item, imgHead);
    }

    @Override
    public int getItemCount() {
        // Shows at most five avatars. For example, 8 addresses give 5 rows, 3 give 3, and a null
        // list gives 0. The rest of the data stays in the list but is never bound.
        if (mData != null && mData.size() <= 5) {
            return mData.size();
        } else if (mData != null && mData.size() > 5) {
            return 5;

        } else {
            return 0;
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    public interface onListener {
        void onHeadClick();
    }
}
