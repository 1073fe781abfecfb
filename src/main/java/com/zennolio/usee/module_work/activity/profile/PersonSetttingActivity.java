/*
 * Runs the personal settings screen: notification, sound and vibration switches, a voice-call
 * switch for anchors, image cache size, version and update check, account binding, logout and
 * links to rules and privacy pages. onCreate inflates the layout, binds views, fills them from the
 * static AppStatus fields, starts the update request, attaches listeners, and opens the "Setting"
 * preferences, in that order. Each of the three notification switches writes 1 (on) or 2 (off)
 * into AppStatus, sends all three codes through putSettingReq and stores the changed one in
 * SPUtils. The voice-call switch sends a PUT request and, when the server rejects it, puts itself
 * back using the revertingVoiceCall guard.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FileSizeUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.BindSuccessEvent;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.UpdateVersionEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BindingPhoneNumberOrWhchatActivity;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.manager.LogManagerUtil;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.SPUtils;
import com.zennolio.usee.module_work.utils.UpdateUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views annotated with BindView are filled by ButterKnife.bind in onCreate, while the rest are
 * looked up by hand in initView.
 */
public class PersonSetttingActivity extends BranchBaseActivity {

    @BindView(R.id.noti_voice_call)
    ToggleButton notiVoiceCall;

    @BindView(R.id.rl_noti_voice_call)
    RelativeLayout rlNotiVoiceCall;

    @BindView(R.id.rl_activity_rules)
    RelativeLayout rlActivityRules;

    @BindView(R.id.tv_version)
    TextView tvVersion;

    @BindView(R.id.tv_has_new_version)
    TextView tvHasNewVersion;

    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;

    @BindView(R.id.tv_binding_phone_number_or_wechat)
    TextView tvBindingPhoneNumberOrWechat;

    @BindView(R.id.iv_binding_phone_number_or_wechat)
    ImageView ivBindingPhoneNumberOrWechat;

    @BindView(R.id.rl_binding_phone_number_or_wechat)
    RelativeLayout rlBindingPhoneNumberOrWechat;

    @BindView(R.id.rl_user_privacy_statement)
    RelativeLayout rlUserPrivacyStatement;

    //临时系统设置
    private ToggleButton noti_alerts, live_tglSound, vibrate;
    private RelativeLayout clear_cache;
    private TextView cache_size;
    private SharedPreferences userSettings;
    private TextView log_out;
    private boolean needVibrate, needSound, needAlert;
    /**
     * True only while doChatPrice puts the voice-call switch back after a rejected request, so the
     * switch listener skips sending another request.
     */
    private boolean revertingVoiceCall;
    private View debugSetting;

    /**
     * Starts this screen from the given Context with a plain Intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PersonSetttingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because the binding looks up views
        // in it.
        setContentView(R.layout.activity_person_setting);
        ButterKnife.bind(this);
        // initView sets the initial checked states before initListener attaches listeners, so
        // filling the switches sends no requests and writes no preferences.
        initView();
        getUpdateInfo();
        initListener();
        initTest();
    }

    /**
     * Reads the integer meta-data "isOpeninstall" from the manifest, defaulting to 0, and returns
     * it as a string; if the package lookup fails it returns "200000" instead.
     */
    private String getUpdateStatus() {
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String isOpen = appInfo.metaData.getInt("isOpeninstall", 0) + "";
            DebugLog.e("====TAG", "isOpeninstall=" + isOpen + "========");
            return isOpen;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "200000";
    }

