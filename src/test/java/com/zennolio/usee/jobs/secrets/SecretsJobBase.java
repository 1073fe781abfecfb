package com.zennolio.usee.jobs.secrets;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolio.usee.R;
import com.zennolio.usee.jobs.JobBase;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The shared start of the secrets jobs: the backend stand-in up, a user whose token the backend
 * issued stored where the app keeps it (so the start's auto-login signs in), the app launched from
 * the launcher. Other users act through the backend's own HTTP paths.
 */
public abstract class SecretsJobBase extends JobBase {

    /** Starts the backend (eFace picks the face through the update answer) and logs me in. */
    protected void startLoggedIn(boolean eFace) throws Exception {
        startLoggedIn(eFace, false);
    }

    /** The same, with me an anchor when anchor is true. */
    protected void startLoggedIn(boolean eFace, boolean anchor) throws Exception {
        com.ixderen.module.lib.utils.ToastUtil.cancel();
        startBackend(eFace);
        me = newUser("Me");
        me.anchor = anchor;
        storeToken(backend.store().issueToken(me));
        launchApp();
        host.run(3);
        waitFor(() -> host.current().getClass().getSimpleName().matches("E?MainActivity"), 10);
    }

    protected Store.User newUser(String name) {
        Store.User u = backend.store().newUser();
        u.nickName = name;
        u.newer = false;
        u.birthday = "1995-01-01";
        return u;
    }

    /** A form POST to the backend as the given user; answers the JSON text. */
    protected String post(Store.User as, String path, String... pairs) throws IOException {
        return apiForm("POST", path, backend.store().issueToken(as), false, pairs);
    }

    /** asker puts a question to answerer; answers the new question's id. */
    protected long ask(Store.User asker, Store.User answerer, String content) throws IOException {
        post(asker, "/api/secret/question", "content", content, "toUserId", String.valueOf(answerer.id));
        return lastQuestionId(asker);
    }

    protected long lastQuestionId(Store.User asker) throws IOException {
        String mine = get(asker, "/api/secret/question/mine");
        com.google.gson.JsonObject o = new com.google.gson.JsonParser().parse(mine).getAsJsonObject();
        return o.getAsJsonObject("data").getAsJsonObject("page").getAsJsonArray("result").get(0)
                .getAsJsonObject().get("id").getAsLong();
    }

    protected String get(Store.User as, String path) throws IOException {
        return apiText("GET", path, backend.store().issueToken(as), null, null);
    }

    /** answerer answers the question by voice. */
    protected void answer(Store.User answerer, long questionId, int seconds) throws IOException {
        post(answerer, "/api/secret/answer", "questionId", String.valueOf(questionId), "questionType", "2",
                "voiceDuration", String.valueOf(seconds),
                "voiceUrl", voiceUrl());
    }

    /** The text of the last toast the app showed (ToastUtil puts it in its own view). */
    protected String lastToast() {
        return toastText();
    }

    protected String text(int stringId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(stringId);
    }

    /** The device's player knows the clip at url (Robolectric's MediaPlayer needs its length). */
    protected void playable(String url, int millis) {
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(url),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    protected String voiceUrl() {
        return "http://127.0.0.1:" + backend.httpPort() + "/static/voice.aac";
    }

    /** The child view with the id inside the row at position of a RecyclerView. */
    protected <T extends View> T inRow(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? null : h.itemView.findViewById(id);
    }

    protected long officialId() throws Exception {
        return new com.google.gson.JsonParser().parse(get(me, "/api/secret/index")).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("officeQuestion").get("id").getAsLong();
    }

    protected String officialContent() throws Exception {
        return new com.google.gson.JsonParser().parse(get(me, "/api/secret/index")).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("officeQuestion").get("content").getAsString();
    }

    /** Holds the record button for the given seconds of wall time, then lifts the finger on it. */
    protected void holdToRecord(Activity screen, double seconds) throws Exception {
        holdToRecord(screen, screen.findViewById(com.zennolio.usee.R.id.audioRecord), seconds);
    }

    protected void holdToRecord(Activity screen, View button, double seconds) throws Exception {
        layout(screen);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        host.run(seconds);
        long up = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(down, up, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Lays the screen out at the display's size now (the tests' display is tall: see @Config). */
    protected void layout(Activity a) {
        android.util.DisplayMetrics dm = a.getResources().getDisplayMetrics();
        layOut(a.getWindow().getDecorView(), dm.widthPixels, dm.heightPixels);
    }

    /**
     * From the secrets list, opens the official question's answers (screenClass, answersShown rows under the
     * question) and answers by voice: a recording too short is refused, a long enough one joins the list. Returns
     * the answers screen.
     */
    protected Activity answerOfficialQuestionByVoice(RecyclerView secrets, Class<? extends Activity> screenClass,
                                                 int answersShown) throws Exception {
        inRow(secrets, 0, R.id.tv_more_secret).performClick();
        host.run(2);
        Activity screen = host.current();
        assertEquals(screenClass, screen.getClass());
        layout(screen);
        RecyclerView answers = screen.findViewById(R.id.recyclerview);
        assertEquals(officialContent(), ((TextView) inRow(answers, 0, R.id.tv_question)).getText().toString());
        assertEquals(answersShown, answers.getAdapter().getItemCount());

        holdToRecord(screen, 3);
        host.run(0.5);
        assertEquals(text(R.string.tips_secret_audio_len_not_enough), lastToast());

        holdToRecord(screen, 6);
        waitFor(() -> text(R.string.tips_reply_success).equals(lastToast()), 10);
        assertEquals(text(R.string.tips_reply_success), lastToast());
        layout(screen);
        assertEquals(answersShown + 1, answers.getAdapter().getItemCount());
        return screen;
    }

    /** With all my coins spent, a question to the answerer in row 2 is held back and the charge dialog opens recharge. */
    protected void askingWithoutCoinsOpensRecharge(RecyclerView list) throws Exception {
        backend.store().spend(me, backend.store().balance(me), "test: spend all");
        inRow(list, 2, R.id.tv_submit_question).performClick();
        host.run(1);
        Activity again = host.current();
        ((EditText) again.findViewById(R.id.call_center_edit_content)).setText("And now?");
        again.findViewById(R.id.enter_commit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_be_vip) != null, 10);
        assertFalse(again.isFinishing());
        Dialog charge = ShadowDialog.getLatestDialog();
        assertTrue(charge.isShowing());
        charge.findViewById(R.id.tv_be_vip).performClick();
        host.run(1);
        assertEquals(RechargeActivity.class, host.current().getClass());
    }
}
