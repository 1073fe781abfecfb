/*
 * Binds followed host cards into square tiles on the same layout as the category list, each
 * showing a picture, nickname, signature, optional occupation, online status and a top-three rank
 * badge. convert stores the item's values and the row's views in instance fields, then calls
 * showSmall and showYesterdayRank, which read those fields. The helpers are therefore only
 * meaningful right after convert has filled them.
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

public class HomeFollowFragmentAdapter
        extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {
    /**
     * Holds the views and values of the row currently being bound, and each convert call
     * overwrites them.
     */
    private SimpleDraweeView iv_picture;
    private Context context;
    private String nickName;
    private String autograph;
    private TextView tv_nick_name;
    private TextView tv_anchorId;
    private TextView tv_occupation_text;
    private String occupation;
    /**
     * Declared as a plain View because only its background and visibility are set.
     */
    private View tv__yesterday_rank;
    private int yesterdayRevenueRankNo;
    private ImageView iv_rank;

    public HomeFollowFragmentAdapter(@Nullable List<RoomHotRankEntity.DataBean.PageBean.ResultBean> data,
                               Context context) {
        super(R.layout.fm_follow_homepage_item, data);
        this.context = context;
        // Two square tiles per row with three 5dp gaps gives (screen width - 3 * 5dp) / 2, for
        // example 517px on a 1080px screen at 3x density.
        width = (DeviceUtil.getWidth(ApplicationUtils.getContext()) - Utility.dip2px(
                ApplicationUtils.getContext(), 5) * 3) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        nickName = item.getNickName();
        autograph = item.getAutograph();
        occupation = item.getOccupation();
        yesterdayRevenueRankNo = item.getYesterdayRevenueRankNo();
        ImageView iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        RelativeLayout rl_homepage_item = helper.getView(R.id.rl_homepage_item);
        tv_nick_name = helper.getView(R.id.tv_nick_name);
        tv_anchorId = helper.getView(R.id.tv_anchorId);
        tv_occupation_text = helper.getView(R.id.tv_occupation_text);
        tv__yesterday_rank = helper.getView(R.id.tv__yesterday_rank_small);
        iv_picture = helper.getView(R.id.iv_picture);
        iv_rank = helper.getView(R.id.iv_rank);
        ViewGroup.LayoutParams layoutParams = rl_homepage_item.getLayoutParams();
        double userStatus = item.getUserStatus();
        // Using the same value for height and width keeps the tile square.
        layoutParams.height = width;
        layoutParams.width = width;
        rl_homepage_item.setLayoutParams(layoutParams);
        // showYesterdayRank replaces this default frame for ranks 1 to 3 and hides iv_rank for
        // every other rank, so it never shows on its own.
        iv_rank.setBackgroundResource(R.drawable.iv_yesterday_rank_two);
        FrescoUtil.loadUrl(item.getBigImage() + item.getSmallPhotoSuffix640(), iv_picture);
        showSmall();
        helper.getView(R.id.ll_shape_is_online_or_not).setVisibility(View.VISIBLE);
        // Statuses 0, 1 and 2 map to offline, online and chatting text plus a matching dot. Other
        // values leave the text and dot from the previous binding.
        if (userStatus == 0) {
            helper.setText(R.id.tv_is_online_or_not,
                    ApplicationUtils.getContext().getResources().getString(R.string.is_off_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1) {
            helper.setText(R.id.tv_is_online_or_not,
                    ApplicationUtils.getContext().getResources().getString(R.string.is_on_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_green);
        } else if (userStatus == 2) {
            helper.setText(R.id.tv_is_online_or_not,
                    ApplicationUtils.getContext().getResources().getString(R.string.is_chatting));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_chatting);
        }
        showYesterdayRank();

    }

    private void showYesterdayRank() {
        // Only ranks 1 to 3 show the badge and frame, each with its own drawables, and every other
        // rank hides both.
        if (yesterdayRevenueRankNo >= 1 && yesterdayRevenueRankNo <= 3) {
            tv__yesterday_rank.setVisibility(View.VISIBLE);
            iv_rank.setVisibility(View.VISIBLE);
            if (yesterdayRevenueRankNo == 1) {
                tv__yesterday_rank.setBackgroundResource(R.drawable.iv_yesterday_rank_one);
                iv_rank.setBackgroundResource(R.drawable.iv_frame_yesterday_rank_one);
            } else if (yesterdayRevenueRankNo == 2) {
                tv__yesterday_rank.setBackgroundResource(R.drawable.iv_yesterday_rank_two);
                iv_rank.setBackgroundResource(R.drawable.iv_frame_yesterday_rank_two);
            } else if (yesterdayRevenueRankNo == 3) {
                tv__yesterday_rank.setBackgroundResource(R.drawable.iv_yesterday_rank_three);
                iv_rank.setBackgroundResource(R.drawable.iv_frame_yesterday_rank_three);
            } else {
                tv__yesterday_rank.setVisibility(View.GONE);
                iv_rank.setVisibility(View.GONE);
            }

        } else {
            tv__yesterday_rank.setVisibility(View.GONE);
            iv_rank.setVisibility(View.GONE);
        }
    }


    private void showSmall() {
        tv_nick_name.setText(nickName);
        tv_anchorId.setSelected(true);
        tv_anchorId.setText(autograph);
        // A null or empty occupation hides the line, and VISIBLE is restored otherwise for
        // recycled views.
        if (occupation != null && occupation.length() > 0) {
            tv_occupation_text.setVisibility(View.VISIBLE);
            tv_occupation_text.setText(occupation);
        } else {
            tv_occupation_text.setVisibility(View.GONE);
        }
    }


    private final int width;

    /**
     * The flag is ignored and the whole list is redrawn.
     */
    public void notifyDataSetChanged(boolean isRefreshReverse) {
        notifyDataSetChanged();
    }

}
