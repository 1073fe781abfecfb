/*
 * Binds room ranking entries into square grid cells that show a photo, nickname, signature text, a
 * star row and an online-status badge. The constructor computes one cell side from the device
 * width. For each row, convert sizes the cell and loads the image. It also copies the item's name,
 * autograph and star values, and the row's views, into fields that showSmall and showStar then
 * read. Those helpers therefore only see the right row when called inside convert, after those
 * assignments. The badge text and dot drawable are chosen from the item's numeric user status.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.List;

public class HomeStarFragmentAdapter extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {

    /**
     * Side length in pixels shared by every cell, fixed at construction, so later width changes do
     * not resize cells.
     */
    private final int width;
    private Context context;
    private String nickName;
    private String autograph;
    /**
     * These view and value fields are overwritten by each convert call and only hold the row
     * currently being bound.
     */
    private SimpleDraweeView iv_picture;
    private TextView tv_nick_name;
    private TextView tv_anchorId;
    private RecyclerView rv_star;
    private int star;
    private StartAdapter startAdapter;
    TextView tvTag;
    TextView tv_tag_small;


    public HomeStarFragmentAdapter(@Nullable List<RoomHotRankEntity.DataBean.PageBean.ResultBean> data, Context context) {
        super(R.layout.fm_follow_homepage_item, data);
        this.context = context;
        // two square items per row, separated by 5dp gaps
        int screenW = DeviceUtil.getWidth(ApplicationUtils.getContext());
        int itemSpaceH = Utility.dip2px(ApplicationUtils.getContext(), 5);
        // Three gaps are subtracted for two columns, and integer division drops the remainder:
        // with a 1080 px width and a 15 px gap, (1080 - 45) / 2 = 517.
        width = (screenW - itemSpaceH * 3) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        nickName = item.getNickName();
        autograph = item.getAutograph();
        star = item.getStar();
        ImageView iv_is_online_or_not = (ImageView) helper.getView(R.id.iv_is_online_or_not);
        RelativeLayout rl_homepage_item = (RelativeLayout) helper.getView(R.id.rl_homepage_item);
        tvTag = (TextView) helper.getView(R.id.tv_tag);
        tv_tag_small = (TextView) helper.getView(R.id.tv_tag_small);
        tv_nick_name = (TextView) helper.getView(R.id.tv_nick_name);
        tv_anchorId = (TextView) helper.getView(R.id.tv_anchorId);
        iv_picture = (SimpleDraweeView) helper.getView(R.id.iv_picture);
        rv_star = (RecyclerView) helper.getView(R.id.rv_star);
        ViewGroup.LayoutParams layoutParams = rl_homepage_item.getLayoutParams();
        double userStatus = item.getUserStatus();
        layoutParams.height = width;
        layoutParams.width = width;
        rl_homepage_item.setLayoutParams(layoutParams);
        // The URL is the big-image base with the 640 suffix appended directly, with no separator
        // inserted between them.
        FrescoUtil.loadUrl(item.getBigImage() + item.getSmallPhotoSuffix640(), iv_picture);
        showSmall();
        showStar();
        helper.getView(R.id.ll_shape_is_online_or_not).setVisibility(View.VISIBLE);
        // Status is a double compared exactly against 0, 1 and 2 for offline, online and chatting;
        // for any other value no branch runs, and neither label nor dot is set in this call.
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

    private void showStar() {
        // Each bind builds a new horizontal layout manager and a new StartAdapter from the current
        // star count. These replace whatever the recycled row's RecyclerView held before.
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerViewNoBugLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_star.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        startAdapter = new StartAdapter(ApplicationUtils.getContext(), star);
        rv_star.setAdapter(startAdapter);
    }


    /**
     * The boolean is not read; this only forwards to the inherited parameterless refresh of all
     * rows.
     */
    public void notifyDataSetChanged(boolean b) {
        notifyDataSetChanged();
    }


}
