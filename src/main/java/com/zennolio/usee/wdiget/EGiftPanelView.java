/*
 * Implements a slide-up gift panel that lists gifts in pages of eight, lets the user pick a gift
 * and a quantity, and passes the choice to an OnGiftActionListener. After inflation it reads tabs
 * and gifts cached in EGiftManager, or fetches them over HTTP when the cache is empty. It then
 * flattens them into giftList, builds RecyclerView grid pages inside a child ViewPager, and hosts
 * the child pagers in an outer ViewPager with a RadioGroup of page dots. Item clicks update
 * currentGift and its count, which the send button hands to the listener. show and hide slide the
 * panel by animating its bottom margin. updateCash floats a "+n" label whenever the balance grows.
 */
package com.zennolio.usee.wdiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.GiftInfo;
import com.zennolio.usee.module_work.GsonEntity.GiftTab;
import com.zennolio.usee.module_work.adapter.GiftGridViewAdapter;
import com.zennolio.usee.module_work.adapter.GiftViewPagerAdapter;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * <p>
 *     送礼面板
 * </p>
 */

public class EGiftPanelView extends RelativeLayout implements View.OnClickListener, GiftGridViewAdapter.OnItemClickListener {
    /**
     * Kept from the constructor because the view-building helpers and the network callback create
     * views and load resources with it.
     */
    private Context context;
    private List<GiftTab> tabList;
    private EGiftManager giftManager;
    /**
     * Gifts keyed by tab in insertion order; initGiftDisplay walks it by index and pairs index i
     * with tabList.get(i).
     */
    private LinkedHashMap<GiftTab, List<Gift>> giftMap;
    private GiftInfo giftInfo;
    /**
     * Flattened, filtered list of every displayed gift; onItemClick maps a grid position back into
     * it by page offset.
     */
    List<Gift> giftList = new ArrayList<>();
    private RadioGroup dotGroup;
    private TextView bill_count, add_currency1, add_currency2;
    /**
     * Grid page size: 4 columns by 2 rows, so page count is the ceiling of size / 8, e.g. 17 gifts
     * give 3 pages.
     */
    public static final int ONE_PAGER_MAX_COUNT = 8;
    private OnGiftActionListener giftListener;
    /**
     * Item view of the previous click, restored to its unselected look when a different item is
     * clicked.
     */
    private View lastClickItemView;
    private List<ViewGroup> childViewPagers = new ArrayList<>();
    /**
     * Taps on the current item since it was selected; it indexes the quantity steps from extract()
     * and is reset to 0 when the selection moves.
     */
    private int clickCount = 0;
    private Gift currentGift;
    /**
     * currentChildPager is the visible grid page and is used both to place the dots and to compute
     * gift indexes in onItemClick.
     */
    private int currentFatherPager = 0, currentChildPager = 0;
    private boolean isShowing;
    /**
     * Last balance passed to updateCash; the "+n" label shows the difference from it.
     */
    private long originalCatCurrency;
    private SimpleUserInfo toUser;
    private TextView gift_to;
    /**
     * Two reusable float-up animations, one per "+n" label, so two increments close together can
     * run at once.
     */
    private AnimationSet[] animationSet;
    /**
     * Index (0 or 1) of the label and animation to use for the next increment; it toggles after
     * each use.
     */
    private int catCurrencyView;

    /**
     * Only stores the context; child views are looked up later in onFinishInflate, once the layout
     * children exist.
     */
    public EGiftPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public EGiftPanelView(Context context) {
        this(context, null);
    }

    public EGiftPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
        // Views are bound first so that initGiftDisplay, called directly or from the network
        // callback, can reach dotGroup and the pager.
        giftManager = EGiftManager.getGiftManager(context);
        tabList = giftManager.getGiftTab();
        giftMap = giftManager.getGiftMap();
        giftInfo = giftManager.getGiftInfo();
        // Any missing or empty cache triggers a fetch; display is then built asynchronously in
        // initNetData's success callback.
        if (giftMap == null || giftMap.size() == 0 || tabList == null || tabList.size() == 0) {
            initNetData();
        } else {
            initGiftDisplay();
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //ViewPager不拦截事件
            this.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The disallow request covers only the gesture that begins with this down event; whether
        // this panel intercepts is still decided by the superclass.
        return super.onInterceptTouchEvent(ev);
    }

