/*
 * Checks that the E face's Secret tab shows the official row above the answered questions and
 * pages them: a first page, a load-more, then a refresh back to the first page. The static helpers
 * at the end find the tab's fragment and list, and the other E tests share them.
 */
package com.zennolio.usee.jobs.secrets;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.fragment.ESecretListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;

/** The E face's Secret tab lists the official question and the answered questions, refreshes and loads more. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class ESecretListJobTest extends SecretsJobBase {

    @Test
    public void secretTabListsOfficialRowAndAnswersThenLoadsMore() throws Exception {
        startLoggedIn(true);
        Store.User asker = newUser("Asker");
        Store.User anchor = newUser("Anchor");
        // Gives asker enough coins for the 22 asks below, which charge the asker.
        backend.store().freeCredit(asker, 1000, "test");
        for (int i = 1; i <= 22; i++) {
            answer(anchor, ask(asker, anchor, "Question " + i), 7);
        }
        EMainActivity main = (EMainActivity) host.current();
        main.findViewById(R.id.rb_secret).performClick();
        host.run(2);

        RecyclerView list = secretList(main);
        layout(main);
        // 21 rows: the official row plus 20 of the 22 answers.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, inRow(list, 0, R.id.tv_tag).getVisibility());
        // Newest first: the last question asked sits right under the official row.
        assertEquals("Question 22", ((TextView) inRow(list, 1, R.id.tv_question)).getText().toString());
        assertEquals("Anchor", ((TextView) inRow(list, 1, R.id.tv_anwser_name)).getText().toString());
        assertEquals("7″", ((TextView) inRow(list, 1, R.id.tv_during)).getText().toString());

        SmartRefreshLayout refresh = secretFragment(main).getView().findViewById(R.id.refresh_layout);
        refresh.autoLoadMore();
        // Loading more brings in the two remaining answers, so 1 + 22 = 23 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 23, 10);
        assertEquals(23, list.getAdapter().getItemCount());

        answer(anchor, ask(asker, anchor, "Question 23"), 9);
        // A refresh reloads the first page only, so the count drops back to 21, with the new
        // Question 23 at row 1.
        refresh.autoRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 21, 10);
        layout(main);
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Question 23", ((TextView) inRow(list, 1, R.id.tv_question)).getText().toString());
    }

    /**
     * Finds the fragment by its class name used as tag. It is null until the Secret tab has added
     * it, so call this after the tab is clicked.
     */
    static Fragment secretFragment(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(ESecretListFragment.class.getName());
    }

    static RecyclerView secretList(AppCompatActivity main) {
        // Goes through the fragment's view, so it needs the fragment created and its view
        // inflated.
        return secretFragment(main).getView().findViewById(R.id.recyclerview);
    }
}
