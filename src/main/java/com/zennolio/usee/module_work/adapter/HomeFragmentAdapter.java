/*
 * Binds each ranked room result into the fm_homepage_item row, choosing one of four sub-layouts
 * (small square cell, full-width big card, near row, near-new row). The choice depends on the
 * section id from dataBean, on whether the signed-in user is an anchor per AppStatus.ownUserInfo,
 * and on the isScreen flag. convert first copies the item's values and the row's views into
 * instance fields, then calls private helpers that read only those fields. A helper is therefore
 * valid only inside the convert call that filled them for the same row. Cell sizes are fixed once
 * in the constructor from the screen width, and the call buttons report to the listener set
 * through setOnVoiceOrVideoListener.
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
 * Most fields below are per-row scratch state: convert overwrites them on every bind, so after
 * binding they describe whichever row was bound last, not any row in particular.
 */
public class HomeFragmentAdapter extends BaseQuickAdapter<RoomHotRankEntity.DataBean.PageBean.ResultBean, BaseViewHolder> {
    /**
     * Side of a two-column square cell: screen width minus three 5dp gaps, halved; widthforThree
     * is the three-column size with four gaps.
     */
    private final int width;
    private final int widthforThree;
    private Context context;
    private long anchorId;
    private String nickName;
    private String autograph;
    private long chatPrice;
    private boolean voiceChatOpen;
    private int voiceChatPrice;
    private int distance;
    private String distanceStr;
    private String smallImage;
    private int star;
    private StartAdapter startAdapter;
    /**
     * Supplies the section id via getId, copied into type, and a separate getType value where 5
     * selects the star rating row; every row bound by this adapter shares it.
     */
    AnchorHotRankTopEntity.DataBean dataBean;
    private boolean isScreen;
    /**
     * May be null; the click handlers check it before calling, so taps before registration do
     * nothing.
     */
    private OnVoiceOrVideoListener followListener;
    private int type;
    private RelativeLayout rlbig;
    TextView tvTag;
    private RelativeLayout rlSmall;
    private RelativeLayout rlNear;
    private TextView tv_nick_name;
    TextView tv_tag_small;
    private TextView tv_distance;
    private TextView tv_anchorId;
    private TextView tv_location;
    private SimpleDraweeView iv_picture;
    private RecyclerView rv_star;
    private LinearLayout ll_near;
    private LinearLayout ll_voice_call;
    private LinearLayout ll_video_call;
    private TextView tv_voice_price;
    private TextView tv_video_price;
    private TextView tag_text;
    private TextView tv_nick_name_big;
    private TextView tv_distance_big;
    private TextView tv_anchorId_big;
    private TextView tv_nick_name_near;
    private TextView tv_away_from;
    private ImageView iv_away_from;
    private RelativeLayout rl_name;
    private SimpleDraweeView sd_head_image_near;
    private RelativeLayout rl_near_new;
    private SimpleDraweeView sd_near_new;
    private TextView tv_nick_name_near_new;
    private ImageView iv_sex_near_new;
    private String color;
    private TextView tv_age;
    private TextView tv_near_new_occupation;
    private TextView tv_distance_near_new;
    private int sex;
    private LinearLayout ll_near_new_sex;
    private String occupation;
    private ImageView iv_video_auth;
    private int age;
    private boolean anchor;

