/*
 * Binds anchor search results to search_anchor_item rows, showing id, nickname, avatar and an
 * online status label with a matching dot. A tap on a row goes to the onLookClickListener set
 * through setLookClickListener, which receives the row's view and its AttentionAndFansInfo.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.AttentionAndFansInfo;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAnchorListAdapter extends BaseQuickAdapter<AttentionAndFansInfo,BaseViewHolder> {
    private Context context;
    /**
     * Same list passed to the superclass; convert reads its size to find the last row.
     */
    List<AttentionAndFansInfo> data = new ArrayList<>();
    private onLookClickListener onLookClickListener;

    public interface onLookClickListener {
        void onLookClick(View v, AttentionAndFansInfo position);
    }

    public void setLookClickListener(SearchAnchorListAdapter.onLookClickListener onLookClickListener) {
        this.onLookClickListener = onLookClickListener;
    }

    public SearchAnchorListAdapter(@Nullable List<AttentionAndFansInfo> data, SearchActivity context) {
        super(R.layout.search_anchor_item,data);
        this.data = data;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AttentionAndFansInfo item) {
        // The divider under a row is hidden only on the last row. For example, with 5 results,
        // position 4 hides it and positions 0 to 3 show it.
        if (helper.getLayoutPosition() == data.size()-1){
            helper.getView(R.id.v_bottom_line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.v_bottom_line).setVisibility(View.VISIBLE);
        }
        int anchorId = item.getId();
        helper.setText(R.id.tv_id,"ID " + String.valueOf(anchorId));
        String nickName = item.getNickName();
        helper.setText(R.id.tv_name,nickName);
        String smallImage = item.getSmallImage();
        SimpleDraweeView head_image = helper.getView(R.id.head_image);
        // Null, empty and the literal text "null" all count as no avatar, and the default head is
        // shown.
        if(smallImage!=null &&!smallImage.equals("") &&!smallImage.equals("null")){
            String image_url = smallImage;

            if(!image_url.startsWith("http")){
                image_url = "http://" + image_url;
            }
            FrescoUtil.loadUrl(image_url,head_image);
        }else{
            head_image.setImageResource(R.drawable.defaulthead);
        }

        ImageView iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        int  userStatus = item.getUserStatus();
        // Status 0, 1 and 2 pick the offline, online and chatting texts and dots. Any other value
        // sets neither, so a recycled row keeps its earlier status.
        if(userStatus==0){
            //离线
            helper.setText(R.id.tv_is_online_or_not,context.getResources().getString(R.string.is_off_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_off_line);
        }else if (userStatus==1){
            //在线
            helper.setText(R.id.tv_is_online_or_not,context.getResources().getString(R.string.is_on_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_green);
        }else if (userStatus==2){
            //聊天
            helper.setText(R.id.tv_is_online_or_not,context.getResources().getString(R.string.is_chatting));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_chatting);
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setLookClickListener must be called before any
                // row is tapped.
                onLookClickListener.onLookClick(v,item);

            }
        });
    }
}
