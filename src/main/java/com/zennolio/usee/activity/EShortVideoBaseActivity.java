/*
 * Base activity for short-video screens. onCreate sets the subclass layout from getLayout, binds
 * ButterKnife views, then calls initView and initDate in that order, and onDestroy releases the
 * binding. Subclasses connect a SmartRefreshLayout with setRefresh, which turns pull-down and
 * load-more gestures into paged requests on a RefreshCallBack, tracking the page in mRefreshPage
 * with page size mRefreshCount. When a response arrives, setFinishRefresh ends whichever animation
 * is running and turns further loading on or off. Two helpers resolve drawables and colors through
 * ContextCompat.
 */
package com.zennolio.usee.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zennolio.usee.module_work.activity.videocover.BaseRefreshFoot;
import com.zennolio.usee.module_work.activity.videocover.BaseRefreshHeader;
import com.zennolio.usee.module_work.activity.videocover.RefreshCallBack;

/***
 * 短视频页面的Activity父类
 * 提供: 1.ButterKnife
 * 2.布局
 * 3.下拉刷新/上拉加载
 */
public abstract class EShortVideoBaseActivity extends EBranchBaseActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Butterknife注解绑定ViewBinder
     */
    protected Unbinder mBinder;
    protected Context mContext;
    protected Toolbar mToolbar;

    protected final int DEFAULT_STATUS_BAR_ALPHA = 50;

    /**
     * Current page, starting at 1. A refresh resets it to 1 and each load-more increments it
     * before the request, so the first load-more asks for page 2.
     */
    protected int mRefreshPage = 1;
    /**
     * Page size sent with every request made from setRefresh.
     */
    protected int mRefreshCount = 20;

    /***
     * 这里可以在content中自定义layout布局
     * @return layoutId
     */
    protected abstract int getLayout();

    /***
     * 这里可以实例化View
     * ps:Butterknife.bind(this) 已在本类的onCreate中完成
     */
    protected abstract void initView(Bundle savedInstanceState);

    /***
     * 初始化数据
     */
    protected abstract void initDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so the @BindView fields can find their
        // views. initView runs after binding so it can use them, and initDate runs after initView.
        setContentView(getLayout());
        mContext = this;

        mBinder = ButterKnife.bind(this);

        initView(savedInstanceState);

        initDate();
    }



    /***
     * 设置沉浸式状态栏(半透明状态栏)
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only FLAG_TRANSLUCENT_STATUS in the window flags, leaving other bits as
        // they were, then reapplies the attributes so the change takes effect.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onDestroy() {
        // Releases the view references bound in onCreate before the activity is torn down.
        mBinder.unbind();

        super.onDestroy();
    }


    /**
     * Installs the shared header and footer and one listener for both gestures. The first argument
     * to getRefreshDate is 1 for refresh and 2 for load more. Example with the default count: two
     * load-mores send (2, 2, 20) and then (2, 3, 20), and a pull-down afterwards sends (1, 1, 20).
     */
    protected void setRefresh(SmartRefreshLayout smartRefreshLayout, RefreshCallBack callBack) {
        smartRefreshLayout.setRefreshHeader(new BaseRefreshHeader(mContext))
                .setRefreshFooter(new BaseRefreshFoot(mContext))
                .setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // The page advances before the callback so the request names the next
                        // page.
                        mRefreshPage += 1;
                        callBack.getRefreshDate(2, mRefreshPage, mRefreshCount);
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        mRefreshPage = 1;
                        callBack.getRefreshDate(1, mRefreshPage, mRefreshCount);
                    }
                });
    }

    /**
     * A null layout is ignored. Only the animation matching the current state, Refreshing or
     * Loading, is finished; in any other state none is. Load-more is then enabled or disabled per
     * isEnableLoadMore either way.
     */
    protected void setFinishRefresh(SmartRefreshLayout smartRefreshLayout, boolean isEnableLoadMore) {
        if(smartRefreshLayout==null){
            return;
        }
        if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
            smartRefreshLayout.finishRefresh();
        } else if (smartRefreshLayout.getState() == RefreshState.Loading){
            smartRefreshLayout.finishLoadMore();
        }
        smartRefreshLayout.setEnableLoadMore(isEnableLoadMore);
    }


    /**
     * 通过Support v4的ContextCompat获取资源
     */
    protected Drawable getDrawableV4(@DrawableRes int resId) {
        return ContextCompat.getDrawable(this, resId);
    }

    /**
     * Returns the resolved color value, not the resource id.
     */
    protected int getColorV4(@ColorRes int resId) {
        return ContextCompat.getColor(this, resId);
    }


}
