/*
 * Covers the main face's Secret tab: paging the answered questions under the official row, and
 * listening to an answer. Listening charges 5 coins once per answer, and an empty balance leads to
 * the charge dialog and recharge. secretView is the shared lookup the other main-face tests use to
 * reach this tab's views.
 */
package com.zennolio.usee.jobs.secrets;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.secret.SecretFragment;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main face's Secret tab lists, refreshes and loads more; listening costs coins once; too few coins: recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class WSecretListJobTest extends SecretsJobBase {

    /**
     * Finds the Secret fragment by its class-name tag and returns its view. Call it after the tab
     * is opened so the fragment exists.
     */
    static View secretView(AppCompatActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(SecretFragment.class.getName());
        return f.getView();
    }

    /**
     * Clicks the Secret tab, waits 2 seconds and lays out so rows are bound before the list is
     * returned.
     */
    private RecyclerView openSecretTab() throws Exception {
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.rb_secret).performClick();
        host.run(2);
        layout(main);
        return secretView(main).findViewById(R.id.recyclerview);
    }

    @Test
    public void secretTabListsTheOfficialRowAndAnswersThenLoadsMore() throws Exception {
        startLoggedIn(false);
        Store.User asker = newUser("Asker");
        Store.User anchor = newUser("Anchor");
        // Gives asker enough coins for the 22 asks below.
        backend.store().freeCredit(asker, 1000, "test");
        for (int i = 1; i <= 22; i++) {
            answer(anchor, ask(asker, anchor, "Question " + i), 7);
        }
        RecyclerView list = openSecretTab();
        // 21 rows: the official row plus the first 20 of the 22 answers.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, inRow(list, 0, R.id.tv_tag).getVisibility());
        assertEquals("Question 22", ((TextView) inRow(list, 1, R.id.tv_question)).getText().toString());

        // The refresh layout sits in the same fragment view as the list.
        SmartRefreshLayout refresh = secretView(host.current() instanceof MainActivity
                ? (MainActivity) host.current() : null).findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // Load-more adds the remaining 2 answers, giving 23 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 23, 10);
        assertEquals(23, list.getAdapter().getItemCount());

        answer(anchor, ask(asker, anchor, "Question 23"), 9);
        // Refresh returns to the first page, so 21 rows again, now headed by Question 23.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 21, 10);
        layout(host.current());
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Question 23", ((TextView) inRow(list, 1, R.id.tv_question)).getText().toString());
    }

    @Test
    public void listeningCostsCoinsOnceAndTooFewCoinsOpensRecharge() throws Exception {
        startLoggedIn(false);
        Store.User asker = newUser("Asker");
        Store.User anchor = newUser("Anchor");
        answer(anchor, ask(asker, anchor, "First question"), 8);
        answer(anchor, ask(asker, anchor, "Second question"), 6);
        // Registers the clip at 60000 ms so Robolectric's media player can play it.
        playable(voiceUrl(), 60000);
        // Read before listening so the single 5-coin charge can be checked against it.
        long before = backend.store().balance(me);
        RecyclerView list = openSecretTab();

        // Row 1 holds Second question; clicking its voice bar plays it and counts one listen.
        inRow(list, 1, R.id.ll_record_show).performClick();
        waitFor(() -> {
            layout(host.current());
            // Lays out on each poll so the heard count on the rebound row is current.
            return "1".equals(((TextView) inRow(list, 1, R.id.tv_heard)).getText().toString());
        }, 10);
        assertTrue(AudioHelper.getInstance().isPlaying());
        assertEquals("1", ((TextView) inRow(list, 1, R.id.tv_heard)).getText().toString());
        assertEquals(before - 5, backend.store().balance(me));

        // Clicking the same answer again must not charge a second time.
        inRow(list, 1, R.id.ll_record_show).performClick();
        host.run(1);
        assertEquals(before - 5, backend.store().balance(me));
        AudioHelper.getInstance().stopPlayer();

        // Spends the whole balance so the next listen finds no coins.
        backend.store().spend(me, backend.store().balance(me), "test: spend all");
        // Row 2 is First question, not yet heard, so listening to it needs coins and the charge
        // dialog opens instead.
        inRow(list, 2, R.id.ll_record_show).performClick();
        // Waits for a showing dialog that has the be-vip button, so another dialog shown earlier
        // is not taken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_be_vip) != null, 10);
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        // The be-vip button leads to the recharge screen.
        charge.findViewById(R.id.tv_be_vip).performClick();
        host.run(1);
        assertEquals(RechargeActivity.class, host.current().getClass());
    }
}