    @Override
    protected void convert(BaseViewHolder helper, RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        // Values are copied into fields before any helper runs, because setNearNew, showSmall,
        // showBig, showNear and setVoiceAndVideo read the fields, not the item.
        nickName = item.getNickName();
        anchorId = item.getAnchorId();
        autograph = item.getAutograph();
        chatPrice = item.getChatPrice();
        voiceChatOpen = item.isVoiceChatOpen();
        voiceChatPrice = item.getVoiceChatPrice();
        distance = item.getDistance();
        distanceStr = item.getDistanceStr();
        smallImage = item.getSmallImage();
        star = item.getStar();
        age = item.getAge();
        sex = item.getSex();
        occupation = item.getOccupation();
        color = item.getColor();
        // Views are fetched again on every bind because the holder is recycled across positions,
        // so a field filled during an earlier bind may point at another row.
        ImageView imageView = helper.getView(R.id.iv_is_online_or_not);
        RelativeLayout rlBackground = helper.getView(R.id.rl_homepage_item);
        rlbig = helper.getView(R.id.rl_big);
        tvTag= helper.getView(R.id.tv_tag);
        tv_tag_small = helper.getView(R.id.tv_tag_small);
        rlSmall = helper.getView(R.id.rl_small);
        rlNear = helper.getView(R.id.rl_near);
        ll_near = helper.getView(R.id.ll_near);
        tv_nick_name = helper.getView(R.id.tv_nick_name);
        tv_nick_name_big = helper.getView(R.id.tv_nick_name_big);
        tv_nick_name_near = helper.getView(R.id.tv_nick_name_near);
        tv_distance = helper.getView(R.id.tv_distance);
        tv_distance_big = helper.getView(R.id.tv_distance_big);
        iv_away_from = helper.getView(R.id.iv_away_from);
        tv_away_from = helper.getView(R.id.tv_away_from);
        tv_anchorId = helper.getView(R.id.tv_anchorId);
        tv_anchorId_big = helper.getView(R.id.tv_anchorId_big);
        tv_location = helper.getView(R.id.tv_location);
        tag_text = helper.getView(R.id.tag_text);
        iv_picture = helper.getView(R.id.iv_picture);
        sd_head_image_near = helper.getView(R.id.sd_head_image_near);
        rv_star = helper.getView(R.id.rv_star);
        rl_name = helper.getView(R.id.rl_name);
        sd_near_new = helper.getView(R.id.sd_near_new);
        rl_near_new = helper.getView(R.id.rl_near_new);
        tv_nick_name_near_new = helper.getView(R.id.tv_nick_name_near_new);
        iv_sex_near_new = helper.getView(R.id.iv_sex_near_new);
        tv_age = helper.getView(R.id.tv_age);
        tv_near_new_occupation = helper.getView(R.id.tv_near_new_occupation);
        tv_distance_near_new = helper.getView(R.id.tv_distance_near_new);
        ll_near_new_sex = helper.getView(R.id.ll_near_new_sex);
        iv_video_auth = helper.getView(R.id.iv_video_auth);
        // The section id comes from the shared dataBean, not from the item, so all rows in one
        // adapter take the same branch.
        type = dataBean.getId();
        anchor = AppStatus.ownUserInfo.isAnchor();
        // Only a non-anchor viewing section 3 gets the near-new row; every other case hides it and
        // shows the regular item background.
        if(!AppStatus.ownUserInfo.isAnchor()){
            if(type==3){
                rl_near_new.setVisibility(View.VISIBLE);
                rlBackground.setVisibility(View.GONE);
                setNearNew();
            }else {
                rlBackground.setVisibility(View.VISIBLE);
                rl_near_new.setVisibility(View.GONE);
            }
        }else {
            rlBackground.setVisibility(View.VISIBLE);
            rl_near_new.setVisibility(View.GONE);
        }

        //主播
        if(type==3){
            // In section 3 a non-anchor gets no picture binding here, because their image is
            // loaded by setNearNew into sd_near_new instead.
            if(AppStatus.ownUserInfo.isAnchor()){
                setThree(item);
            }

        }else {
            // Anchors in section 2 get the circular head image (setThree); all other non-section-3
            // cases use the big image (setThreeElse).
            if(anchor){
                if (type == 2) {
                    setThree(item);
                } else {
                    setThreeElse(item);
                }
            }else {
                setThreeElse(item);
            }
        }

        // The same LayoutParams object is changed in place and then set back, so the background
        // adopts the new size.
        ViewGroup.LayoutParams params = rlBackground.getLayoutParams();
        // Compared against 0, 1 and 2 below; any other value leaves the status text and dot as the
        // recycled row last showed them.
        double userStatus = item.getUserStatus();
        if (type == 2) {
            if(AppStatus.ownUserInfo.isAnchor()){
                // Only the height is forced to 160dp here; the width keeps whatever the layout or
                // an earlier bind gave it.
                params.height = Utility.dip2px(ApplicationUtils.getContext(), 160f);
                rlBackground.setLayoutParams(params);
                showNear();
            }else {
                //异形屏 三个或大图
                if (isScreen) {
                    // A square as wide as the screen, i.e. one card per row.
                    params.width = DeviceUtil.getWidth(ApplicationUtils.getContext());
                    params.height = DeviceUtil.getWidth(ApplicationUtils.getContext());
                    rlBackground.setLayoutParams(params);
                    // These views are looked up only on this path, and setVoiceAndVideo (reached
                    // through showBig) uses them, so showBig must stay behind these lookups.
                    ll_voice_call = helper.getView(R.id.ll_voice_call);
                    ll_video_call = helper.getView(R.id.ll_video_call);
                    tv_video_price = helper.getView(R.id.tv_video_price);
                    tv_voice_price = helper.getView(R.id.tv_voice_price);
                    // Listeners are reattached on every bind and capture this final copy, so a
                    // recycled row's buttons always report the item currently shown.
                    final RoomHotRankEntity.DataBean.PageBean.ResultBean clickItem = item;
                    ll_voice_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (followListener != null) followListener.onVoiceCall(clickItem);
                        }
                    });
                    ll_video_call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (followListener != null) followListener.onVideoCall(clickItem);
                        }
                    });
                    chatPrice = item.getChatPrice();
                    showBig();
                } else {
                    //普遍屏
                    params.height = width;
                    params.width = width;
                    rlBackground.setLayoutParams(params);
                    showSmall();
                }
            }
        } else if (type == 1 || dataBean.getType() == 5) {
            params.height = width;
            params.width = width;
            rlBackground.setLayoutParams(params);
            showSmall();
        } else if(type == 3&&AppStatus.ownUserInfo.isAnchor()){
            params.height = Utility.dip2px(ApplicationUtils.getContext(), 160f);
            rlBackground.setLayoutParams(params);
            showNear();
        }

        // Forced visible on every bind so a recycled row never keeps a hidden status badge.
        helper.getView(R.id.ll_shape_is_online_or_not).setVisibility(View.VISIBLE);
        //在线状态 0-离线 1-在线 2-正在通话
        if (userStatus == 0) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_off_line));
            imageView.setBackgroundResource(R.drawable.circle_shape_off_line);
        } else if (userStatus == 1) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_on_line));
            imageView.setBackgroundResource(R.drawable.circle_shape_green);
        } else if (userStatus == 2) {
            helper.setText(R.id.tv_is_online_or_not, ApplicationUtils.getContext().getResources().getString(R.string.is_chatting));
            imageView.setBackgroundResource(R.drawable.circle_shape_chatting);
        }

    }

    /**
     * An age of 0 or less clears tv_age. An empty occupation uses INVISIBLE, not GONE,
     * so the row layout keeps its space.
     */
    private void setNearNew() {
        FrescoUtil.loadUrl(smallImage,sd_near_new);
        tv_nick_name_near_new.setText(nickName);
        tv_distance_near_new.setText(distanceStr);
        if(age>0)
            tv_age.setText(String.valueOf(age));
        else
            tv_age.setText("");
        if(occupation!=null&&occupation.length()>0) {
            tv_near_new_occupation.setVisibility(View.VISIBLE);
            tv_near_new_occupation.setText(occupation);
        }else {
            tv_near_new_occupation.setVisibility(View.INVISIBLE);
        }
        // Any sex value other than 1, including 0 or unset, takes the second set of drawables.
        if(sex==1){//男
            iv_sex_near_new.setBackgroundResource(R.drawable.nan);
            ll_near_new_sex.setBackgroundResource(R.drawable.shape_near_new_nan);
        }else {
            ll_near_new_sex.setBackgroundResource(R.drawable.shape_near_new);
            iv_sex_near_new.setBackgroundResource(R.drawable.nv);
        }
    }

    /**
     * Shows the large picture view and hides the head image; the URL is the big image path with
     * the 640 suffix appended.
     */
    private void setThreeElse(RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        sd_head_image_near.setVisibility(View.GONE);
        iv_picture.setVisibility(View.VISIBLE);
        FrescoUtil.loadUrl(item.getBigImage() + item.getSmallPhotoSuffix640(), iv_picture);
    }

    /**
     * Shows the head image instead of the large picture, loading the small image path with the 640
     * suffix.
     */
    private void setThree(RoomHotRankEntity.DataBean.PageBean.ResultBean item) {
        sd_head_image_near.setVisibility(View.VISIBLE);
        iv_picture.setVisibility(View.GONE);
        // Shrinks the head image and its surrounding containers only when 119dp does not fit a
        // third of the screen. For example, at density 3 on a 1080px screen, 119dp is 357px and
        // widthforThree is 340px, so four views are set to 340.
        if(Utility.dip2px(ApplicationUtils.getContext(), 119f)>widthforThree){
            ViewGroup.LayoutParams paramsPic = sd_head_image_near.getLayoutParams();
            paramsPic.width = widthforThree;
            paramsPic.height = widthforThree;
            sd_head_image_near.setLayoutParams(paramsPic);

            ViewGroup.LayoutParams paramsNear = ll_near.getLayoutParams();
            paramsNear.width = widthforThree;
            ll_near.setLayoutParams(paramsNear);

            ViewGroup.LayoutParams paramsRl = rlNear.getLayoutParams();
            paramsRl.width = widthforThree;
            rlNear.setLayoutParams(paramsRl);

            ViewGroup.LayoutParams paramsName = rl_name.getLayoutParams();
            paramsName.width = widthforThree;
            paramsName.height = widthforThree;
            rl_name.setLayoutParams(paramsName);
        }
        FrescoUtil.loadUrl(item.getSmallImage() + item.getSmallPhotoSuffix640(), sd_head_image_near);
    }

    /**
     * Shows only the near sub-layout; the distance label text depends on who is viewing.
     */
    private void showNear() {
        rlSmall.setVisibility(View.GONE);
        rlbig.setVisibility(View.GONE);
        rlNear.setVisibility(View.VISIBLE);
        tv_nick_name_near.setText(nickName);
        // Dividing by 10, rounding, then dividing by 100 keeps two decimals. For example, 12345
        // becomes 1234.5, rounds to 1235, and is shown as "12.35km".
        double d = distance;
        d/=10;
        double v = Math.round(d);
        v /=100;
        // Anchors see the locally computed value and nothing when distance is 0; non-anchors
        // always see the server's distanceStr.
        if (AppStatus.ownUserInfo.isAnchor()){
            if(distance==0){
                tv_away_from.setVisibility(View.GONE);
                iv_away_from.setVisibility(View.GONE);
            }else {
                tv_away_from.setVisibility(View.VISIBLE);
                iv_away_from.setVisibility(View.VISIBLE);
                tv_away_from.setText(v + "km");
            }
        }else{
            tv_away_from.setVisibility(View.VISIBLE);
            iv_away_from.setVisibility(View.VISIBLE);
            tv_away_from.setText(distanceStr);
        }
    }

    private void showSmall() {
        rlSmall.setVisibility(View.VISIBLE);
        rlbig.setVisibility(View.GONE);
        rlNear.setVisibility(View.GONE);
        tv_nick_name.setText(nickName);
        // A TextView must be selected for marquee scrolling to run, so the autograph can scroll
        // when it overflows.
        tv_anchorId.setSelected(true);
        tv_anchorId.setText(autograph);
        // chatPrice joined with the coins-per-minute string, for example "30 " followed by that
        // resource text.
        tv_distance.setText(String.valueOf(chatPrice+" "+ApplicationUtils.getContext().getString(R.string.coins_min)));

        // The rotated tag is updated only for section 2; in other sections tvTag keeps the
        // visibility from its last bind.
        if(type == 2){
            if(occupation!=null&&occupation.length()>0) {
                tvTag.setVisibility(View.VISIBLE);
                tvTag.setText(occupation);
                tvTag.setRotation(-45F);
            }else {
                tvTag.setVisibility(View.GONE);
            }
        }

        // The star row is built only for dataBean type 5; otherwise rv_star keeps its previous
        // adapter.
        if(dataBean.getType()==5){
            showStar();
        }
    }

    /**
     * Fills the full-width card: the autograph goes into tv_nick_name_big and nickName into
     * tv_anchorId_big, then the call buttons are configured.
     */
    private void showBig() {
        rlbig.setVisibility(View.VISIBLE);
        // Made visible first, then hidden again below when occupation is null or empty.
        tvTag.setVisibility(View.VISIBLE);
        rlSmall.setVisibility(View.GONE);
        rlNear.setVisibility(View.GONE);
        tv_nick_name_big.setSelected(true);
        tv_nick_name_big.setText(autograph);
        tv_anchorId_big.setText(nickName);
        tv_distance_big.setText(String.valueOf(chatPrice +" "+ApplicationUtils.getContext().getString(R.string.coins_min)));

        if(occupation!=null&&occupation.length()>0) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(occupation);
            tvTag.setRotation(-45F);
        }else {
            tvTag.setVisibility(View.GONE);
        }

        setVoiceAndVideo();
    }

    private void showStar() {
        // A fresh layout manager and StartAdapter are created on every bind; StartAdapter receives
        // the star count.
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_star.setLayoutManager(manager);
        startAdapter = new StartAdapter(ApplicationUtils.getContext(), star);
        rv_star.setAdapter(startAdapter);
    }

    /**
     * Implemented by the host screen; each call receives the item of the row whose button was
     * tapped.
     */
    public interface OnVoiceOrVideoListener {
        void onVoiceCall(RoomHotRankEntity.DataBean.PageBean.ResultBean item);

        void onVideoCall(RoomHotRankEntity.DataBean.PageBean.ResultBean item);
    }

    private void setVoiceAndVideo() {
        // The user's own card hides both call buttons. Otherwise video is always shown, and voice
        // with its own price is shown only when voiceChatOpen is true.
        if(anchorId== AppStatus.ownUserInfo.getUserId()){
            ll_video_call.setVisibility(View.GONE);
            ll_voice_call.setVisibility(View.GONE);
        }else {
            if (voiceChatOpen) {
                ll_video_call.setVisibility(View.VISIBLE);
                ll_voice_call.setVisibility(View.VISIBLE);
                tv_video_price.setText(chatPrice+" "+ApplicationUtils.getContext().getString(R.string.coins_min));
                tv_voice_price.setText(voiceChatPrice+" "+ApplicationUtils.getContext().getString(R.string.coins_min));
            } else {
                ll_video_call.setVisibility(View.VISIBLE);
                ll_voice_call.setVisibility(View.GONE);
                tv_video_price.setText(chatPrice+" "+ApplicationUtils.getContext().getString(R.string.coins_min));
            }
        }
    }


    /**
     * The data list may be null, as the annotation allows; all rows inflate fm_homepage_item, and
     * the sizes are fixed once here from the current screen width.
     */
    public HomeFragmentAdapter(@Nullable List<RoomHotRankEntity.DataBean.PageBean.ResultBean> data, Context context, AnchorHotRankTopEntity.DataBean dataBean, boolean isScreen) {
        super(R.layout.fm_homepage_item, data);
        this.context = context;
        this.dataBean = dataBean;
        this.isScreen = isScreen;
        // Integer division truncates. If 5dp is 15px on a 1080px screen, width is (1080 - 45) / 2
        // = 517 and widthforThree is (1080 - 60) / 3 = 340.
        width = (DeviceUtil.getWidth(ApplicationUtils.getContext()) - Utility.dip2px(ApplicationUtils.getContext(), 5f) * 3) / 2;
        widthforThree = (DeviceUtil.getWidth(ApplicationUtils.getContext()) - Utility.dip2px(ApplicationUtils.getContext(), 5f) * 4) / 3;
    }

    /**
     * Replaces any earlier listener; passing null silences the call buttons.
     */
    public void setOnVoiceOrVideoListener(OnVoiceOrVideoListener listener) {
        this.followListener = listener;
    }

    public void notifyDataSetChanged(boolean isFirstRefreshService) {

        notifyDataSetChanged();

    }
    /**
     * Only rows bound afterwards use the new value; visible rows keep their layout until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public void setIsScreen(boolean isScreen){
        this.isScreen = isScreen;
    }

}
