package com.zennolio.usee.jobs.money;

import android.widget.ToggleButton;

import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BindingPhoneNumberOrWhchatActivity;
import com.zennolio.usee.module_work.activity.profile.PersonSetttingActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings: switches sent over the socket, the voice-call switch, clear cache, version, account binding. */
public class SettingsTest extends MoneyJobBase {

    @Override
    protected void beforeLaunch() {
        // a fresh app process: the switches at their start values (these statics outlive a test in the same sandbox)
        AppStatus.ALERTISOPEN = 0;
        AppStatus.VIBRATEISOPEN = 0;
        AppStatus.SOUNDISOPEN = 0;
    }

    @Test
    public void switchesReachTheServerAndRowsDoTheirWork() throws Exception {
        me.anchor = true;
        openMe();
        click(R.id.rl_setting, 1);
        assertEquals(PersonSetttingActivity.class, screen().getClass());
        assertEquals(AppStatus.versionName, text(R.id.tv_version));

        ((ToggleButton) view(R.id.noti_alerts)).setChecked(false);
        ((ToggleButton) view(R.id.vibrate)).setChecked(false);
        runUntil(10, () -> me.notice == 2 && me.ring == 2);
        // the app sends (alert, vibrate, sound) as PutSettingReq (notice, ring, vibrate) and reads them back the
        // same way (SocketResonse), so the vibrate switch travels in the ring field
        assertEquals(2, me.notice);
        assertEquals(2, me.ring);

        ((ToggleButton) view(R.id.noti_voice_call)).setChecked(true);
        runUntil(10, () -> me.voiceChatOpen && screen().getString(R.string.set_success).equals(toast()));
        assertTrue(me.voiceChatOpen);
        assertEquals(screen().getString(R.string.set_success), toast());

        click(R.id.clear_cache, 0.3);
        assertEquals("0MB", text(R.id.cache_size));

        click(R.id.rl_binding_phone_number_or_wechat, 1);
        assertEquals(BindingPhoneNumberOrWhchatActivity.class, screen().getClass());
    }

    /** The sound switch: tapped off, sent (in PutSettingReq's vibrate field), read back, shown off on reopening. */
    @Test
    public void soundSwitchIsSentAndShownAfterReopening() throws Exception {
        openMe();
        click(R.id.rl_setting, 1);
        android.app.Activity settings = screen();
        assertTrue(((ToggleButton) view(R.id.live_tglSound)).isChecked());
        click(R.id.live_tglSound, 0.2);
        runUntil(10, () -> me.vibrate == 2);
        assertEquals(2, me.vibrate);
        settings.finish();
        run(0.3);

        click(R.id.rl_setting, 1);
        assertEquals(PersonSetttingActivity.class, screen().getClass());
        org.junit.Assert.assertNotSame(settings, screen());
        org.junit.Assert.assertFalse(((ToggleButton) view(R.id.live_tglSound)).isChecked());
        assertTrue(((ToggleButton) view(R.id.vibrate)).isChecked());
    }
}
