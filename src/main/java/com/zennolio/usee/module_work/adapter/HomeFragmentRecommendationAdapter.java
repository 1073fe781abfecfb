/*
 * Binds each recommended room entry into one item layout that holds three alternative sections,
 * and shows only one of them per row. A compact near row is used when the signed-in user is an
 * anchor, a large card when isScreen is set, and a square grid tile otherwise. convert copies the
 * entry's values and the row's views into instance fields, sizes the root view, then calls
 * showNear, showBig or showSmall, which read those fields; so each show method relies on convert
 * having just filled them for the same row. All three use setOnLineStatus, showBig and showSmall
 * share showYesterdayRank, and showBig also calls setVoiceAndVideo for the call buttons.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.List;

/**
 * 推荐首页适配器
 */

public class HomeFragmentRecommendationAdapter extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {

    /**
     * Side in pixels of the square grid tile, fixed once in the constructor and reused for every
     * non-anchor, non-isScreen row.
     */
    private final int width;
    private Context context;
    private RecyclerView rv_star;
    private ImageView iv_rank;
    private TextView tv__yesterday_rank;
    private TextView tv__yesterday_rank_small;
    private TextView tv_anchorId_big;
    private TextView tv_distance_big;
    private TextView tv_occupation_text;
    private TextView tv_occupation_text_small;
    private SimpleDraweeView iv_picture_big;
    private SimpleDraweeView iv_picture_small;
    private SimpleDraweeView sd_head_image_near;
    private StartAdapter startAdapter;
    private TextView tv_nick_name;
    private TextView tv_anchorId;
    private TextView tv_nick_name_near;
    private TextView tv_nick_name_big;
    private TextView tv_distance;
    private RelativeLayout rlSmall;
    private RelativeLayout rl_near;
    private RelativeLayout rlbig;
    /**
     * Root view of the row (rl_homepage_item), whose layout params convert edits to size each of
     * the three layouts.
     */
    private RelativeLayout view;
    private LinearLayout ll_shape_is_online_or_not_for_near;

    private LinearLayout ll_shape_is_online_or_not;
    private ImageView iv_is_online_or_not;
    private TextView tv_is_online_or_not;

    private LinearLayout ll_shape_is_online_or_not_big;
    private ImageView iv_is_online_or_not_big;
    private TextView tv_is_online_or_not_big;

    private ImageView iv_is_online_or_not_for_near;
    private TextView tv_is_online_or_not_for_near;

    private ImageView iv_away_from;
    private TextView tv_away_from;
    private int distance;
    private String distanceStr;

    TextView tv_tag_small;

    //公用的
    private String nickName;

    private String autograph;
    private String occupation;
    private  int yesterdayRevenueRankNo;
    private String smallImage;

    private long anchorId;
    private boolean voiceChatOpen;

    private int voiceChatPrice;
    private int type;
    private int star;
    private double userStatus;//用户设状态 (1在线；0离线；2聊天中)

    private boolean anchor;

    //特选的
    private long chatPrice;
    private TextView tv_video_price;
    private TextView tv_voice_price;
    private LinearLayout ll_video_call;
    private LinearLayout ll_voice_call;
    /**
     * Chooses the large card over the grid tile for non-anchor users; setIsScreen changes it, and
     * convert reads it when each row is bound.
     */
    private boolean isScreen;
    /**
     * Header data whose id convert reads on every bind, so it must not be null.
     */
    AnchorHotRankTopEntity.DataBean dataBean;

