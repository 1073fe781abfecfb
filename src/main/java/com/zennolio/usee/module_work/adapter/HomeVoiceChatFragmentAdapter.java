/*
 * Binds room ranking entries into square grid cells that show a photo, nickname, signature text
 * and an online-status badge, with no star row. Cell size is computed once in the constructor from
 * the device width. Convert copies the item's name and autograph, plus the row's text views, into
 * fields that showSmall reads. showSmall must therefore run after those assignments within the
 * same convert call. Badge text and dot drawable follow the item's numeric user status.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.List;

public class HomeVoiceChatFragmentAdapter extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {

    /**
     * Side in pixels for every cell, computed once: for a 720 px width and a 10 px gap it is (720
     * - 30) / 2 = 345.
     */
    private final int width;
    private Context context;
    private String nickName;
    private String autograph;
    /**
     * Per-bind fields: each convert call overwrites them with the current row's data and views.
     */
    private SimpleDraweeView iv_picture;
    private TextView tv_nick_name;
    private TextView tv_anchorId;
    TextView tvTag;
    TextView tv_tag_small;


    public HomeVoiceChatFragmentAdapter(@Nullable List<RoomHotRankEntity.DataBean.PageBean.ResultBean> data, Context context) {
        super(R.layout.fm_voice_chat_homepage_item, data);
        this.context = context;
        // two square items per row, separated by 5dp gaps
        int screenW = DeviceUtil.getWidth(ApplicationUtils.getContext());
        int itemSpaceH = Utility.dip2px(ApplicationUtils.getContext(), 5);
        width = (screenW - itemSpaceH * 3) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        nickName = item.getNickName();
        autograph = item.getAutograph();
        ImageView iv_is_online_or_not = (ImageView) helper.getView(R.id.iv_is_online_or_not);
        RelativeLayout rl_homepage_item = (RelativeLayout) helper.getView(R.id.rl_homepage_item);
        tvTag = (TextView) helper.getView(R.id.tv_tag);
        tv_tag_small = (TextView) helper.getView(R.id.tv_tag_small);
        tv_nick_name = (TextView) helper.getView(R.id.tv_nick_name);
        tv_anchorId = (TextView) helper.getView(R.id.tv_anchorId);
        iv_picture = (SimpleDraweeView) helper.getView(R.id.iv_picture);
        ViewGroup.LayoutParams layoutParams = rl_homepage_item.getLayoutParams();
        double userStatus = item.getUserStatus();
        layoutParams.height = width;
        layoutParams.width = width;
        rl_homepage_item.setLayoutParams(layoutParams);
        // The photo URL is the big-image base concatenated directly with the 640 suffix.
        FrescoUtil.loadUrl(item.getBigImage() + item.getSmallPhotoSuffix640(), iv_picture);
        showSmall();
        helper.getView(R.id.ll_shape_is_online_or_not).setVisibility(View.VISIBLE);
        // An exact double comparison against 0, 1 and 2 selects offline, online or chatting; other
        // values set neither the text nor the dot here.
        if (userStatus == 0.0) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_off_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1.0) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_on_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_green);

        } else if (userStatus == 2.0) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_chatting));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_chatting);
        }

    }

    private void showSmall() {
        tv_nick_name.setText(nickName);
        tv_anchorId.setSelected(true);
        tv_anchorId.setText(autograph);
    }



    /**
     * Ignores its argument and refreshes every row through the inherited parameterless call.
     */
    public void notifyDataSetChanged(boolean b) {
        notifyDataSetChanged();
    }

}
