/*
 * Builds a bottom gift panel. On inflate it loads gift tabs and gift lists from GiftManager, or
 * fetches them over HTTP when that cache is empty. It then filters them into giftList and lays
 * them out as pages of eight inside a nested ViewPager, with a row of page dots. Tapping a grid
 * item selects a gift, enlarges its animated icon and cycles a send count, and the send and
 * recharge buttons pass the selection to an OnGiftActionListener. show and hide slide the panel by
 * animating its bottom margin, and updateCash floats a "+N" label above the balance whenever it
 * grows.
 */
package com.zennolio.usee.module_work.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatRadioButton;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.GiftInfo;
import com.zennolio.usee.module_work.GsonEntity.GiftTab;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.adapter.GiftGridViewAdapter;
import com.zennolio.usee.module_work.adapter.GiftViewPagerAdapter;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own click listener for the recharge and send buttons, and as the item listener for
 * every gift grid adapter it creates.
 */
public class GiftPanelView extends RelativeLayout implements View.OnClickListener, GiftGridViewAdapter.OnItemClickListener {

    /**
     * Gifts per child page. Page counts are size / 8 rounded up, so 17 gifts give 3 pages.
     */
    public static final int ONE_PAGER_MAX_COUNT = 8;
    private GiftManager giftManager;
    private Context context;
    private LinkedHashMap<GiftTab, List<Gift>> giftMap;
    /**
     * Flattened, filtered gift list shown in the child pager. A tapped grid position maps into it
     * as page * ONE_PAGER_MAX_COUNT + position.
     */
    List<Gift> giftList = new ArrayList<>();
    private GiftInfo giftInfo;
    private List<GiftTab> tabList;
    private TextView bill_count, add_currency1, add_currency2,gift_to;

    private AnimationSet[] animationSet;
    private boolean isShowing;

    private long originalCatCurrency;
    private SimpleUserInfo toUser;
    /**
     * Index, 0 or 1, of the floating label used for the next balance rise. It alternates so a new
     * rise can start while the other label is still fading.
     */
    private int catCurrencyView;
    private RadioGroup dotGroup;
    /**
     * Child pagers that the father pager shows, in the order they were added.
     */
    private List<ViewGroup> childViewPagers = new ArrayList<>();
    /**
     * Taps counted on the selected item, used as a 1-based index into the counts from extract.
     */
    private int clickCount = 0;
    /**
     * Grid item view tapped last, restored to its unselected look when a different item is tapped.
     */
    private View lastClickItemView;
    private Gift currentGift;
    private int currentFatherPager = 0;
    private OnGiftActionListener giftListener;
    /**
     * Child page currently shown. onItemClick reads it to turn a grid position into a giftList
     * index, and the dot listener reads it as the previous page.
     */
    private int currentChildPager = 0;

    /**
     * Every constructor ends here. The context is kept for building pagers, grids and dots later.
     */
    public GiftPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public GiftPanelView(Context context) {
        this(context, null);
    }