    public HomeFragmentRecommendationAdapter(@Nullable List<RoomHotRankEntity.DataBean.PageBean.ResultBean> data,Context context,AnchorHotRankTopEntity.DataBean dataBean, boolean isScreen) {
        super(R.layout.fm_recommendation_homepage_item, data);
        this.context = context;
        this.isScreen=isScreen;
        this.dataBean=dataBean;
        // Tile side is (screen width - 3 × dip2px(5)) / 2 with integer division; for example a
        // 1080-pixel screen where dip2px(5) returns 15 gives (1080 - 45) / 2 = 517.
        width=(DeviceUtil.getWidth(ApplicationUtils.getContext())-Utility.dip2px(ApplicationUtils.getContext(),5)*3)/2;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        // Values go into fields rather than parameters because the show methods and their helpers
        // read them from there; each bind overwrites them, so they only describe the row being
        // bound.
        nickName = item.getNickName();
        anchorId = item.getAnchorId();
        autograph = item.getAutograph();
        chatPrice = item.getChatPrice();
        voiceChatOpen = item.isVoiceChatOpen();
        voiceChatPrice = item.getVoiceChatPrice();
        distance = item.getDistance();
        distanceStr = item.getDistanceStr();
        occupation = item.getOccupation();
        smallImage = item.getSmallImage();
        star = item.getStar();

       //以上是公用的
        occupation = item.getOccupation();
        yesterdayRevenueRankNo = item.getYesterdayRevenueRankNo();

        // Views are looked up again on every bind because the holder may be recycled from another
        // row; the fields point at this row's views only until the next convert call.
        iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        iv_is_online_or_not_big = helper.getView(R.id.iv_is_online_or_not_big);
        iv_is_online_or_not_for_near = helper.getView(R.id.iv_is_online_or_not_for_near);

        ll_shape_is_online_or_not = helper.getView(R.id.ll_shape_is_online_or_not);
        ll_shape_is_online_or_not_big = helper.getView(R.id.ll_shape_is_online_or_not_big);
        ll_shape_is_online_or_not_for_near = helper.getView(R.id.ll_shape_is_online_or_not_for_near);

        tv_is_online_or_not_big = helper.getView(R.id.tv_is_online_or_not_big);
        tv_is_online_or_not = helper.getView(R.id.tv_is_online_or_not);
        tv_is_online_or_not_for_near = helper.getView(R.id.tv_is_online_or_not_for_near);

        view = helper.getView(R.id.rl_homepage_item);
        rlbig = helper.getView(R.id.rl_big);
        tv_tag_small = helper.getView(R.id.tv_tag_small);

        rlSmall = helper.getView(R.id.rl_small);
        tv_nick_name = helper.getView(R.id.tv_nick_name);
        tv_nick_name_big = helper.getView(R.id.tv_nick_name_big);
        //近距离
        tv_nick_name_near = helper.getView(R.id.tv_nick_name_near);
        tv_distance = helper.getView(R.id.tv_distance);

        tv_distance_big = helper.getView(R.id.tv_distance_big);
        iv_away_from = helper.getView(R.id.iv_away_from);
        tv_away_from = helper.getView(R.id.tv_away_from);
        tv_anchorId = helper.getView(R.id.tv_anchorId);

        tv_anchorId_big = helper.getView(R.id.tv_anchorId_big);

        tv_occupation_text = (TextView) helper.getView(R.id.tv_occupation_text);
        tv_occupation_text_small = (TextView) helper.getView(R.id.tv_occupation_text_small);
        tv__yesterday_rank = (TextView) helper.getView(R.id.tv__yesterday_rank);
        tv__yesterday_rank_small = (TextView) helper.getView(R.id.tv__yesterday_rank_small);

        iv_rank = (ImageView) helper.getView(R.id.iv_rank);


        iv_picture_big = (SimpleDraweeView) helper.getView(R.id.iv_picture_big);
        iv_picture_small = (SimpleDraweeView) helper.getView(R.id.iv_picture_small);
        rv_star = (RecyclerView) helper.getView(R.id.rv_star);
        rl_near= helper.getView(R.id.rl_near);
        sd_head_image_near= helper.getView(R.id.sd_head_image_near);
        type = dataBean.getId();
        anchor = AppStatus.ownUserInfo.isAnchor();
        // The root's existing layout params are edited in place and reapplied, so each branch sets
        // the size it needs; the anchor branch sets only the height and leaves the width as it
        // was.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        userStatus = item.getUserStatus();
        // Anchor users always get the near row at a height of dip2px(160), whatever isScreen
        // holds.
        if (AppStatus.ownUserInfo.isAnchor()) {//主播只显示近距离列表
            params.height = Utility.dip2px(ApplicationUtils.getContext(), 160);
            view.setLayoutParams(params);
            showNear();
        } else {
            if (isScreen) {
                FrescoUtil.loadUrl(item.getBigImage() + item.getSmallPhotoSuffix640(), iv_picture_big);
                // Ranks 1 to 3 get a square as wide as the screen; other rows are a square
                // dip2px(5) narrower, e.g. 1080 - 15 = 1065 pixels with the figures above.
                if(yesterdayRevenueRankNo>=1&&yesterdayRevenueRankNo<=3){
                    params.width=DeviceUtil.getWidth(ApplicationUtils.getContext());
                    params.height=DeviceUtil.getWidth(ApplicationUtils.getContext());
                }else{
                    params.width = DeviceUtil.getWidth(ApplicationUtils.getContext())-Utility.dip2px(ApplicationUtils.getContext(),5);
                    params.height = DeviceUtil.getWidth(ApplicationUtils.getContext())-Utility.dip2px(ApplicationUtils.getContext(),5);
                }
                view.setLayoutParams(params);
                // The call views are looked up only in this branch, so setVoiceAndVideo, reached
                // through showBig, depends on them being filled here first.
                ll_voice_call = helper.getView(R.id.ll_voice_call);
                ll_video_call = helper.getView(R.id.ll_video_call);
                tv_video_price = helper.getView(R.id.tv_video_price);
                tv_voice_price = helper.getView(R.id.tv_voice_price);
                chatPrice = item.getChatPrice();
                showBig();
            } else {
                // The grid tile loads the same image URL into the small picture and uses the
                // square side computed in the constructor.
                FrescoUtil.loadUrl(item.getBigImage()+item.getSmallPhotoSuffix640(), iv_picture_small);
                params.height=width;
                params.width=width;
                view.setLayoutParams(params);
                showSmall();
            }
        }
    }

