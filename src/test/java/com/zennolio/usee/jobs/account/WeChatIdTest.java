/*
 * Sets the user's WeChat ID from Me > my WeChat ID. An empty commit only shows the empty-input
 * toast and leaves the backend's value empty. A typed ID is then committed, confirmed by the
 * success toast, stored on the backend user, and the screen finishes.
 */
package com.zennolio.usee.jobs.account;

import android.app.Activity;

import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.userhomepage.SettingWeixinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me > my WeChat ID; an empty field is refused, a typed ID is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatIdTest extends AccountJobTest {

    @Test
    public void setMyWeChatId() throws Exception {
        Store.User u = signedInAtHome(false);
        click(R.id.rb_my);
        host.run(0.5);
        click(R.id.rl_weixin);
        Activity screen = runUntil(SettingWeixinActivity.class, 3);
        assertEquals(SettingWeixinActivity.class, screen.getClass());

        click(R.id.setting_weixin_commit);
        assertEquals(screen.getString(R.string.my_weixin_hint_input_empty), toast());
        // u is the backend's own record, so its field shows what the server holds without another
        // request.
        assertEquals("", u.wechat);

        type(R.id.setting_weixin_code, "usee_wx_2026");
        click(R.id.setting_weixin_commit);
        String saved = screen.getString(R.string.my_weixin_hint_input_success);
        assertEquals(saved, runUntilToast(saved, 3));
        assertEquals("usee_wx_2026", u.wechat);
        assertTrue(screen.isFinishing());
    }
}