    public GiftPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the XML children exist, so initView can find them before any gift data is
        // used. Cached data is used only when both the tab list and the map are non-empty;
        // otherwise the panel is built after the network request succeeds.
        super.onFinishInflate();
        initView();
        giftManager = GiftManager.getGiftManager(context);
        tabList = giftManager.getGiftTab();
        giftMap = giftManager.getGiftMap();
        giftInfo = giftManager.getGiftInfo();
        if (giftMap == null || giftMap.size() == 0 || tabList == null || tabList.size() == 0) {
            initNetData();
        } else {
            initGiftDisplay();
        }
    }

    /**
     * 拦截父类事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // On each touch down, stops the parents from intercepting the rest of the gesture, so
        // horizontal swipes reach the nested pagers and not a scrolling parent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onInterceptTouchEvent(event);
    }

    private void initView() {
        bill_count = (TextView) findViewById(R.id.bill_count);
        // The balance baseline for updateCash starts at 0, so the first update above 0 shows its
        // full value as a rise.
        originalCatCurrency = 0;
        bill_count.setText(String.valueOf(originalCatCurrency));
        add_currency1 = (TextView) findViewById(R.id.add_currency1);
        add_currency2 = (TextView) findViewById(R.id.add_currency2);
        gift_to =(TextView) findViewById(R.id.gift_to);
        findViewById(R.id.tv_recharge).setOnClickListener(this);
        findViewById(R.id.gift_send).setOnClickListener(this);
        dotGroup = (RadioGroup) findViewById(R.id.radioGroup_main);
    }


    private void initGiftDisplay() {
        // Rebuilds giftList from scratch. Clearing first keeps a second call, such as the one
        // after a network load, from adding the gifts twice.
        if (giftList != null) {
            giftList.clear();
        }
        //只显示有货的礼物
        for (int i = 0; i < giftMap.size(); i++) {
            List<Gift> gifts = giftMap.get(tabList.get(i));
            if (gifts != null && gifts.size() > 0) {
                for (int j = 0; j < gifts.size(); j++) {
                    Gift gift = gifts.get(j);
                    if ((gift.getType() == AppStatus.giftType || gift.getType() == 5) && gift.getQuantity() < 1) {
                        continue;
                    }
                    giftList.add(gift);
                }
            }
        }
        // Flags the first gift for automatic selection. With an empty list nothing is flagged, and
        // initDots returns without touching the dots.
        if (!giftList.isEmpty()) {
            giftList.get(0).setAutoSelect(true);
        }
        initDots(giftList, 0);
        initChildViewPager(giftList);
        initFatherViewPager();
    }

    private void initChildViewPager(List<Gift> list) {
        // Builds one child ViewPager for the given list and appends it to childViewPagers; a null
        // list adds nothing.
        if (list == null) {
            return;
        }
        ViewPager childViewPager = new ViewPager(context);
        List<ViewGroup> views = new ArrayList<>();
        int pagersize = list.size() / ONE_PAGER_MAX_COUNT;
        if (list.size() % ONE_PAGER_MAX_COUNT != 0) {
            pagersize++;
        }
        // Each page's RecyclerView receives the whole list together with its own page index.
        for (int i = 0; i < pagersize; i++) {
            views.add(initRecyclerView(i, list));
        }
        GiftViewPagerAdapter giftViewPagerAdapter = new GiftViewPagerAdapter(views, null);
        childViewPager.setAdapter(giftViewPagerAdapter);
        childViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Widens the newly selected dot to 10dp and shrinks the previous dot, still named
                // by currentChildPager, to 5dp before recording the new page. The dot at position
                // must already exist in dotGroup.
                RadioButton radioButton = (RadioButton) dotGroup.getChildAt(position);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
                params.width = DeviceUtil.dp2px(getContext(), 10);
                params.leftMargin = 10;
                radioButton.setLayoutParams(params);
                RadioButton lastRadioButton = (RadioButton) dotGroup.getChildAt(currentChildPager);
                LinearLayout.LayoutParams lastParams = (LinearLayout.LayoutParams) lastRadioButton.getLayoutParams();
                lastParams.width = DeviceUtil.dp2px(getContext(), 5);
                lastParams.leftMargin = 10;
                lastRadioButton.setLayoutParams(lastParams);
                radioButton.setChecked(true);
                currentChildPager = position;
            }
        });
        childViewPagers.add(childViewPager);
    }


    private RecyclerView initRecyclerView(int position,List<Gift> list) {
        // Four columns with eight gifts per page give two rows per page. This view is set as the
        // click listener of each grid.
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new RecyclerViewNoBugGridLayoutManager(context,4));
        recyclerView.setVerticalScrollBarEnabled(false);
        GiftGridViewAdapter giftGridViewAdapter = new GiftGridViewAdapter(context, list,position);
        recyclerView.setAdapter(giftGridViewAdapter);
        giftGridViewAdapter.setOnItemClickListener(this);
        return recyclerView;
    }

    private void initFatherViewPager() {
        ViewPager fatherViewPager = (ViewPager) findViewById(R.id.gift_viewpager);
        // Uses childViewPagers as the father pager's pages and tabList as their titles.
        GiftViewPagerAdapter giftViewPagerAdapter = new GiftViewPagerAdapter(childViewPagers, tabList);
        fatherViewPager.setAdapter(giftViewPagerAdapter);
        fatherViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // On a father page change, rebuilds the dots for that tab's list in giftMap and
                // checks the page its child pager already shows, so returning to a tab keeps its
                // page.
                ViewPager viewpager = (ViewPager) childViewPagers.get(position);
                currentChildPager = viewpager.getCurrentItem();
                initDots(giftMap.get(tabList.get(position)),currentChildPager);
                currentFatherPager = position;
            }
        });
    }


    public void show() {
        // Slides the panel in by animating its bottom margin from minus 290dp to 0 over 200 ms.
        // The view becomes visible, and isShowing turns true, when the animation starts.
        ValueAnimator animator = ValueAnimator.ofInt(-DeviceUtil.dp2px(context, 290),
                0);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                setBottomMargin(animatedValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isShowing = true;
                setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }


    public void hide() {
        // Clears isShowing at once and slides the margin back to minus 290dp. When the animation
        // ends, it sets the view GONE and reports currentGift to the listener.
        isShowing = false;
        ValueAnimator animator = ValueAnimator.ofInt(0, -DeviceUtil.dp2px(context, 290));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                setBottomMargin(animatedValue);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
                if (null != giftListener) {
                    giftListener.onGiftPanelViewHide(currentGift);
                }
            }
        });
        animator.start();
    }

    private void setBottomMargin(int marginBottom){
        // The parent must give MarginLayoutParams. Each animation frame reassigns the params so
        // the new margin is laid out.
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.bottomMargin = marginBottom;
        setLayoutParams(layoutParams);
    }

    private void initDots(List<Gift> list,int position) {
        // Matches the dot count to the page count of list, then checks the dot at position. A null
        // or empty list returns and leaves the old dots as they are.
        if (list == null || list.size() == 0) {
            return;
        }
        int pagersize = list.size() / ONE_PAGER_MAX_COUNT;
        if (list.size() % ONE_PAGER_MAX_COUNT != 0) {
            pagersize++;
        }
        int childCount = dotGroup.getChildCount();
        if (childCount > pagersize) {
            for (int i = pagersize; i < childCount; i++) {
                // Removing at index pagersize again and again drops the tail dots one by one,
                // because each removal shifts the next extra dot into that index. With 5 dots and
                // 3 pages, index 3 is removed twice.
                dotGroup.removeViewAt(pagersize);
            }
        } else if (childCount < pagersize) {
            for (int i = childCount; i < pagersize; i++) {
                // Each new dot is inserted at the end, with 10px right padding and the gift radio
                // selector.
                AppCompatRadioButton appCompatRadioButton = new AppCompatRadioButton(context);
                appCompatRadioButton.setPadding(0, 0, 10, 0);
                LinearLayout.LayoutParams radioParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                appCompatRadioButton.setLayoutParams(radioParams);
                appCompatRadioButton.setButtonDrawable(R.drawable.selector_gift_radiobutton);
                dotGroup.addView(appCompatRadioButton, i);
            }
        }
        RadioButton radioButton = (RadioButton) dotGroup.getChildAt(position);
        radioButton.setChecked(true);
    }

    private void initNetData(){
        // Fetches the gift list. Only a response with Code.OK is stored in GiftManager and read
        // back as tabs and map before the panel is built; any other code is only logged.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getGiftInfo()), new JsonCallback<GiftInfo>() {
            @Override
            public void onSuccess(GiftInfo o) {
                if (o.getCode() == Code.OK) {
                    DebugLog.e("GiftPanelView", "获取礼物列表" + o);
                    giftInfo = o;
                    giftManager.setGiftInfo(giftInfo);
                    tabList = giftManager.getGiftTab();
                    giftMap = giftManager.getGiftMap();
                    initGiftDisplay();
                } else {
                    DebugLog.e("GiftPanelView", "获取礼物列表失败" + o.getMsg());
                }
            }
        });
    }


    public void updateSendUser(SimpleUserInfo user) {
        // Ignores a null user. The first non-null user marks gift_to selected; then the user's
        // name and cash are shown and any floating +N labels are blanked.
        if (user == null) {
            return;
        }
        if (toUser == null) {
            gift_to.setSelected(true);
        }
        toUser = user;
        gift_to.setText(user.nickname);
        bill_count.setText(String.valueOf(user.userCash));
        resetCatAnimation();
    }

    public void updateCash(long catCurrency) {
        // Shows the new balance and, only when it rose, floats the difference above it. For
        // example, from 100 to 150 the current label gets "+50" and the next rise uses the other
        // label. The baseline is replaced on every call, including drops.
        bill_count.setText(String.valueOf(catCurrency));
        long discount = catCurrency - originalCatCurrency;
        if (catCurrency > originalCatCurrency) {
            if (catCurrencyView == 0) {
                add_currency1.setText("+" + discount);
                // catFoodAnimation returns the set at the same index as the label, because the
                // index flips only after both labels' branches.
                add_currency1.startAnimation(catFoodAnimation());
            } else {
                add_currency2.setText("+" + discount);
                add_currency2.startAnimation(catFoodAnimation());
            }
            catCurrencyView = (catCurrencyView + 1) % 2;
        }
        originalCatCurrency = catCurrency;
    }

    @Override
    public void onClick(View v) {
        // Does nothing without a listener. Sending also needs a selected gift and loaded gift
        // info, and the gift is passed with the current toUser, which may still be null.
        if (null == giftListener) {
            return;
        }
        if (v.getId() == R.id.gift_send) {
            if (currentGift == null || giftInfo == null) {
                return;
            }
            giftListener.sendGift(currentGift,toUser);
        } else if (v.getId() == R.id.tv_recharge) {
           giftListener.showChargeActivity();
        }
    }

    public void setOnGiftListener(OnGiftActionListener giftListener) {
        this.giftListener = giftListener;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Restores the previous item first: it hides that item's count and check marks, resets the
        // tap count, and returns its image to 55dp with the static icon of currentGift. At this
        // point currentGift is still the previously selected gift.
        if (lastClickItemView != null && lastClickItemView != view) {
            lastClickItemView.findViewById(R.id.tv_giftNum).setVisibility(View.INVISIBLE);
            lastClickItemView.findViewById(R.id.iv_select).setVisibility(View.INVISIBLE);
            clickCount = 0;
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) lastClickItemView.findViewById(R.id.grid_item_img);
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = DeviceUtil.dp2px(context, 55);
            layoutParams.height = DeviceUtil.dp2px(context, 55);
            simpleDraweeView.setLayoutParams(layoutParams);
            FrescoUtil.loadUrl(currentGift.getIcon(),simpleDraweeView);
            lastClickItemView.findViewById(R.id.tv_gift_name).setVisibility(VISIBLE);
        }
        TextView clickGiftNumTv = (TextView) view.findViewById(R.id.tv_giftNum);
        ImageView selectIv = (ImageView) view.findViewById(R.id.iv_select);
        selectIv.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        selectIv.startAnimation(animation);
        // Maps the grid position into giftList using the tracked child page; for example, position
        // 3 on page 1 gives index 11.
        Gift gift = giftList.get(currentChildPager * ONE_PAGER_MAX_COUNT + position);
        // A newly selected gift hides its name and plays its animated icon at 70dp. Tapping the
        // same gift again skips this step.
        if (currentGift != gift) {
            currentGift = gift;
            view.findViewById(R.id.tv_gift_name).setVisibility(GONE);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.grid_item_img);
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setUri(currentGift.getIconCartoon())
                    .setAutoPlayAnimations(true)
                    .setOldController(simpleDraweeView.getController()).build());
            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
            layoutParams.width = DeviceUtil.dp2px(context, 70);
            layoutParams.height = DeviceUtil.dp2px(context, 70);
            simpleDraweeView.setLayoutParams(layoutParams);
        }

        String str = extract();
        // Each tap moves to the next count from extract and wraps to the first after the last:
        // taps 1, 2 and 3 give 1, 9 and 99, and the eighth tap gives 1 again.
        String[] split = str.split(",");
        clickCount++;
        if (clickCount > split.length) {
            clickCount = 1;
        }
        int i = 1;
        // Only gifts with giftType below 2 and a type other than 4 take the cycled count; all
        // others stay at 1. The result is written into the gift for sending.
        if (gift.getGiftType() < 2 && gift.getType() != 4) {
            i = Integer.valueOf(split[clickCount - 1]);
        }
        clickGiftNumTv.setVisibility(View.VISIBLE);
        clickGiftNumTv.setText("X" + i);
        gift.setCount(i);
        lastClickItemView = view;
    }

    private AnimationSet catFoodAnimation() {
        // Builds both label animations once and reuses them. Each fades from opaque to clear while
        // rising 1.5 times its own height over 1500 ms on a decelerating curve, and fillAfter
        // keeps the label hidden afterwards.
        if (animationSet == null) {
            animationSet = new AnimationSet[2];
            for (int i = 0; i < 2; i++) {
                animationSet[i] = new AnimationSet(true);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(1500);

                TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, -1.5f);
                translateAnimation.setDuration(1500);
                DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(2);
                animationSet[i].addAnimation(alphaAnimation);
                animationSet[i].addAnimation(translateAnimation);
                animationSet[i].setInterpolator(decelerateInterpolator);
                animationSet[i].setFillAfter(true);
            }
        }
        return animationSet[catCurrencyView];
    }

    private void resetCatAnimation() {
        // The check on add_currency1 covers calls made before initView has found the labels.
        if (add_currency1 != null) {
            add_currency1.setText("");
            add_currency2.setText("");
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public String extract() {
        // Comma-separated send counts that onItemClick cycles through.
        return "1,9,99,199,520,999,9999";
    }


    /**
     * Callbacks the host supplies through setOnGiftListener: sending the selected gift to a user,
     * opening recharge, and learning which gift was selected once the panel has finished hiding.
     */
    public interface OnGiftActionListener{
        void sendGift(Gift gift,SimpleUserInfo user);

        void showChargeActivity();

        void onGiftPanelViewHide(Gift gift);
    }
}