    /**
     * 设置在线状态
     * @param linearLayout
     * @param textView
     * @param imageView
     */
    private void setOnLineStatus(LinearLayout linearLayout, TextView textView, ImageView imageView) {
        linearLayout.setVisibility(View.VISIBLE);
        if (userStatus == 0) {
            textView.setText(ApplicationUtils.getContext().getResources().getString(R.string.is_off_line));
            imageView.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1) {
            textView.setText(ApplicationUtils.getContext().getResources().getString(R.string.is_on_line));
            imageView.setBackgroundResource(R.drawable.circle_shape_green);
        } else if (userStatus == 2) {
            textView.setText(ApplicationUtils.getContext().getResources().getString(R.string.is_chatting));
            imageView.setBackgroundResource(R.drawable.circle_shape_chatting);
        }
    }

    /**
     * Hides the grid and card sections and both pictures, shows the near section with the small
     * image as avatar, then sets status and the distance label.
     */
    private void showNear() {
        rlSmall.setVisibility(View.GONE);
        rlbig.setVisibility(View.GONE);
        iv_picture_big.setVisibility(View.GONE);
        iv_picture_small.setVisibility(View.GONE);
        rl_near.setVisibility(View.VISIBLE);
        tv_nick_name_near.setText(nickName);
        FrescoUtil.loadUrl(smallImage, sd_head_image_near);
        // Rounds distance / 1000 to two decimals: 1234 gives 123.4, rounds to 123, then 1.23,
        // shown as "1.23km"; Math.round returns a long, hence the cast to double before the final
        // division.
        double round = (double) Math.round(distance / 10.00) / 100.00;//返回四舍五入后最接近参数的整数值
        setOnLineStatus(ll_shape_is_online_or_not_for_near, tv_is_online_or_not_for_near, iv_is_online_or_not_for_near);
        if (AppStatus.ownUserInfo.isAnchor()) {
            // A distance of 0 hides the label and its icon instead of showing "0.0km".
            if (distance == 0) {
                tv_away_from.setVisibility(View.GONE);
                iv_away_from.setVisibility(View.GONE);
            } else {
                tv_away_from.setVisibility(View.VISIBLE);
                iv_away_from.setVisibility(View.VISIBLE);
                tv_away_from.setText(round + "km");
            }
        } else {
            tv_away_from.setVisibility(View.VISIBLE);
            iv_away_from.setVisibility(View.VISIBLE);
            tv_away_from.setText(distanceStr);
        }
    }

    /**
     * Shows the grid tile and hides the card and near sections plus the card-only badge and
     * status. It fills the nickname and, in tv_anchorId, the autograph, and hides the occupation
     * label when occupation is null or empty.
     */
    private void showSmall() {
        rlSmall.setVisibility(View.VISIBLE);
        rlbig.setVisibility(View.GONE);
        rl_near.setVisibility(View.GONE);
        iv_picture_big.setVisibility(View.GONE);
        tv__yesterday_rank.setVisibility(View.GONE);
        ll_shape_is_online_or_not_big.setVisibility(View.GONE);

        ll_shape_is_online_or_not.setVisibility(View.VISIBLE);
        iv_picture_small.setVisibility(View.VISIBLE);
        tv_nick_name.setText(nickName);
        tv_anchorId.setSelected(true);
        tv_anchorId.setText(autograph);
        if (occupation != null && occupation.length() > 0) {
            tv_occupation_text_small.setVisibility(View.VISIBLE);
            tv_occupation_text_small.setText(occupation);
        } else {
            tv_occupation_text_small.setVisibility(View.GONE);
        }
        setOnLineStatus(ll_shape_is_online_or_not, tv_is_online_or_not, iv_is_online_or_not);
        showYesterdayRank(tv__yesterday_rank_small);
    }