    /**
     * 检查是否有新版本
     */
    private void getUpdateInfo() {
        // Sends channel, platform, package name and current version so the server can report the
        // latest version for this build.
        final RequestParam param = new RequestParam(HttpAPI.getUpdateVersion());
        param.put("channelId", AppStatus.ChannelId);
        param.put("equipmentType", "ANDROID");
        param.put("packageName",  AppStatus.packageName);
        param.put("version", AppStatus.versionName);
        HttpSender.enqueuePost(param, new JsonCallback<UpdateVersionEntity>() {
            @Override
            public void onSuccess(UpdateVersionEntity updateVersionEntity) {
                // The reply can arrive after the screen is closing; touching views then is
                // skipped.
                if (isFinishing()) return;
                // Only an OK code changes the hint; on any other code it keeps whatever visibility
                // the layout gave it.
                if (updateVersionEntity.getCode() == Code.OK) {
                    UpdateVersionEntity.DataBean data = updateVersionEntity.getData();
                    // Numeric part-by-part ordering, e.g. local "1.9.0" against server "1.10.0"
                    // gives a negative result and shows the hint.
                    if (UpdateUtils.compareVersions(AppStatus.versionName, data.getVersion()) < 0) {
                        tvHasNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        tvHasNewVersion.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initTest() {
        // Opens the private preferences file "Setting"; nothing else in this class reads the
        // field.
        userSettings = getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    private void initView() {
        setTitle(R.string.person_setting, false, true);
        noti_alerts = (ToggleButton) findViewById(R.id.noti_alerts);
        live_tglSound = (ToggleButton) findViewById(R.id.live_tglSound);
        vibrate = (ToggleButton) findViewById(R.id.vibrate);
        clear_cache = (RelativeLayout) findViewById(R.id.clear_cache);
        log_out = (TextView) findViewById(R.id.log_out);
        cache_size = (TextView) findViewById(R.id.cache_size);

        //系统设置

        if (AppStatus.ALERTISOPEN == 0 || AppStatus.ALERTISOPEN == 1) {
            noti_alerts.setChecked(true);
        } else {
            noti_alerts.setChecked(false);
        }
        if (AppStatus.SOUNDISOPEN == 0 || AppStatus.SOUNDISOPEN == 1) {
            live_tglSound.setChecked(true);
        } else {
            live_tglSound.setChecked(false);
        }
        if (AppStatus.VIBRATEISOPEN == 0 || AppStatus.VIBRATEISOPEN == 1) {
            vibrate.setChecked(true);
        } else {
            vibrate.setChecked(false);
        }
        //更新游客绑定信息
        setBindStatus();
        // For non-anchors the voice-call row keeps its layout visibility; for anchors the switch
        // mirrors the cached isVoiceOpen flag.
        if (AppStatus.ownUserInfo.isAnchor()) {
            rlNotiVoiceCall.setVisibility(View.VISIBLE);
            if (AppStatus.ownUserInfo.isVoiceOpen()) {
                notiVoiceCall.setChecked(true);
            } else {
                notiVoiceCall.setChecked(false);
            }
        }
        // The size text comes from FileSizeUtil on each screen creation and is reset to "0MB" by
        // the clear-cache row.
        cache_size.setText(FileSizeUtil.getFrescoCache());
        tvVersion.setText(AppStatus.versionName);
    }
    /**
     * Called on screen creation and again on each BindSuccessEvent. A bound guest gets a disabled
     * row showing the text instead of the arrow icon; otherwise the row is clickable and shows the
     * icon.
     */
    private void setBindStatus(){
        if (AppStatus.ownUserInfo.isGuestBind()) {
            rlBindingPhoneNumberOrWechat.setEnabled(false);
            tvBindingPhoneNumberOrWechat.setVisibility(View.VISIBLE);
            ivBindingPhoneNumberOrWechat.setVisibility(View.GONE);
        } else {
            rlBindingPhoneNumberOrWechat.setEnabled(true);
            tvBindingPhoneNumberOrWechat.setVisibility(View.GONE);
            ivBindingPhoneNumberOrWechat.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        // Also fires when doChatPrice reverts the switch, which is why the guard flag is checked
        // first.
        notiVoiceCall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (revertingVoiceCall) {
                    return;
                }
                // The new checked state is passed on; the cached user info changes only after the
                // server accepts it.
                if (b) {
                    doChatPrice(true);
                } else {
                    doChatPrice(false);
                }
            }
        });

        log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is cleared before doLogOut runs.
                LogManagerUtil.getLogOutManager().clearToken(PersonSetttingActivity.this);
                LogManagerUtil.getLogOutManager().doLogOut(PersonSetttingActivity.this);
            }
        });
        findView(R.id.big_gift_window_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system page for granting this package permission to draw over other
                // apps, with request code 1.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        });
        //系统设置监听

        noti_alerts.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The button already holds b, so this setChecked makes no further callback.
                noti_alerts.setChecked(b);
                if (b) {
                    // 1 means on and 2 means off, matching the checks in initView.
                    AppStatus.ALERTISOPEN = 1;
                } else {
                    AppStatus.ALERTISOPEN = 2;
                }
                // All three codes are sent together, in the order alert, vibrate, sound, so one
                // change still reports the full current state.
                ChatApplication.getInstance().putSettingReq(AppStatus.ALERTISOPEN, AppStatus.VIBRATEISOPEN, AppStatus.SOUNDISOPEN);
                // Stored under its own key so the choice survives a restart.
                SPUtils.getInstance().put("KEY_ALERT", AppStatus.ALERTISOPEN);
            }
        });
        live_tglSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                live_tglSound.setChecked(b);
                if (b) {
                    // Same scheme as the alert switch: 1 on, 2 off, then the full state is sent
                    // and KEY_SOUND is saved.
                    AppStatus.SOUNDISOPEN = 1;
                } else {
                    AppStatus.SOUNDISOPEN = 2;
                }

                ChatApplication.getInstance().putSettingReq(AppStatus.ALERTISOPEN, AppStatus.VIBRATEISOPEN, AppStatus.SOUNDISOPEN);
                SPUtils.getInstance().put("KEY_SOUND", AppStatus.SOUNDISOPEN);
            }
        });

        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                vibrate.setChecked(b);
                if (b) {
                    // Same scheme again, saved under KEY_VIBRATE.
                    AppStatus.VIBRATEISOPEN = 1;
                } else {
                    AppStatus.VIBRATEISOPEN = 2;
                }
                ChatApplication.getInstance().putSettingReq(AppStatus.ALERTISOPEN, AppStatus.VIBRATEISOPEN, AppStatus.SOUNDISOPEN);
                SPUtils.getInstance().put("KEY_VIBRATE", AppStatus.VIBRATEISOPEN);
            }
        });
        rlActivityRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoWebViewUtil.goToActivityRules(PersonSetttingActivity.this);
            }
        });
        clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears Fresco's memory and disk caches, then shows "0MB" directly instead of
                // measuring again.
                Fresco.getImagePipeline().clearCaches();
                cache_size.setText("0MB");
            }
        });
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpDate();
            }
        });
        rlBindingPhoneNumberOrWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the binding screen with mode 1.
                BindingPhoneNumberOrWhchatActivity.startActivity(PersonSetttingActivity.this, 1);

            }
        });
        rlUserPrivacyStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoWebViewUtil.goToPrivacypolicy(PersonSetttingActivity.this);
            }
        });
    }


    /**
     * With type fixed to "android_official", the first branch runs: the update info is fetched
     * using the current version name.
     */
    private void checkUpDate() {
        String type = "android_official";
        if (type.equals("android_official")) {
            UpdateUtils.getAutoInfo(this, false, AppStatus.versionName, true);
        } else if (type.equals("android_google")) {
            UpdateUtils.doGoogleUpdate(this, false, false);
        } else {
            UpdateUtils.getAutoInfo(this, false, AppStatus.versionName, true);
        }

    }


    /**
     * 开关语音通话功能
     */
    private void doChatPrice(final boolean isOpen) {
        // Sends the on/off flag with a price of 0 as a PUT request.
        RequestParam request = new RequestParam(HttpAPI.doVoiceChatPrice());
        request.put("voiceChatOpen", isOpen);
        request.put("voiceChatPrice", 0);
        HttpSender.enqueuePut(request, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity entity) {
                // Skips touching views if the reply arrives while the screen is closing.
                if (isFinishing()) return;
                if (entity.getCode() == Code.OK) {
                    // The cached user info is updated first; setChecked then matches the switch's
                    // current state and makes no callback.
                    AppStatus.ownUserInfo.setVoiceOpen(isOpen);
                    notiVoiceCall.setChecked(isOpen);
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.set_success));
                } else {
                    // The flag is set around setChecked so the listener returns early. Example:
                    // the user turns the switch on, the server rejects it, isVoiceOpen is still
                    // false, and setChecked(false) fires the listener, which sends nothing.
                    revertingVoiceCall = true;
                    notiVoiceCall.setChecked(AppStatus.ownUserInfo.isVoiceOpen());
                    revertingVoiceCall = false;
                    ToastUtil.showToast(entity.getMsg());
                }
            }
        });


    }

    /**
     * Delivered on the main thread, so setBindStatus can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindSuccessEvent event) {
        setBindStatus();
    }
}
