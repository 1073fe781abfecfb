/*
 * Tests the E face's official question flow: answering it by voice from the Secret tab's official
 * row, and browsing past official questions and their answers. The official question's id and text
 * come from the backend's /api/secret/index as me, so each test reads them at run time rather than
 * fixing them.
 */
package com.zennolio.usee.jobs.secrets;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EOfficalQuestionHistoriesActivity;
import com.zennolio.usee.activity.EOfficalQuestionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The official question's answers and a recorded voice answer; the past official questions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class EOfficialQuestionJobTest extends SecretsJobBase {

    /**
     * Clicks the Secret tab, waits 2 seconds and lays out so rows are bound, then fetches the list
     * through ESecretListJobTest.
     */
    private RecyclerView openSecretTab() throws Exception {
        EMainActivity main = (EMainActivity) host.current();
        main.findViewById(R.id.rb_secret).performClick();
        host.run(2);
        layout(main);
        return ESecretListJobTest.secretList(main);
    }

    @Test
    public void answeringTheOfficialQuestionByVoiceAddsTheAnswerToItsList() throws Exception {
        startLoggedIn(true);
        Store.User first = newUser("First");
        Store.User second = newUser("Second");
        // Two answers to the official question give the answers screen 3 rows: the question row
        // plus both answers. The shared helper checks this count before recording.
        answer(first, officialId(), 12);
        answer(second, officialId(), 9);
        RecyclerView secrets = openSecretTab();
        answerOfficialQuestionByVoice(secrets, EOfficalQuestionListActivity.class, 3);
        // The recorded answer must now be mine, and its voice link must contain /files/. The
        // seeded answers, which point at /static/voice.aac, do not.
        String more = get(me, "/api/secret/office/more/" + officialId());
        assertTrue(more, more.contains("\"toUserNickname\":\"Me\"") && more.contains("/files/"));
    }

    @Test
    public void pastOfficialQuestionsListEveryQuestionAndOpenTheirAnswers() throws Exception {
        startLoggedIn(true);
        Store.User first = newUser("First");
        answer(first, officialId(), 12);
        RecyclerView secrets = openSecretTab();
        // Row 0 is the official row; its right-hand link opens the past questions.
        inRow(secrets, 0, R.id.tv_right_list).performClick();
        host.run(2);

        EOfficalQuestionHistoriesActivity screen = (EOfficalQuestionHistoriesActivity) host.current();
        layout(screen);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // Four past questions are expected, the first with the fixed text checked below.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("What was the happiest moment of your week?",
                ((TextView) inRow(list, 0, R.id.tv_question)).getText().toString());

        // Finds the row holding the current official question. If several match, the last one
        // wins; if none matches, row stays -1.
        int row = -1;
        for (int i = 0; i < 4; i++) {
            if (officialContent().equals(((TextView) inRow(list, i, R.id.tv_question)).getText().toString())) {
                row = i;
            }
        }
        assertEquals("First", ((TextView) inRow(list, row, R.id.tv_anwser_name)).getText().toString());
        inRow(list, row, R.id.tv_more_secret).performClick();
        host.run(2);
        EOfficalQuestionListActivity answers = (EOfficalQuestionListActivity) host.current();
        layout(answers);
        RecyclerView rows = answers.findViewById(R.id.recyclerview);
        // Only First answered, so the list holds the question row plus one answer at row 1.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("First", ((TextView) inRow(rows, 1, R.id.tv_anwser_name)).getText().toString());
    }
}