    /**
     * Shows the large card and hides the tile's badge and status. The autograph goes into
     * tv_nick_name_big and the nickname into tv_anchorId_big, and an occupation that is null or
     * empty hides its label.
     */
    private void showBig() {
        rlbig.setVisibility(View.VISIBLE);
        rlSmall.setVisibility(View.GONE);
        rl_near.setVisibility(View.GONE);
        tv__yesterday_rank_small.setVisibility(View.GONE);
        ll_shape_is_online_or_not.setVisibility(View.GONE);

        ll_shape_is_online_or_not_big.setVisibility(View.VISIBLE);
        iv_picture_big.setVisibility(View.VISIBLE);
        iv_picture_small.setVisibility(View.GONE);
        tv_nick_name_big.setSelected(true);
        tv_nick_name_big.setText(autograph);
        tv_anchorId_big.setText(nickName);

        if (occupation != null && occupation.length() > 0) {
            tv_occupation_text.setVisibility(View.VISIBLE);
            tv_occupation_text.setText(occupation);
        } else {
            tv_occupation_text.setVisibility(View.GONE);
        }

        // For a chatPrice of 30 this reads "30 " followed by the coins_min string; String.valueOf
        // of a String returns that same text.
        tv_distance_big.setText(String.valueOf(chatPrice + " " + ApplicationUtils.getContext().getString(R.string.coins_min)));
        setOnLineStatus(ll_shape_is_online_or_not_big, tv_is_online_or_not_big, iv_is_online_or_not_big);
        setVoiceAndVideo();
        showYesterdayRank(tv__yesterday_rank);
    }

    /**
     * 显示前三名
     *
     * @param tv
     */
    private void showYesterdayRank(TextView tv) {
        if (yesterdayRevenueRankNo >= 1 && yesterdayRevenueRankNo <= 3) {
            tv.setVisibility(View.VISIBLE);
            iv_rank.setVisibility(View.VISIBLE);
            if (yesterdayRevenueRankNo == 1) {
                tv.setBackgroundResource(R.drawable.iv_yesterday_rank_one);
                iv_rank.setBackgroundResource(R.drawable.iv_frame_yesterday_rank_one);
            } else if (yesterdayRevenueRankNo == 2) {
                tv.setBackgroundResource(R.drawable.iv_yesterday_rank_two);
                iv_rank.setBackgroundResource(R.drawable.iv_frame_yesterday_rank_two);
            } else if (yesterdayRevenueRankNo == 3) {
                tv.setBackgroundResource(R.drawable.iv_yesterday_rank_three);
                iv_rank.setBackgroundResource(R.drawable.iv_frame_yesterday_rank_three);
            } else {
                tv.setVisibility(View.GONE);
                view.setBackgroundResource(0);
            }
        } else {
            tv.setVisibility(View.GONE);
            iv_rank.setVisibility(View.GONE);
        }
    }

    private void showStar() {
        //设置星级
        RecyclerViewNoBugLinearLayoutManager manager2 = new RecyclerViewNoBugLinearLayoutManager(context);
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_star.setLayoutManager(manager2);
        startAdapter = new StartAdapter(ApplicationUtils.getContext(), star);
        rv_star.setAdapter(startAdapter);
    }

    /**
     * Hides both call buttons when the row's anchor is the signed-in user. Otherwise video is
     * always shown with chatPrice, and voice shows voiceChatPrice only when voiceChatOpen is true;
     * when it is false the voice price text is left as before.
     */
    private void setVoiceAndVideo() {
        if (anchorId == AppStatus.ownUserInfo.getUserId()) {
            ll_video_call.setVisibility(View.GONE);
            ll_voice_call.setVisibility(View.GONE);
        } else {
            if (voiceChatOpen) {
                ll_video_call.setVisibility(View.VISIBLE);
                ll_voice_call.setVisibility(View.VISIBLE);
                tv_video_price.setText(String.valueOf(chatPrice + " " + ApplicationUtils.getContext().getString(R.string.coins_min)));
                tv_voice_price.setText(String.valueOf(voiceChatPrice + " " + ApplicationUtils.getContext().getString(R.string.coins_min)));
            } else {
                ll_video_call.setVisibility(View.VISIBLE);
                ll_voice_call.setVisibility(View.GONE);
                tv_video_price.setText(String.valueOf(chatPrice + " " + ApplicationUtils.getContext().getString(R.string.coins_min)));
            }
        }
    }

    /**
     * The flag is ignored; this refreshes every row.
     */
    public void notifyDataSetChanged(boolean s) {
        notifyDataSetChanged();
    }
    /**
     * The new value is read only as rows are bound, so rows already on screen keep their layout
     * until they are bound again.
     */
    public void setIsScreen(boolean s){
        isScreen=s;
    }

}
