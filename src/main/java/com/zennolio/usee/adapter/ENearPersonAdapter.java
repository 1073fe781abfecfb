/*
 * Binds each NearPerson to the e_item_near_person row, showing avatar, distance text and nickname;
 * tapping the avatar opens EUserPersonalInfoActivity for that person's id.
 */
package com.zennolio.usee.adapter;

import android.view.View;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EUserPersonalInfoActivity;
import com.zennolio.usee.entity.NearPerson;

import java.util.List;

public class ENearPersonAdapter extends BaseQuickAdapter<NearPerson, BaseViewHolder> {


    public ENearPersonAdapter(List<NearPerson> data) {
        super(R.layout.e_item_near_person, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NearPerson item) {
        SimpleDraweeView imgHead = helper.getView(R.id.img_head);
        FrescoUtil.loadUrl(item.getSmallImage(), imgHead);
        helper.setText(R.id.tv_distance, item.getDistance());
        helper.setText(R.id.tv_name, item.getNickName());
        // A new listener is set on each bind, so a recycled row opens the profile of the item it
        // now shows.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUserPersonalInfoActivity.startActivity(helper.itemView.getContext(), item.getId());
            }
        });
    }

}
