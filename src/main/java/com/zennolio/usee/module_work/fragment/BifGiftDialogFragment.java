/*
 * Plays gift animations in a borderless dialog using a native cocos2d AnimationModule, with a
 * Cocos2dxFragment added to the current activity's content view. Gifts supplied before the view
 * exists wait in mGiftList and are fed to the module in onViewCreated. Playback is triggered both
 * when the module reports creation complete and after a 2-second delay. End callbacks are counted,
 * and the dialog tears itself down once the count reaches the list size. onStop performs the same
 * teardown.
 */
package com.zennolio.usee.module_work.fragment;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.DebugLog;
import com.tiange.miaolive.animation.cocos2dx.jni.AnimationModule;
import com.tiange.miaolive.animation.cocos2dx.jni.StAnimationGift;
import com.tiange.miaolive.animation.cocos2dx.jni.StAnimationUser;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.download.Constant;
import com.zennolio.usee.module_work.entity.CocosGiftInfoBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxFragment;

public class BifGiftDialogFragment extends DialogFragment {
    private List<CocosGiftInfoBean> mGiftList = new ArrayList<>();
    /**
     * Counts cocos2dAnimationEnd callbacks on this instance; when it equals mGiftList.size(), the
     * last animation has finished.
     */
    private int mEndCount = 0;
    /**
     * Set true as soon as a show is attempted, and set false again in onStop or after the last
     * animation ends.
     */
    public boolean isShow = false;

    private Cocos2dxFragment cocos2dxFragment;

    /**
     * Returns early when a fragment already exists. The cast requires the current activity to be a
     * FragmentActivity, otherwise ClassCastException is thrown. commitNowAllowingStateLoss runs
     * synchronously, so the fragment is attached when this method returns, even if state was
     * already saved.
     */
    public void addCocosFragment() {
        if (cocos2dxFragment != null) {
            return;
        }
        cocos2dxFragment = new Cocos2dxFragment();
        FragmentTransaction transaction = ((FragmentActivity) BaseActivityManager.getInstance().currentActivity()).getSupportFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, cocos2dxFragment, Cocos2dxFragment.class.getSimpleName());
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * Removal is committed asynchronously. Clearing the field lets a later addCocosFragment create
     * a fresh fragment.
     */
    public void removeCocos2dFragment() {
        if (cocos2dxFragment != null) {
            ((FragmentActivity) BaseActivityManager.getInstance().currentActivity()).getSupportFragmentManager().beginTransaction().remove(cocos2dxFragment).commitAllowingStateLoss();
            cocos2dxFragment = null;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    public void showDialogFragment(String tag) {
        // Set before the try block, so it stays true even when the show throws and the exception
        // is only printed.
        isShow = true;
        try {
            showAllowingStateLoss(BaseActivityManager.getInstance().currentActivity().getFragmentManager(), tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过反射设置显示状态，再以 commitAllowingStateLoss 添加 dialog
     */
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // If either field lookup fails, the stack trace is printed and the transaction below is
        // still committed.
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        android.app.FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A zero dim amount removes the darkening behind the dialog, so the screen underneath
        // stays fully visible under the animation.
        params.dimAmount = 0;
        window.setAttributes(params);
    }


    /**
     * Replaces the whole pending list. Called before the view exists, these gifts are ordered in
     * onViewCreated.
     */
    public void addAllGiftList(List<CocosGiftInfoBean> list) {
        mGiftList.clear();
        mGiftList.addAll(list);
    }

    public void addGiftList(CocosGiftInfoBean giftInfoBeans) {
        mGiftList.clear();
        mGiftList.add(giftInfoBeans);
    }

    /**
     * Before onViewCreated, jniAnimation is null, so the order and play calls return at once. The
     * bean stays in mGiftList and is ordered later in onViewCreated's loop.
     */
    public void addOrder(CocosGiftInfoBean bean) {
        mGiftList.add(bean);
        addAnimationOrder(bean.getGiftId(), bean.getFromUserIcon(), bean.getToUserIcon());
        playAnimation();
    }

    @Override
    public void onStop() {
        // Exceptions are printed rather than thrown, so super.onStop always runs.
        try {
            isShow = false;
            removeCocos2dFragment();
            closeAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_coscos2d, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addCocosFragment();
        jniAnimation = AnimationModule.getInstance();
        // The module is told to read AnimationConfig.json from Constant.FILE_PATH; this must
        // happen before any order is added.
        jniAnimation.setPathFile(Constant.FILE_PATH + "/", "AnimationConfig.json");
        for (CocosGiftInfoBean bean : mGiftList) {
            addAnimationOrder(bean.getGiftId(), bean.getFromUserIcon(), bean.getToUserIcon());
        }
        jniAnimation.addCocosAnimationListener(new AnimationModule.Cocos2dAnimationListener() {
            @Override
            public void cocos2dAnimationStart() {
                Log.i("cocos2d ", "cocos2dAnimationStart: ");
            }

            @Override
            public void cocos2dAnimationEnd() {
                // With 3 gifts queued, the third end callback makes the count 3 and tears down; a
                // fourth callback (count 4) no longer matches.
                mEndCount++;
                if (mEndCount == mGiftList.size()) {
                    isShow = false;
                    removeCocos2dFragment();
                    closeAnimation();
                    dismiss();
                    DebugLog.i("cocos2d ", "cocos2dAnimationEnd: " + mGiftList.size());
                }
                Log.i("cocos2d ", "cocos2dAnimationEnd: " + mEndCount + ":" + mGiftList.size());
            }

            @Override
            public void cocos2dAnimCreateComplete() {
                // Starts playback once the module reports it is ready.
                playAnimation();
                Log.i("cocos2d ", "cocos2dAnimCreateComplete: ");
            }
        });
        // This fallback play runs 2000 ms later whatever happens, so playAnimation may be called
        // twice. The Handler binds to the main looper because onViewCreated runs on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playAnimation();
            }
        }, 2000);
    }


    private AnimationModule jniAnimation;

    protected void addAnimationOrder(int giftId, String fromUserIcon, String toUserIcon) {
        addAnimationOrder(giftId, fromUserIcon, toUserIcon, "", "");
    }

    /**
     * Only type reaches the gift; name goes to sToNickname and nickname to sText. The short
     * overload passes "" for both.
     */
    public void addAnimationOrder(int type, String srcUrl, String desUrl, String name, String nickname) {
        if (jniAnimation == null){
            return ;
        }
        StAnimationUser user = new StAnimationUser();
        StAnimationGift gift = new StAnimationGift();
        user.sFrIcon = srcUrl;
        user.sToIcon = desUrl;
        user.sToNickname = name;
        user.sText = nickname;
        gift.setnType(type);
        jniAnimation.addOrder(user, gift);
    }

    public void playAnimation() {
        if (jniAnimation == null){
            return ;
        }
        jniAnimation.playAnimation();
    }

    /**
     * Stops playback, closes the module and clears its queued orders, in that order; any exception
     * is printed.
     */
    protected void closeAnimation() {
        try {
            if (jniAnimation == null){
                return ;
            }
            jniAnimation.stopAnimation();
            jniAnimation.closeAnimation();
            jniAnimation.cleanOrder();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
