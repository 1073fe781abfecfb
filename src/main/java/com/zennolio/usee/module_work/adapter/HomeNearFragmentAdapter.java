/*
 * Binds nearby-user entries into one item layout with two alternative sections. When the signed-in
 * user is an anchor, the near row is shown at a fixed height with a distance label. Otherwise the
 * rl_homepage_item view is hidden and the rl_near_new card is shown, with avatar, name, age,
 * occupation, distance and sex styling. convert copies the entry's values into fields that
 * showNear and setNearNew then read, and after either branch it sets the online status indicator.
 */
package com.zennolio.usee.module_work.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.AnchorHotRankTopEntity;
import com.zennolio.usee.module_work.GsonEntity.RoomHotRankEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.utils.Utility;

import java.util.List;

public class HomeNearFragmentAdapter extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {


    private Context context;
    private ImageView iv_away_from;
    private TextView tv_nick_name_near;
    private TextView tv_away_from;
    private TextView tag_text;
    private SimpleDraweeView sd_head_image_near;
    private RelativeLayout rlNear;

    private RelativeLayout rl_near_new;
    private TextView  tv_nick_name_near_new;
    private ImageView iv_sex_near_new;
    private TextView tv_age;
    private TextView tv_near_new_occupation;
    private TextView tv_distance_near_new;
    private LinearLayout ll_near_new_sex;

    private SimpleDraweeView  sd_near_new;
    private int distance;
    private String distanceStr;
    //公用的
    private String nickName;

   AnchorHotRankTopEntity.DataBean dataBean;

    private String occupation;
    private String smallImage;
    private int age;
    private int sex;

    public HomeNearFragmentAdapter(@Nullable List<RoomHotRankEntity.DataBean.PageBean.ResultBean> data, Context context) {
        super(R.layout.fm_near_homepage_item, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        // Fields are refreshed for every row before the helpers run, since setNearNew and showNear
        // read them rather than the item.
        nickName = item.getNickName();
        distance = item.getDistance();
        distanceStr = item.getDistanceStr();
        //以上是公用的
        smallImage = item.getSmallImage();
        age = item.getAge();
        sex = item.getSex();
        occupation = item.getOccupation();
        // Views are looked up on each bind because holders are recycled across rows.
        ImageView iv_is_online_or_not = helper.getView(R.id.iv_is_online_or_not);
        RelativeLayout view = helper.getView(R.id.rl_homepage_item);
        rlNear = helper.getView(R.id.rl_near);
        tv_nick_name_near = helper.getView(R.id.tv_nick_name_near);
        iv_away_from = helper.getView(R.id.iv_away_from);
        tv_away_from = helper.getView(R.id.tv_away_from);
        tag_text = helper.getView(R.id.tag_text);
        sd_head_image_near = helper.getView(R.id.sd_head_image_near);
        sd_near_new=helper.getView(R.id.sd_near_new);
        rl_near_new=helper.getView(R.id.rl_near_new);
        tv_nick_name_near_new=helper.getView(R.id.tv_nick_name_near_new);
        iv_sex_near_new=helper.getView(R.id.iv_sex_near_new);
        tv_age=helper.getView(R.id.tv_age);
        tv_near_new_occupation=helper.getView(R.id.tv_near_new_occupation);
        tv_distance_near_new=helper.getView(R.id.tv_distance_near_new);
        ll_near_new_sex=helper.getView(R.id.ll_near_new_sex);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        double userStatus = item.getUserStatus();//用户在线状态 (1在线；0离线；2聊天中)
        if (AppStatus.ownUserInfo.isAnchor()) {//主播
            // Only the anchor branch resizes the root, to dip2px(160); the other branch hides the
            // root instead.
            params.height = Utility.dip2px(ApplicationUtils.getContext(), 160);
            view.setLayoutParams(params);
            showNear();//只显示近距离列表
        } else {
            rl_near_new.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            setNearNew();
        }
        // Status is set after either branch: 0, 1 and 2 map to offline, online and chatting text
        // and dot. userStatus is compared exactly, and any other value leaves a recycled row's
        // previous text and dot.
        helper.getView(R.id.ll_shape_is_online_or_not).setVisibility(View.VISIBLE);
        if (userStatus == 0) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_off_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_on_line));
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_green);

        } else if (userStatus == 2) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_chatting));//聊天中
            iv_is_online_or_not.setBackgroundResource(R.drawable.circle_shape_chatting);
        }

    }


    /**
     * Fills the card with the small image, nickname and the ready-made distance string rather than
     * the rounded kilometre value that showNear computes.
     */
    private void setNearNew() {
        //附近邂逅
        FrescoUtil.loadUrl(smallImage,sd_near_new);
        tv_nick_name_near_new.setText(nickName);

        tv_distance_near_new.setText(distanceStr);
        // An age of 0 or less clears the age label.
        if(age>0){
            tv_age.setText(String.valueOf(age));

        }else{
            tv_age.setText("");
        }
        // A missing or empty occupation uses INVISIBLE rather than GONE, so the label keeps its
        // space in the layout.
        if(occupation!=null&&occupation.length()>0){
            tv_near_new_occupation.setVisibility(View.VISIBLE);
            tv_near_new_occupation.setText(occupation);
        }else{
            tv_near_new_occupation.setVisibility(View.INVISIBLE);
        }
        // Only sex 1 selects the nan drawables; 0 or any other value falls to the nv pair.
        if(sex==1){
            //男
            iv_sex_near_new.setBackgroundResource(R.drawable.nan);
            ll_near_new_sex.setBackgroundResource(R.drawable.shape_near_new_nan);
        }else{
            ll_near_new_sex.setBackgroundResource(R.drawable.shape_near_new);
            iv_sex_near_new.setBackgroundResource(R.drawable.nv);
        }
    }

    /**
     * 显示附近主播列表
     */
    private void showNear() {
        rlNear.setVisibility(View.VISIBLE);
        //近距离
        tv_nick_name_near.setText(nickName);
        FrescoUtil.loadUrl(smallImage, sd_head_image_near);
        // Rounds distance / 1000 to two decimals: 2567 gives 256.7, rounds to 257, then 2.57,
        // shown as "2.57km".
        double round = (double) Math.round(distance / 10.00) / 100.00;//返回四舍五入后最接近参数的整数值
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
     * The flag is ignored; this refreshes every row.
     */
    public void notifyDataSetChanged(boolean s) {
        notifyDataSetChanged();
    }
}
