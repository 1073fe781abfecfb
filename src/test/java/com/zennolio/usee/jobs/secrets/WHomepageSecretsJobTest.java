package com.zennolio.usee.jobs.secrets;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.secret.PersonalSecretListFragment;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The secrets on a homepage, and answering by voice a question put to me. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class WHomepageSecretsJobTest extends SecretsJobBase {

    @Test
    public void ownHomepageListsMySecretsAndAnsweringAQuestionPutToMe() throws Exception {
        startLoggedIn(false, true);
        Store.User fan = newUser("Fan");
        // One question is answered by me for 9 seconds and one is left open; the open one is
        // expected at row 0.
        answer(me, ask(fan, me, "Answered already"), 9);
        ask(fan, me, "Still waiting for you");

        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.rb_my).performClick();
        host.run(1);
        layout(main);
        main.findViewById(R.id.sd_head_image).performClick();
        host.run(2);
        UserPersonalInfoActivity home = (UserPersonalInfoActivity) host.current();
        ViewPager pager = home.findViewById(R.id.personal_info_viewpager);
        // The last pager page holds the secrets list; running the host lets its fragment create
        // its view.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        host.run(2);
        layout(home);

        RecyclerView list = secretList(home);
        // Two rows, the two questions to me, with no official row on this list.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Still waiting for you", ((TextView) inRow(list, 0, R.id.tv_question)).getText().toString());
        assertEquals(View.VISIBLE, inRow(list, 0, R.id.tv_wait_anwser).getVisibility());
        assertEquals(View.VISIBLE, inRow(list, 1, R.id.ll_record_show).getVisibility());
        TextView reply = inRow(list, 0, R.id.tv_submit_question);
        assertEquals(text(R.string.text_press_reply), reply.getText().toString());

        // A 3-second hold is refused as too short, as in the official-question helper.
        holdToRecord(home, reply, 3);
        host.run(0.5);
        assertEquals(text(R.string.tips_secret_audio_len_not_enough), lastToast());

        // Looks the reply button up again in row 0 rather than reusing the earlier view, then
        // holds it for 6 seconds, which is accepted.
        holdToRecord(home, inRow(list, 0, R.id.tv_submit_question), 6);
        // Lays out on each poll until row 0 switches from waiting to a playable answer.
        waitFor(() -> {
            layout(home);
            return inRow(list, 0, R.id.ll_record_show).getVisibility() == View.VISIBLE;
        }, 10);
        layout(home);
        assertEquals(View.VISIBLE, inRow(list, 0, R.id.ll_record_show).getVisibility());
        // The duration shows the 6 seconds held.
        assertEquals("6″", ((TextView) inRow(list, 0, R.id.tv_during)).getText().toString());
        String mine = get(fan, "/api/secret/question/mine");
        // Fan's own list must no longer contain "answerId":-1 once both questions are answered;
        // the text is the failure message.
        assertTrue(mine, !mine.contains("\"answerId\":-1"));
    }

    /**
     * Scans the homepage's fragments for the personal secrets one and returns its list, or null if
     * it is not among them yet.
     */
    static RecyclerView secretList(UserPersonalInfoActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalSecretListFragment) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }
}
