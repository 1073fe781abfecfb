/*
 * Drives the E face's Secret tab end to end under Robolectric. Each test logs me in with
 * startLoggedIn(true), then builds questions and voice answers through the backend's HTTP paths,
 * acting as other users. It then opens the tab, clicks rows, and checks both the views and what
 * the backend stores afterwards. Row 0 of the list is the official question, so answered questions
 * start at row 1, newest first. seed and the other backend helpers need startLoggedIn to have run
 * first, since it starts the backend they post to.
 */
package com.zennolio.usee.jobs.secrets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EAskSheTheSecretActivity;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Listen to a voice answer, ask a user a question (too few coins: recharge), delete an own question. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class EListenAskDeleteJobTest extends SecretsJobBase {
    /**
     * Set by seed and used in the tests' backend checks: asker puts both seeded questions and
     * anchor answers them.
     */
    private Store.User asker;
    private Store.User anchor;

    /**
     * Opens the Secret tab and gives the list 2 seconds of host time to load. It then lays the
     * screen out so the rows have view holders; without the layout, inRow may find no holder and
     * return null.
     */
    private RecyclerView openSecretTab() throws Exception {
        EMainActivity main = (EMainActivity) host.current();
        main.findViewById(R.id.rb_secret).performClick();
        host.run(2);
        layout(main);
        return ESecretListJobTest.secretList(main);
    }

    private void seed() throws Exception {
        asker = newUser("Asker");
        anchor = newUser("Anchor");
        anchor.sex = 0;
        // Answered in this order, "Second question" (6 seconds) is the newest and lands in row 1,
        // with "First question" in row 2.
        answer(anchor, ask(asker, anchor, "First question"), 8);
        answer(anchor, ask(asker, anchor, "Second question"), 6);
    }

    @Test
    public void listeningPlaysTheAnswerWithItsProgress() throws Exception {
        startLoggedIn(true);
        seed();
        // Registers the seeded voice clip with a length of 60000 ms so Robolectric's media player
        // can prepare and play it.
        playable(voiceUrl(), 60000);
        RecyclerView list = openSecretTab();
        // Row 1's heard count reads 0 before any listening.
        assertEquals("0", ((TextView) inRow(list, 1, R.id.tv_heard)).getText().toString());

        inRow(list, 1, R.id.ll_record_show).performClick();
        // Lays out again on each poll so the rebound row shows fresh text. The wait ends once
        // heard reads 2 and the duration text has moved off 0″.
        waitFor(() -> {
            layout(host.current());
            return "2".equals(((TextView) inRow(list, 1, R.id.tv_heard)).getText().toString())
                    && !"0″".equals(((TextView) inRow(list, 1, R.id.tv_during)).getText().toString());
        }, 10);
        assertTrue(AudioHelper.getInstance().isPlaying());
        assertEquals("2", ((TextView) inRow(list, 1, R.id.tv_heard)).getText().toString());
        String during = ((TextView) inRow(list, 1, R.id.tv_during)).getText().toString();
        // Accepts 1″ to 59″: either one digit from 1 to 9, or a first digit from 1 to 5 and any
        // second. For example, 6″ passes while 0″ and 60″ fail. The text itself is the failure
        // message.
        assertTrue(during, during.matches("[1-9]″|[1-5][0-9]″"));
        // Stops the shared player from getInstance so playback does not run on after the test.
        AudioHelper.getInstance().stopPlayer();
    }

    @Test
    public void askingTheAnswererStoresTheQuestionAndTooFewCoinsOpensRecharge() throws Exception {
        startLoggedIn(true);
        seed();
        RecyclerView list = openSecretTab();
        // Row 1's ask button opens the ask screen for that row's answerer, anchor.
        inRow(list, 1, R.id.tv_submit_question).performClick();
        host.run(1);
        EAskSheTheSecretActivity ask = (EAskSheTheSecretActivity) host.current();
        assertEquals("Anchor", ((TextView) ask.findViewById(R.id.tv_name)).getText().toString());

        // An empty commit is refused with the write-your-secret toast, and the screen stays open.
        ask.findViewById(R.id.enter_commit).performClick();
        host.run(0.5);
        assertEquals(text(R.string.write_you_secret), lastToast());

        EditText content = ask.findViewById(R.id.call_center_edit_content);
        content.setText("Where did you grow up?");
        // The counter shows typed length over 30; the question is 22 characters long.
        assertEquals("22/30", ((TextView) ask.findViewById(R.id.call_center_edit_length)).getText().toString());
        ask.findViewById(R.id.enter_commit).performClick();
        // Polls until the screen finishes, which follows a stored question; the success toast and
        // the backend check confirm it.
        waitFor(ask::isFinishing, 10);
        assertTrue(ask.isFinishing());
        assertEquals(text(R.string.text_submit_question_success), lastToast());
        assertTrue(get(anchor, "/api/secret/question/mine").contains("Where did you grow up?"));

        // With my coins spent, a second ask from row 2 (also to anchor) must not reach the
        // backend.
        askingWithoutCoinsOpensRecharge(list);
        assertFalse(get(anchor, "/api/secret/question/mine").contains("And now?"));
    }

    @Test
    public void deletingAnOwnQuestionRemovesItsRowAndTheQuestion() throws Exception {
        startLoggedIn(true);
        seed();
        // My own question, answered last, becomes the newest answered row. It takes row 1, and the
        // seeded ones move to rows 2 and 3.
        answer(anchor, ask(me, anchor, "My own question"), 7);
        RecyclerView list = openSecretTab();
        assertEquals("My own question", ((TextView) inRow(list, 1, R.id.tv_question)).getText().toString());
        // The operate icon shows only on my row; row 2 holds asker's question and keeps it hidden.
        assertEquals(View.GONE, inRow(list, 2, R.id.img_opreate).getVisibility());
        assertEquals(View.VISIBLE, inRow(list, 1, R.id.img_opreate).getVisibility());

        inRow(list, 1, R.id.img_opreate).performClick();
        host.run(0.5);
        // The icon opens a dialog, and its delete entry removes the question.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_text).performClick();
        // Before the delete the list holds 4 items: the official row plus three answers. One fewer
        // gives 3.
        waitFor(() -> text(R.string.delete_success).equals(lastToast()) && list.getAdapter().getItemCount() == 3, 10);

        assertEquals(text(R.string.delete_success), lastToast());
        assertEquals(3, list.getAdapter().getItemCount());
        assertFalse(get(me, "/api/secret/question/mine").contains("My own question"));
    }
}
