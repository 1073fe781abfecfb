/*
 * Drives the main face's Hot dynamics list under Robolectric to check three actions that reach the
 * server: reporting another user's dynamic with a reason picked in ReportActivity, deleting one's
 * own dynamic, and deleting one's own comment from the detail screen. Each test first seeds the
 * backend through HTTP calls made as Ann and as me, then calls startSignedIn to launch the app. It
 * taps through the UI with click, which runs the looper for 1.5 after each tap, and checks both
 * the adapter counts and what the backend stores or answers afterwards.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.dynamic.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report a dynamic with the reason chosen; delete own dynamic through the server. */
@RunWith(RobolectricTestRunner.class)
public class DynamicReportDeleteTest extends MomentsJobBase {

    @Test
    public void reportCarriesTheChosenReason() throws Exception {
        // Passing false keeps the main face, whose Dynamic tab holds the Follow, Hot and Near
        // pages that dynamicsPage switches between.
        backend(false);
        String ann = otherUser("Ann");
        // The moment's id is kept so it can be matched against the momentId that the stored report
        // carries.
        long moment = publishWith(ann, "content", "buy my stuff", "topicId", "9");
        startSignedIn();

        // Row 0 of Hot is the topics header, so Ann's single moment in topic 9 is row 1.
        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        click(row(hot, 1).findViewById(R.id.img_more));
        click(dialogWith(R.id.tv_del_comment).findViewById(R.id.tv_del_comment));
        Activity report = screen();
        assertEquals(ReportActivity.class, report.getClass());
        RecyclerView reasons = report.findViewById(R.id.recyclerview);
        // The reason at position 3 of the list is expected to reach the server as the text "Spam
        // or advertising".
        click(row(reasons, 3));
        click(report.findViewById(R.id.btn_report));

        // Once the report is sent, ReportActivity has closed back to the main screen.
        assertEquals(MainActivity.class, screen().getClass());
        List<JsonObject> reports = backend.store().reports();
        assertEquals(1, reports.size());
        assertEquals("Spam or advertising", reports.get(0).get("content").getAsString());
        assertEquals(String.valueOf(moment), reports.get(0).get("momentId").getAsString());
    }

    @Test
    public void deletingOwnDynamicRemovesItOnTheServerAndFromTheList() throws Exception {
        backend(false);
        String ann = otherUser("Ann");
        publishWith(ann, "content", "ann's day", "topicId", "9");
        long mine = publishWith(myToken, "content", "my regret", "topicId", "9");
        startSignedIn();

        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        // The three rows are the topics header plus both topic-9 moments; their order is not
        // fixed, so the row holding mine is found by its text.
        assertEquals(3, hot.getAdapter().getItemCount());
        int at = texts(row(hot, 1)).contains("my regret") ? 1 : 2;
        click(row(hot, at).findViewById(R.id.img_more));
        click(dialogWith(R.id.tv_report).findViewById(R.id.tv_report));

        // A code of 404 in the envelope shows the server no longer has my moment.
        assertEquals(404, call(myToken, "GET", "/api/community/momentDetail", "momentId",
                String.valueOf(mine)).get("code").getAsInt());
        // The list drops the row without a reload, which leaves the header and Ann's moment at row
        // 1.
        assertEquals(2, hot.getAdapter().getItemCount());
        assertFalse(texts(row(hot, 1)).contains("my regret"));
        assertTrue(texts(row(hot, 1)).contains("ann's day"));
    }

    @Test
    public void deletingOwnCommentRemovesItOnTheServerAndFromTheDetail() throws Exception {
        backend(false);
        String ann = otherUser("Ann");
        long moment = publishWith(ann, "content", "new bike", "topicId", "9");
        comment(ann, moment, "took it for a ride");
        comment(myToken, moment, "oops wrong post");
        startSignedIn();

        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        // The comment icon of the moment's row opens its detail, whose list is the moment followed
        // by its two comments.
        click(row(hot, 1).findViewById(R.id.tv_comment));
        RecyclerView list = screen().findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        int at = texts(row(list, 1)).contains("oops wrong post") ? 1 : 2;
        // A long click on my comment's row brings up the dialog, and run(0.5) lets it show before
        // dialogWith scans the shown dialogs from newest to oldest.
        row(list, at).performLongClick();
        run(0.5);
        click(dialogWith(R.id.tv_report).findViewById(R.id.tv_report));

        // The server's comment list, read from data.page.result, now counts only Ann's comment.
        assertEquals(1, call(myToken, "GET", "/api/community/commentList", "momentId", String.valueOf(moment))
                .getAsJsonObject("data").getAsJsonObject("page").getAsJsonArray("result").size());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 1)).contains("took it for a ride"));
    }
}