    private void initView() {
        bill_count = (TextView) findViewById(R.id.bill_count);
        // The baseline balance starts at 0, so the first updateCash with a positive value shows
        // its whole amount as an increment.
        originalCatCurrency = 0;
        bill_count.setText(String.valueOf(originalCatCurrency));
        add_currency1 = (TextView) findViewById(R.id.add_currency1);
        add_currency2 = (TextView) findViewById(R.id.add_currency2);
        gift_to = (TextView) findViewById(R.id.gift_to);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.gift_send).setOnClickListener(this);
        dotGroup = (RadioGroup) findViewById(R.id.radioGroup_main);
    }

    private void initGiftDisplay() {
        if (giftList != null) giftList.clear();///防止多次调用方法时重复添加
        // Loops on giftMap.size() but looks tabs up in tabList, so tabList must hold at least as
        // many entries as the map.
        for (int i = 0; i < giftMap.size(); i++) {
            List<Gift> gifts = giftMap.get(tabList.get(i));
            if (gifts != null && gifts.size() > 0) {
                for (int j = 0; j < gifts.size(); j++) {
                    Gift gift = gifts.get(j);
                    //AppStatus.giftType 类型的礼物数量不足1时不显示
                    if (AppStatus.giftType != gift.getType() || gift.getQuantity() >= 1) {
                        giftList.add(gift);
                    }
                }
            }
        }

        //默认选取第一个礼物
        if (!giftList.isEmpty()) giftList.get(0).setAutoSelect(true);
        // Dots start on page 0, matching a freshly created child ViewPager.
        initDots(giftList, 0);
        initChildViewPager(giftList);
        initFatherViewPager();
    }

    private void initChildViewPager(List<Gift> giftList) {
        if (giftList == null) return;
        //子ViewPager
        ViewPager childViewPager = new ViewPager(context);
        List<ViewGroup> giftRecyclerViews = new ArrayList<>();
        // Ceiling division: e.g. 12 gifts give 12 / 8 = 1, remainder 4 adds one page, so 2 pages.
        int pages = giftList.size() / ONE_PAGER_MAX_COUNT;//页数
        if (giftList.size() % ONE_PAGER_MAX_COUNT != 0) {
            ++pages;
        }
        for (int i = 0; i < pages; i++) {
            // Each page gets its own adapter over the full list plus its page number.
            giftRecyclerViews.add(initRecyclerView(i, giftList));//横向ViewPager的每个view页
        }
        GiftViewPagerAdapter childViewPagerAdapter = new GiftViewPagerAdapter(giftRecyclerViews, null);
        childViewPager.setAdapter(childViewPagerAdapter);
        childViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //放大新选中页对应的RadioButton
                RadioButton radioButton = (RadioButton) dotGroup.getChildAt(position);
                // radioButton is the dot of the newly selected page; it is widened to 10dp. The
                // dot at the previous currentChildPager is shrunk back to 5dp.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                // dp2px adapts the width to screen density, but the left margin of 10 is set in
                // raw pixels.
                layoutParams.width = DeviceUtil.dp2px(getContext(), 10);
                layoutParams.leftMargin = 10;
                radioButton.setLayoutParams(layoutParams);

                //恢复上一个RadioButton 对应的子ViewPager
                RadioButton lastRadioButton = (RadioButton) dotGroup.getChildAt(currentChildPager);
                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) lastRadioButton.getLayoutParams();
                layoutParams2.width = DeviceUtil.dp2px(getContext(), 5);
                layoutParams2.leftMargin = 10;
                lastRadioButton.setLayoutParams(layoutParams2);
                // Checking the button inside the RadioGroup unchecks the dot of the previous page.
                radioButton.setChecked(true);

                // Updated last so the shrink step above still finds the previous dot.
                currentChildPager = position;
            }
        });
        // The pager is not attached here; initFatherViewPager hands childViewPagers to the outer
        // adapter.
        childViewPagers.add(childViewPager);
    }

    private RecyclerView initRecyclerView(int pagesNumber, List<Gift> giftList) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));//4格
        recyclerView.setVerticalScrollBarEnabled(false);//不显示滚动条
        // The adapter receives the whole list and a page number, and reports clicks with a
        // position within that page, which onItemClick converts back.
        GiftGridViewAdapter adapter = new GiftGridViewAdapter(context, giftList, pagesNumber);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        return recyclerView;
    }

    private void initFatherViewPager() {
        //父ViewPager
        ViewPager fatherViewPager = (ViewPager) findViewById(R.id.gift_viewpager);
        // The outer adapter receives the child pagers as its pages and tabList alongside them.
        GiftViewPagerAdapter fatherViewPagerAdapter = new GiftViewPagerAdapter(childViewPagers, tabList);
        fatherViewPager.setAdapter(fatherViewPagerAdapter);
        fatherViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //读取子ViewPager 里面RecyclerView的第几页
                ViewPager childViewPager = (ViewPager) childViewPagers.get(position);
                // Each child pager keeps its own current page, so switching back restores the dots
                // to the page last seen there.
                currentChildPager = childViewPager.getCurrentItem();
                // The dot count is recomputed from that tab's own gift list, not from the
                // flattened giftList.
                initDots(giftMap.get(tabList.get(position)), currentChildPager);
                currentFatherPager = position;
            }
        });
    }

    /**
     * 显示自身View
     */
    public void show() {
        // Slides in from a bottom margin of minus 290dp, which places the panel below its normal
        // position, up to 0 over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(-DeviceUtil.dp2px(context, 290), 0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (Integer) animation.getAnimatedValue();
                setBottomMargin(margin);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set when the animation starts so the panel is drawn throughout the
                // slide.
                isShowing = true;
                setVisibility(VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * 隐藏自身View
     */
    public void hide() {
        // Cleared at once, before the slide ends, so isShowing() reports false during the hide
        // animation.
        isShowing = false;
        ValueAnimator animator = ValueAnimator.ofInt(0, -DeviceUtil.dp2px(context, 290));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int margin = (Integer) animation.getAnimatedValue();
                setBottomMargin(margin);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Becomes GONE only after the slide-out finishes; the listener then receives the
                // gift that was last selected, which may be null.
                setVisibility(GONE);
                if (giftListener != null) {
                    giftListener.onGiftPanelViewHide(currentGift);
                }
            }
        });
        animator.start();
    }

    private void setBottomMargin(int bottomMargin) {
        // The cast requires the parent layout to give this view MarginLayoutParams; the
        // setLayoutParams call makes the new margin take effect in layout.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        setLayoutParams(layoutParams);
    }

    /**
     * 初始化小圆点
     */
    private void initDots(List<Gift> dotsList, int nowDot) {
        // Nothing changes for a missing or empty list, so old dots stay in place.
        if (dotsList == null || dotsList.size() == 0) return;
        RadioButton radioButton;
        int pages = dotsList.size() / ONE_PAGER_MAX_COUNT;//根据礼物数量计算页数
        if (dotsList.size() % ONE_PAGER_MAX_COUNT != 0) {
            ++pages;
        }
        //多的删除 少的添加
        int count = dotGroup.getChildCount();
        if (count > pages) {
            for (int i = pages; i < count; i++) {
                // Removing at the fixed index pages repeatedly drops trailing dots as later ones
                // shift down, e.g. 5 dots and 2 pages remove three times at index 2.
                dotGroup.removeViewAt(pages);
            }
        } else if (count < pages) {
            for (int i = count; i < pages; i++) {
                radioButton = new AppCompatRadioButton(context);
                radioButton.setPadding(0, 0, 10, 0);
                radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                radioButton.setButtonDrawable(R.drawable.selector_gift_radiobutton);
                // New dots are added at index i, which equals the current end of the group, so
                // they keep page order.
                dotGroup.addView(radioButton, i);
            }
        }
        //被选中的RadioButton样式
        radioButton = (RadioButton) dotGroup.getChildAt(nowDot);
        radioButton.setChecked(true);
    }


    private void initNetData() {
        RequestParam param = new RequestParam(EHttpAPI.getGiftInfo());
        HttpSender.enqueueGet(param, new JsonCallback<GiftInfo>() {
            @Override
            public void onSuccess(GiftInfo resp) {
                // The response code arrives as a string and is parsed before it is compared with
                // Code.OK.
                int code = Integer.valueOf(resp.getCode());
                if (code == Code.OK) {
                    DebugLog.e("GiftPanelView", "获取礼物列表" + resp);
                    giftInfo = resp;
                    // Tabs and map are read back from the manager after setGiftInfo so that the
                    // panel uses what the manager derives from the response.
                    giftManager.setGiftInfo(giftInfo);
                    tabList = giftManager.getGiftTab();
                    giftMap = giftManager.getGiftMap();
                    initGiftDisplay();
                } else {
                    // On failure the panel is only logged and stays empty until another fetch.
                    DebugLog.e("GiftPanelView", "获取礼物列表失败" + resp.getMsg());
                }
            }
        });
    }

    public void updateSendUser(SimpleUserInfo toUser) {
        if (toUser == null) {
            return;
        }
        // Marks the recipient label selected only the first time a user is set.
        if (this.toUser == null) {
            gift_to.setSelected(true);
        }
        this.toUser = toUser;
        gift_to.setText(toUser.nickname);
        // Shows the recipient's cash but leaves originalCatCurrency unchanged, so the next
        // updateCash measures its increment from the earlier baseline.
        bill_count.setText(String.valueOf(toUser.userCash));
        // Clears leftover "+n" text from the previous recipient.
        resetCatAnimation();
    }

    public void updateCash(long userCash) {
        bill_count.setText(String.valueOf(userCash));
        // Only increases animate; e.g. baseline 100 and new value 150 show "+50", while a decrease
        // just updates the text and baseline.
        if (userCash > originalCatCurrency) {
            if (catCurrencyView == 0) {
                add_currency1.setText("+" + (userCash - originalCatCurrency));
                // catFoodAnimation is called before the index toggles, so it returns the animation
                // belonging to this label.
                add_currency1.startAnimation(catFoodAnimation());
            } else {
                add_currency2.setText("+" + (userCash - originalCatCurrency));
                add_currency2.startAnimation(catFoodAnimation());
            }
            catCurrencyView = (catCurrencyView + 1) % 2;
        }

        originalCatCurrency = userCash;
    }

    @Override
    public void onClick(View v) {
        if (giftListener == null) return;
        if (v.getId() == R.id.gift_send) {
            // Sending needs both a selected gift and loaded gift info; toUser may still be null
            // and is passed as is.
            if (currentGift != null && giftInfo != null) {
                giftListener.sendGift(currentGift, toUser);
            }
        } else if (v.getId() == R.id.tv_recharge) {
            giftListener.showChargeActivity();
        }
    }

    public void setOnGiftListener(OnGiftActionListener listener) {
        giftListener = listener;
    }

    /**
     * 礼物面板内部点击事件
     *
     * @param view     被点击礼物的view
     * @param position 被点击礼物在当前页中的位置
     */
    @Override
    public void onItemClick(View view, int position) {
        // Restoring runs before currentGift is reassigned below, so currentGift.getIcon() here
        // still returns the previous gift's static icon.
        if (lastClickItemView != null && lastClickItemView != view) {
            //还原上一个item的状态
            TextView tv_giftNum = (TextView) lastClickItemView.findViewById(R.id.tv_giftNum);
            tv_giftNum.setVisibility(INVISIBLE);
            lastClickItemView.findViewById(R.id.iv_select).setVisibility(INVISIBLE);
            clickCount = 0;
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) lastClickItemView.findViewById(R.id.grid_item_img);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            // Shrinks the old icon back to 55dp from the enlarged 70dp used for a selected item.
            layoutParams.width = DeviceUtil.dp2px(context, 55);
            layoutParams.height = DeviceUtil.dp2px(context, 55);
            simpleDraweeView.setLayoutParams(layoutParams);
            FrescoUtil.loadUrl(currentGift.getIcon(), simpleDraweeView);
            lastClickItemView.findViewById(R.id.tv_gift_name).setVisibility(VISIBLE);
        }

        TextView tv_giftNum = (TextView) view.findViewById(R.id.tv_giftNum);
        ImageView iv_select = (ImageView) view.findViewById(R.id.iv_select);
        iv_select.setVisibility(VISIBLE);
        iv_select.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_big));
        // Maps a page-local position to the flattened list, e.g. page 1 and position 3 give index
        // 1 * 8 + 3 = 11.
        Gift gift = giftList.get(currentChildPager * ONE_PAGER_MAX_COUNT + position);
        // Re-clicking the same gift skips the icon swap and only advances the quantity.
        if (currentGift != gift) {
            currentGift = gift;
            view.findViewById(R.id.tv_gift_name).setVisibility(GONE);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.grid_item_img);
            // Swaps in the gift's animated icon, with autoplay; passing the old controller lets
            // Fresco reuse it.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(currentGift.getIconCartoon()).setAutoPlayAnimations(true).setOldController(simpleDraweeView.getController()).build();
            simpleDraweeView.setController(controller);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = DeviceUtil.dp2px(context, 70);
            layoutParams.height = DeviceUtil.dp2px(context, 70);
            simpleDraweeView.setLayoutParams(layoutParams);
        }
        int giftNum = 1;
        String[] numData = extract().split(",");//获取可选的礼物数量档位
        // With 7 steps, clicks 1 to 7 pick 1, 9, 99, 199, 520, 999 and 9999, and the 8th click
        // wraps back to 1.
        clickCount++;
        if (clickCount > numData.length) {//点击到最后一个重置点击数量
            clickCount = 1;
        }
        // The click counter still advances for these gifts even though the quantity stays 1.
        if (gift.getGiftType() >= 2 || gift.getType() == 4) {//giftType不小于2或type为4的礼物只能送出一个
            giftNum = 1;
        } else {
            giftNum = Integer.valueOf(numData[clickCount - 1]);
        }
        tv_giftNum.setVisibility(VISIBLE);
        tv_giftNum.setText("X" + giftNum);
        // The chosen quantity is stored on the Gift itself, which is the object later passed to
        // sendGift.
        gift.setCount(giftNum);
        lastClickItemView = view;
    }

    private AnimationSet catFoodAnimation() {
        // Built lazily once and reused; each set fades from opaque to clear while rising 1.5 times
        // the label's height over 1500 ms.
        if (animationSet == null) {
            animationSet = new AnimationSet[2];
            for (int i = 0; i < animationSet.length; i++) {
                animationSet[i] = new AnimationSet(true);
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setDuration(1500);
                TranslateAnimation trans = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1.5f);
                trans.setDuration(1500);
                DecelerateInterpolator interpolator = new DecelerateInterpolator(2.0f); // 设置插补器
                animationSet[i].addAnimation(alpha);
                animationSet[i].addAnimation(trans);
                animationSet[i].setInterpolator(interpolator);
                // Fill-after keeps the label faded out and shifted once the animation ends,
                // instead of snapping back into view.
                animationSet[i].setFillAfter(true);
            }
        }
        return animationSet[catCurrencyView];
    }

    private void resetCatAnimation() {
        // The null check covers calls made before the views are bound; the second label is bound
        // in the same step, so one check covers both.
        if (add_currency1 != null) {
            add_currency1.setText("");
            add_currency2.setText("");
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Comma-separated quantity steps that onItemClick splits and walks through one click at a
     * time.
     */
    public String extract() {
        return "1,9,99,199,520,999,9999";//点击礼物时依次切换的礼物数量
    }

    /**
     * 送礼面板行为监听器
     */
    public interface OnGiftActionListener {
        /**
         * 发送礼物点击事件
         */
        void sendGift(Gift item, SimpleUserInfo toUser);


        /**
         * 面板隐藏时回调
         */
        void onGiftPanelViewHide(Gift gift);

        /**
         * Invoked when the recharge text is clicked, and only if a listener is set.
         */
        void showChargeActivity();
    }
}
