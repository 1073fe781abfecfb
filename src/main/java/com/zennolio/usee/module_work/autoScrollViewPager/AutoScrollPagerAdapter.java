/*
 * A PagerAdapter that builds one SimpleDraweeView per page on demand and drops it in destroyItem.
 * instantiateItem maps any pager position onto bannerList with a modulo, and getCount decides
 * whether positions loop at all. Each page's click listener builds the link from that banner and
 * the current AppStatus user when tapped, not when the page is made.
 */
package com.zennolio.usee.module_work.autoScrollViewPager;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.BannerEntity;
import com.zennolio.usee.module_work.activity.WebViewActivity;

import java.util.List;

/**
 * Banner pages for an AutoScrollViewPager. With more than one banner the pages repeat without end
 * (page n shows banner n % size), so the pager can start in the middle and scroll either way. A
 * tap opens the banner's link in the web page screen.
 */
public class AutoScrollPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<BannerEntity.DataBean> bannerList;

    public AutoScrollPagerAdapter(Context context, List<BannerEntity.DataBean> bannerList) {
        this.context = context;
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // With 0 or 1 banner the count is exact, so a single banner does not scroll. With 2 or
        // more, Integer.MAX_VALUE positions let the modulo in instantiateItem repeat them.
        return bannerList.size() <= 1 ? bannerList.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the image view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With 3 banners, position 7 shows banner 7 % 3 = 1. An empty list reports a count of 0,
        // so this division is never reached.
        final BannerEntity.DataBean dataBean = bannerList.get(position % bannerList.size());
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        FrescoUtil.loadUrl(dataBean.getImage(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link ignores taps.
                if (TextUtils.isEmpty(dataBean.getLink())) {
                    return;
                }
                String url;
                // As in the home banner: the revenue-share page gets the user's details.
                if ("分成推广".equals(dataBean.getName())) {
                    // The query parameters start with "?" and are added to the link as it is. Each
                    // value goes through encodeValue, so spaces or "&" in a nickname cannot break
                    // the query.
                    url = dataBean.getLink() + "?key=" + encodeValue(AppStatus.token) + "&device=Android&anchorId=" + encodeValue(AppStatus.ownUserInfo.getUserId())
                            + "&nickName=" + encodeValue(AppStatus.ownUserInfo.getNickName()) + "&icon=" + encodeValue(AppStatus.ownUserInfo.getHeadImage())
                            + "&inviteCode=" + encodeValue(AppStatus.ownUserInfo.getInviteCode());
                } else {
                    url = dataBean.getLink();
                }
                WebViewActivity.startActivity(context, url, false);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    private static String encodeValue(Object value) {
        // String.valueOf turns a number, or a null, into text before it is URI-encoded.
        return Uri.encode(String.valueOf(value));
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
