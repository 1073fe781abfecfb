/*
 * Runs the paid-photo flow for videos, with an anchor who owns two paid videos priced 30 and 45
 * coins. openVideo goes to the videos tab of her homepage and taps the first tile to reach
 * VideoPlayActivity. The first test checks that the dialog names 30 and not 45, and that the
 * balance goes from 100 to 70. It also checks that the ledger holds exactly one WATCH_VIDEO entry,
 * for the Dance video, and that a second visit asks nothing. The second test starts with 10 coins,
 * short of 30, and expects the recharge dialog.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.videoplay.VideoPlayActivity;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.fragment.VideoFragment;

import org.junit.Test;

import java.util.Collections;
import java.util.stream.Collectors;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Watch a user's paid video: coins spent once, or the recharge prompt when they don't reach. */
public class PaidVideoTest extends MoneyJobBase {

    private Store.User anchor;
    /**
     * Server id of the 30-coin Dance video, taken from data.id in the create response; the ledger
     * check compares against it.
     */
    private long dance;

    @Override
    protected void beforeLaunch() throws Exception {
        anchor = backend.store().newUser();
        anchor.anchor = true;
        anchor.nickName = "Ava";
        dance = api(anchor, "POST", "/api/userVideo", "free=false&price=30&name=Dance&timeLength=15&videoUrl="
                + "http://127.0.0.1:" + backend.httpPort() + "/files/dance.mp4").getAsJsonObject("data")
                .get("id").getAsLong();
        // The 45-coin Swim video exists so that the dialog text check can tell the two prices
        // apart.
        api(anchor, "POST", "/api/userVideo", "free=false&price=45&name=Swim&timeLength=21&videoUrl="
                + "http://127.0.0.1:" + backend.httpPort() + "/files/swim.mp4");
    }

    /** The anchor's homepage ▸ videos tab ▸ the first video. */
    private Activity openVideo() throws Exception {
        UserPersonalInfoActivity.startActivity(screen(), anchor.id);
        run(2);
        Activity home = screen();
        assertEquals(UserPersonalInfoActivity.class, home.getClass());
        ((ViewPager) home.findViewById(R.id.personal_info_viewpager)).setCurrentItem(2); // the videos tab
        run(1);
        // The whole window is laid out once at 720 by 4000 so the pager's pages get sizes before
        // the video fragment's list is looked up.
        View root = home.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
        RecyclerView videos = find(fragment(VideoFragment.class).getView(), RecyclerView.class, R.id.rv_video);
        // Retries only while the list has an adapter and no children. Each of up to 8 rounds
        // forces a 720x1200 layout, with 0.5 s of running after an empty round.
        for (int i = 0; i < 8 && videos.getAdapter() != null && videos.getChildCount() == 0; i++) {
            videos.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            videos.layout(0, 0, 720, 1200);
            if (videos.getChildCount() == 0) {
                run(0.5);
            }
        }
        // The first child is taken to be the Dance video, which the price and ledger checks in the
        // first test expect.
        videos.getChildAt(0).findViewById(R.id.rl_secret_video).performClick();
        run(1.5);
        assertEquals(VideoPlayActivity.class, screen().getClass());
        // Returns the player so the caller can finish it directly.
        return screen();
    }

    @Test
    public void coinsAreSpentOnceForAPaidVideo() throws Exception {
        me.coin = 100;
        me.freeCoin = 0;
        Activity player = openVideo();
        runUntil(10, () -> shownDialog(GotoVipOrWatchDialog.class) != null);
        Dialog pay = shownDialog(GotoVipOrWatchDialog.class);
        assertTrue(pay instanceof GotoVipOrWatchDialog && pay.isShowing());
        // the first of her two paid videos: its own price is asked, charged and recorded
        String asked = ((TextView) pay.findViewById(R.id.tv_content)).getText().toString();
        // The dialog text is also the failure message, so a mismatch shows what was actually
        // asked.
        assertTrue(asked, asked.contains("30") && !asked.contains("45"));
        pay.findViewById(R.id.tv_go_to_watch).performClick();
        runUntil(10, () -> me.coin == 70);
        assertFalse(pay.isShowing());
        assertEquals(70, me.coin);
        // Only ledger reasons that start with WATCH_VIDEO are kept. A list of exactly "WATCH_VIDEO
        // <dance id>" shows one charge for Dance and none for Swim.
        assertEquals(Collections.singletonList("WATCH_VIDEO " + dance), backend.store().ledgerOf(me.id)
                .stream().map(l -> l.reason).filter(r -> r.startsWith("WATCH_VIDEO")).collect(Collectors.toList()));

        // Closing the player and then the homepage leaves the screen openVideo started from.
        player.finish();
        screen().finish();
        run(0.5);
        openVideo(); // watched before: it plays without asking
        assertFalse(dialog() instanceof GotoVipOrWatchDialog && dialog().isShowing());
        assertEquals(70, me.coin);
    }

    @Test
    public void tooFewCoinsLeadToTheRechargePrompt() throws Exception {
        // 10 coins is short of the 30 price, so no charge may happen and the balance must stay 10.
        me.coin = 10;
        me.freeCoin = 0;
        openVideo();
        runUntil(10, () -> shownDialog(GotoVipOrWatchDialog.class) != null);
        shownDialog(GotoVipOrWatchDialog.class).findViewById(R.id.tv_go_to_watch).performClick();
        runUntil(10, () -> shownDialog(GoToChargeDialog.class) != null);
        assertTrue(shownDialog(GoToChargeDialog.class) != null);
        assertEquals(10, me.coin);
    }
}
