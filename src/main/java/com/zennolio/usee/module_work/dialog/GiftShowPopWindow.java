/*
 * Shows a gift in a transparent, unfocusable popup and keeps a global flag set while the popup is
 * up. The constructor registers the window on EventBus, sets ChatApplication.giftShow to true,
 * inflates the layout and hands the given gift to the GiftControlLayout. The window stays
 * subscribed until a FinishGiftEvent arrives on the main thread. That handler then dismisses the
 * window, clears the flag and unregisters it.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zennolio.usee.module_work.Event.FinishGiftEvent;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.view.GiftControlLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftShowPopWindow<T> extends PopupWindow {
    private final GiftManager giftManager;
    private LayoutInflater inflater;
    private View mRootView;
    private Context context;
    private Gift gift;
    private GiftControlLayout giftControlLayout;
    public GiftShowPopWindow(Context context, Gift gift) {
        super(context);
        EventBus.getDefault().register(this);
        ChatApplication.giftShow=true;
        this.context = context;
        this.gift = gift;
        this.inflater = LayoutInflater.from(context);
        this.giftManager = GiftManager.getGiftManager(context);
        init();
    }

    private void init() {
        mRootView = inflater.inflate(R.layout.activity_gift, null);
        this.setContentView(mRootView);
        /*设置外部不可点击*/
        this.setOutsideTouchable(false);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key input keeps going to the window underneath.
        this.setFocusable(false);
        // A fully transparent background, so only the gift layout itself is visible.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        giftControlLayout = mRootView.findViewById(R.id.rl_gift_container);
        giftControlLayout.setAnim(true);
        this.setGiftControlLayout(this.gift);
    }
    /**
     * Adds a gift to the same layout. The constructor uses it for the first gift, and callers can
     * add more gifts afterwards through the same window.
     */
    public void setGiftControlLayout(Gift giftMessage) {
        giftControlLayout.addGift(giftMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishGiftEvent msgEvent){
        // Every registered GiftShowPopWindow receives each FinishGiftEvent, so a single event
        // closes all of them, not just one.
        dismiss();
        ChatApplication.giftShow=false;
        Log.e("giftShow",""+ChatApplication.giftShow);
        EventBus.getDefault().unregister(this);
    }
}
