/*
 * Base activity that adds a shared overlay layout to every screen and reacts to EventBus messages.
 * A lost login sends the app back to the login screen, and robot or system messages show a
 * drop-down popup with an optional sound and vibration. Registration happens in onCreate and
 * removal in onDestroy. The onResume and onPause flags decide whether a popup may appear. It also
 * offers helpers for fragment replacement, toolbar setup and back handling that clears the
 * fragment manager's saved-state flag first.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.base.BaseActivityManager;
import com.ixderen.module.lib.utils.DebugLog;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.event.NeedLoginEvent;
import com.zennolio.usee.module_work.Event.ShowRobotMessageEvent;
import com.zennolio.usee.module_work.Event.ShowSystemMessageEvent;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.chat.SystemMessageListActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.picker.options.ToolBarOptions;
import com.zennolio.usee.module_work.chat.picker.util.ReflectionUtil;
import com.zennolio.usee.module_work.dialog.GiftShowPopWindow;
import com.zennolio.usee.module_work.dialog.RobotMessagePopWindow;
import com.zennolio.usee.module_work.dialog.SystemMessagePopWindow;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.fragment.TFragment;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EBranchBaseActivity extends BaseActivity {

    private Toolbar toolbar;
    private GiftShowPopWindow luaguagePopWindow;
    private RobotMessagePopWindow robotMessagePopWindow;
    /**
     * Package-private, unlike the robot popup field; only the latest system popup is kept here.
     */
    SystemMessagePopWindow systemMessagePopWindow;
    /**
     * Static, so it is shared by every activity that extends this one, and the most recent
     * onResume or onPause call wins.
     */
    public static boolean ACTIVITYISSHOWING = false;
    /**
     * Per-instance foreground flag that decides whether this activity shows message popups.
     */
    private boolean isShowingNow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers after the base setup, so even a subclass that never subscribes receives these
        // events until onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload inflates gift_receive into the content frame after the
        // layout, so it is added last and drawn above the screen's own views.
        initContentView(R.layout.gift_receive);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initContentView(R.layout.gift_receive);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initContentView(R.layout.gift_receive);
    }

    private void initContentView(int resID) {
        final ViewGroup contentParent = (ViewGroup) findViewById(android.R.id.content);
        // With attachToRoot set to true, the inflated view becomes the last child of the content
        // frame.
        LayoutInflater.from(this).inflate(resID, contentParent, true);
    }

    /**
     * eventBus 监听
     */
    @Subscribe
    public void onEvent(NeedLoginEvent event) {
        DebugLog.d("TAG", "收到了重新登錄的消息");
        // Closes every activity except the login one, then the main activity explicitly, then
        // opens login. After that it releases the socket and XMPP connections if the chat
        // application exists.
        BaseActivityManager.getInstance().finishAllActivityWithOutThis(ELoginActivity.class);
        BaseActivityManager.getInstance().finishActivity(EMainActivity.class);
        ELoginActivity.startThisActivity(this);
        if (ChatApplication.getInstance() != null) {
            ChatApplication.getInstance().socketRelese();
        }
        if (ChatApplication.getInstance() != null) {
            ChatApplication.getInstance().xmppRelese();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ACTIVITYISSHOWING = true;
        isShowingNow = true;
        // needOpearateService returns true here; a subclass can override it to skip the XMPP
        // connection check on resume.
        if (needOpearateService()) {
            ChatApplication.getInstance().checkXmppConn();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio that is still playing when the screen leaves the foreground.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        ACTIVITYISSHOWING = false;
        isShowingNow = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowRobotMessageEvent event) {
        // Events that arrive while this activity is not in the foreground are dropped, not
        // queued.
        if (!isShowingNow) {
            return;
        }
        // Only an ALERTISOPEN value of 0 or 1 lets the popup appear; any other value silently
        // drops the event.
        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN==1){
            final RobotMessagePopWindow popWindow = new RobotMessagePopWindow(this, event);
            // Only the latest robot popup is stored, and this is the one onDestroy dismisses.
            robotMessagePopWindow = popWindow;
            RelativeLayout title_parent = (RelativeLayout) findViewById(R.id.rl_robot_notifation);
            // Sound and vibration start before the popup is shown under the notification anchor.
            startAlarm();
            robotMessagePopWindow.showAsDropDown(title_parent);
            robotMessagePopWindow.setRobotListener(new RobotMessagePopWindow.RobotClickListener() {
                @Override
                public void onClickListener(ContactBean bean) {
                    ChatActivity.startThisActivity(EBranchBaseActivity.this, bean);
                    // Dismisses the popup captured for this event, not whatever the field holds by
                    // then.
                    popWindow.dismiss();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ShowSystemMessageEvent event) {
        // Like the robot case, events that arrive while the activity is in the background are
        // dropped.
        if (!isShowingNow) {
            return;
        }
        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN==1){
            // Replaces the stored popup; the click handler below dismisses whichever popup the
            // field holds at the moment of the click.
            systemMessagePopWindow =new SystemMessagePopWindow(this, event.getMessage());
            RelativeLayout title_parent = (RelativeLayout) findViewById(R.id.rl_robot_notifation);
            systemMessagePopWindow.showAsDropDown(title_parent);
            systemMessagePopWindow.setRobotListener(new SystemMessagePopWindow.RobotClickListener() {
                @Override
                public void onClickListener() {
                    SystemMessageListActivity.startThisActivity(EBranchBaseActivity.this);
                    if (systemMessagePopWindow != null) {
                        systemMessagePopWindow.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Uses the ringer mode to choose the alert. Silent does nothing, vibrate buzzes for 1000 ms,
     * and normal plays the default notification sound and then buzzes. Each step is gated by its
     * AppStatus flag being 0 or 1.
     */
    private void startAlarm() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:    //静音模式
                break;
            case AudioManager.RINGER_MODE_VIBRATE:    //震动模式
                if (AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN==1) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);  //震动一秒
                }
                break;
            case AudioManager.RINGER_MODE_NORMAL:   //铃声模式
                if (AppStatus.SOUNDISOPEN == 0 || AppStatus.SOUNDISOPEN==1) {
                    Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    // Returning here, when there is no default notification sound, also skips the
                    // vibration step below.
                    if (uri == null) return;
                    Ringtone rt = RingtoneManager.getRingtone(this, uri);
                    rt.play();
                }
                if (AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN==1) {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(1000);  //震动一秒
                }
                break;
        }
    }

    /**
     * Override hook; the base answer is always true.
     */
    public boolean needOpearateService() {
        return true;
    }

    public TFragment switchContent(TFragment fragment) {
        return switchContent(fragment, false);
    }


    /**
     * Replaces whatever sits in the fragment's own container. commitAllowingStateLoss lets this
     * run after the state has been saved, any exception from the commit is swallowed, and the
     * fragment is returned either way.
     */
    protected TFragment switchContent(TFragment fragment, boolean inBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(fragment.getContainerId(), fragment);
        if (inBackStack) {
            ft.addToBackStack(null);
        }
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
        return fragment;
    }

    /**
     * The title string is set after the title id, so a non-empty string wins when both are given.
     * The navigation icon and its back handling are set only when isNeedNavigate is true.
     */
    public void setToolBar(int id, ToolBarOptions options) {
        toolbar = (Toolbar) findViewById(id);
        if (options.titleId != 0) {
            toolbar.setTitle(options.titleId);
        }

        if (!TextUtils.isEmpty(options.titleString)) {
            toolbar.setTitle(options.titleString);
        }

        if (options.logoId != 0) {
            toolbar.setLogo(options.logoId);
        }

        setSupportActionBar(toolbar);

        if (options.isNeedNavigate) {
            toolbar.setNavigationIcon(options.navigateId);
            toolbar.setContentInsetStartWithNavigation(0);//设置toolbr向左移动一个padding
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNavigateUpClicked();
                }
            });
        }
    }

    public void onNavigateUpClicked() {
        onBackPressed();
    }

    /**
     * Unchecked cast; a wrong type shows up as a ClassCastException where the caller assigns the
     * result.
     */
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }


    @Override
    public void onBackPressed() {
        // Clearing the flag first keeps the back-stack pop from throwing IllegalStateException
        // when it runs after onSaveInstanceState.
        invokeFragmentManagerNoteStateNotSaved();
        super.onBackPressed();
    }

    // Resets the fragment manager's saved-state flag via reflection before going back
    private void invokeFragmentManagerNoteStateNotSaved() {
        ReflectionUtil.invokeMethod(getSupportFragmentManager(), "noteStateNotSaved", null);
    }


    @Override
    protected void onDestroy() {
        // The isRegistered check lets onDestroy run without calling unregister on a subscriber
        // that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Resets the shared giftShow flag whenever any subclass is destroyed.
        ChatApplication.giftShow = false;
        if (robotMessagePopWindow != null) {
            robotMessagePopWindow.dismiss();
        }
        if (systemMessagePopWindow != null) {
            systemMessagePopWindow.dismiss();
        }
        super.onDestroy();
    }
}
