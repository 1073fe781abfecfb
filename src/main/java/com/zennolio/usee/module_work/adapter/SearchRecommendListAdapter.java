/*
 * Lays out recommended anchors as square grid cells built from fm_homepage_item, each showing a
 * picture, nickname, id, per-minute coin price, address and online status. convert copies the
 * item's values into adapter fields and stores the row's views in more fields. showSmall then
 * reads both to fill the small overlay while hiding the large one. These fields therefore always
 * describe the row bound last, and showSmall is only valid after convert has set them.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.RecommendEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class SearchRecommendListAdapter extends BaseQuickAdapter<RecommendEntity.DataBean,BaseViewHolder> {

    private final int width;
    List<RecommendEntity.DataBean> data = new ArrayList<>();
    /**
     * Views of the row most recently bound; they are reassigned on every convert call.
     */
    private TextView tv_nick_name;
    private TextView tv_anchorId;
    private TextView tv_distance;
    private Context context;
    private RelativeLayout rlSmall;
    private RelativeLayout rlbig;
    private TextView tv_nick_name_big;
    private TextView tv_anchorId_big;
    private TextView tv_distance_big;
    private TextView tv_location;
    private TextView tv_location_big;

    public SearchRecommendListAdapter(Context context, List<RecommendEntity.DataBean> data){
        super(R.layout.fm_homepage_item, data);
        this.context = context;
        this.data = data;
        // Cell side in pixels is the screen width minus three 5dp gaps, halved for two columns.
        // With a 1080px screen and 5dp equal to 15px, (1080 - 45) / 2 gives 517 after integer
        // division.
        width = (DeviceUtil.getWidth(context) - Utility.dip2px(context, 5) * 3)/2;

    }

    @Override
    protected void convert(final BaseViewHolder helper, final RecommendEntity.DataBean item) {
        // These copies and the view lookups below must come before showSmall, which reads them.
        nickName = item.getNickName();
        anchorId = item.getAnchorId();
        autograph = item.getShowAddress();
        chatPrice = item.getChatPrice();
        smallImage = item.getSmallImage();
        ImageView iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        SimpleDraweeView iv_picture = helper.getView(R.id.iv_picture);
        View root_view = helper.getView(R.id.rl_homepage_item);
        rlbig  = helper.getView(R.id.rl_big);
        rlSmall  = helper.getView(R.id.rl_small);
        tv_nick_name = helper.getView(R.id.tv_nick_name);
        tv_nick_name_big = helper.getView(R.id.tv_nick_name_big);
        tv_distance = helper.getView(R.id.tv_distance);
        tv_distance_big = helper.getView(R.id.tv_distance_big);
        tv_anchorId = helper.getView(R.id.tv_anchorId);
        tv_anchorId_big = helper.getView(R.id.tv_anchorId_big);
        tv_location = helper.getView(R.id.tv_location);
        tv_location_big = helper.getView(R.id.tv_location_big);
        ViewGroup.LayoutParams layoutParams = root_view.getLayoutParams();
        // Held as a double, but compared only with 0, 1 and 2 below; other values leave the status
        // views as they were.
        double userStatus = item.getUserStatus();
        // Both sides take the same computed width, making every cell square.
        layoutParams.height = width;
        layoutParams.width = width;
        root_view.setLayoutParams(layoutParams);
        showSmall();
        iv_picture.setVisibility(View.VISIBLE);
        FrescoUtil.loadUrl(smallImage,iv_picture);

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
    }

    /**
     * Values of the item being bound, set at the top of convert and shown by showSmall.
     */
    private String nickName;
    private int anchorId;
    private String autograph;
    private int chatPrice;
    private String smallImage;

    private void showSmall() {
        rlSmall.setVisibility(View.VISIBLE);
        rlbig.setVisibility(View.GONE);
        tv_nick_name.setText(nickName);
        tv_anchorId.setText(String.valueOf(anchorId));
        // For a chat price of 30, the text reads "30 Coins/min".
        tv_distance.setText(String.valueOf(chatPrice+" Coins/min"));
        tv_location.setText(autograph);
    }

}
