package com.zennolio.usee.jobs.secrets;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EOfficalQuestionHistoriesActivity;
import com.zennolio.usee.activity.EOfficalQuestionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E28 the official question's answers and a recorded voice answer; E29 the past official questions. */
@RunWith(RobolectricTestRunner.class)
public class EOfficialQuestionJobTest extends SecretsJobBase {

    private long officialId() throws Exception {
        return new JsonParser().parse(get(me, "/api/secret/index")).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("officeQuestion").get("id").getAsLong();
    }

    private String officialContent() throws Exception {
        return new JsonParser().parse(get(me, "/api/secret/index")).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("officeQuestion").get("content").getAsString();
    }

    private RecyclerView openSecretTab() throws Exception {
        EMainActivity main = (EMainActivity) host.current();
        main.findViewById(R.id.rb_secret).performClick();
        host.run(2);
        layout(main);
        return ESecretListJobTest.secretList(main);
    }

    /** Holds the record button for the given seconds of wall time, then lifts the finger on it. */
    private void holdToRecord(Activity screen, double seconds) throws Exception {
        layout(screen);
        View button = screen.findViewById(R.id.audioRecord);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        host.run(seconds);
        long up = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void answeringTheOfficialQuestionByVoiceAddsTheAnswerToItsList() throws Exception {
        startLoggedIn(true);
        Store.User first = newUser("First");
        Store.User second = newUser("Second");
        answer(first, officialId(), 12);
        answer(second, officialId(), 9);
        RecyclerView secrets = openSecretTab();
        inRow(secrets, 0, R.id.tv_more_secret).performClick();
        host.run(2);

        EOfficalQuestionListActivity screen = (EOfficalQuestionListActivity) host.current();
        layout(screen);
        RecyclerView answers = screen.findViewById(R.id.recyclerview);
        assertEquals(officialContent(), ((TextView) inRow(answers, 0, R.id.tv_question)).getText().toString());
        assertEquals(3, answers.getAdapter().getItemCount());

        holdToRecord(screen, 3);
        host.run(0.5);
        assertEquals(text(R.string.tips_secret_audio_len_not_enough), lastToast());

        holdToRecord(screen, 6);
        host.run(2.5);
        assertEquals(text(R.string.tips_reply_success), lastToast());
        layout(screen);
        assertEquals(4, answers.getAdapter().getItemCount());
        String more = get(me, "/api/secret/office/more/" + officialId());
        assertTrue(more, more.contains("\"toUserNickname\":\"Me\"") && more.contains("/files/"));
    }

    @Test
    public void pastOfficialQuestionsListEveryQuestionAndOpenTheirAnswers() throws Exception {
        startLoggedIn(true);
        Store.User first = newUser("First");
        answer(first, officialId(), 12);
        RecyclerView secrets = openSecretTab();
        inRow(secrets, 0, R.id.tv_right_list).performClick();
        host.run(2);

        EOfficalQuestionHistoriesActivity screen = (EOfficalQuestionHistoriesActivity) host.current();
        layout(screen);
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("What was the happiest moment of your week?",
                ((TextView) inRow(list, 0, R.id.tv_question)).getText().toString());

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
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("First", ((TextView) inRow(rows, 1, R.id.tv_anwser_name)).getText().toString());
    }
}
