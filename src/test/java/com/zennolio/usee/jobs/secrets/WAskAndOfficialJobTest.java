/*
 * Runs the ask and official-question flows on the main face, started with startLoggedIn(false) and
 * using the module_work resources and screens. The ask test checks the refused empty commit, the
 * stored question and its coin charge, then the recharge path. The official test records an answer
 * from the Secret tab's official row, then goes on from the answers screen to the past questions.
 */
package com.zennolio.usee.jobs.secrets;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.privateEavesdropping.AskSheTheSecretActivity;
import com.zennolio.usee.module_work.activity.secret.OfficalQuestionHistoriesActivity;
import com.zennolio.usee.module_work.activity.secret.OfficalQuestionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Ask a user a secret question (too few coins: recharge); answer the official question by voice, past ones. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class WAskAndOfficialJobTest extends SecretsJobBase {

    /**
     * Clicks the Secret tab, waits 2 seconds and lays out. It then takes the list from the
     * fragment view that WSecretListJobTest.secretView finds.
     */
    private RecyclerView openSecretTab() throws Exception {
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.rb_secret).performClick();
        host.run(2);
        layout(main);
        return WSecretListJobTest.secretView(main).findViewById(R.id.recyclerview);
    }

    @Test
    public void askingStoresTheQuestionAndTooFewCoinsOpensRecharge() throws Exception {
        startLoggedIn(false);
        Store.User asker = newUser("Asker");
        Store.User anchor = newUser("Anchor");
        // Answered in order, so row 1 holds Second question and row 2 holds First question, both
        // answered by anchor.
        answer(anchor, ask(asker, anchor, "First question"), 8);
        answer(anchor, ask(asker, anchor, "Second question"), 6);
        RecyclerView list = openSecretTab();
        // Row 1's ask button opens the ask screen for anchor.
        inRow(list, 1, R.id.tv_submit_question).performClick();
        host.run(1);
        AskSheTheSecretActivity ask = (AskSheTheSecretActivity) host.current();
        assertEquals("Anchor", ((TextView) ask.findViewById(R.id.tv_name)).getText().toString());

        // An empty commit only shows the write-your-secret toast.
        ask.findViewById(R.id.enter_commit).performClick();
        host.run(0.5);
        assertEquals(text(R.string.write_you_secret), lastToast());

        // the daily check-in may or may not have paid 5 coins at the start: it races the live config
        long before = backend.store().balance(me);
        ((EditText) ask.findViewById(R.id.call_center_edit_content)).setText("What makes you laugh?");
        ask.findViewById(R.id.enter_commit).performClick();
        waitFor(ask::isFinishing, 10);
        assertTrue(ask.isFinishing());
        assertEquals(text(R.string.text_submit_question_success), lastToast());
        assertTrue(get(anchor, "/api/secret/question/mine").contains("What makes you laugh?"));
        // Asking costs 20 coins. Comparing with before, read just ahead of this commit, keeps the
        // check independent of the check-in payment.
        assertEquals(before - 20, backend.store().balance(me));

        // With no coins left, a second ask opens the charge dialog and then recharge.
        askingWithoutCoinsOpensRecharge(list);
    }

    @Test
    public void answeringTheOfficialQuestionByVoiceAndBrowsingPastOnes() throws Exception {
        startLoggedIn(false);
        Store.User first = newUser("First");
        // One answer from First gives the answers screen 2 rows: the question and that answer. The
        // helper expects 3 after my recording.
        answer(first, officialId(), 12);
        RecyclerView secrets = openSecretTab();
        Activity screen = answerOfficialQuestionByVoice(secrets, OfficalQuestionListActivity.class, 2);
        // The backend's answer list for the official question now includes mine.
        assertTrue(get(me, "/api/secret/office/more/" + officialId()).contains("\"toUserNickname\":\"Me\""));

        // On this face, the past questions open from the answers screen's right-hand link.
        screen.findViewById(R.id.tv_right_list).performClick();
        host.run(2);
        OfficalQuestionHistoriesActivity past = (OfficalQuestionHistoriesActivity) host.current();
        layout(past);
        RecyclerView list = past.findViewById(R.id.recyclerview);
        // Four past questions are expected, the first with the fixed text below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("What was the happiest moment of your week?",
                ((TextView) inRow(list, 0, R.id.tv_question)).getText().toString());
    }
}
