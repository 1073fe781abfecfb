/*
 * Reports content on the E face through EReportActivity: a moment from its feed card, and a
 * comment from the moment's detail. Each test checks the single report the backend store records,
 * its type (0 for the moment, 1 for the comment) and the reported id in reportId. It also checks
 * that the reported item leaves the list it was shown in, with no reload.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.activity.EReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Report a moment from its feed card with a reason; the report reaches the server and the card leaves. */
@RunWith(RobolectricTestRunner.class)
public class EReportMomentTest extends MomentsJobBase {

    @Test
    public void reportedMomentIsStoredAndLeavesTheFeed() throws Exception {
        backend(true);
        String ann = otherUser("Ann");
        publish(ann, "fine moment", "");
        long bad = publish(ann, "spam moment", "");
        startSignedIn();

        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        assertEquals(2, feed.getAdapter().getItemCount());
        // The two moments may come in either order, so the spam moment's row is found by its text.
        int at = texts(row(feed, 0)).contains("spam moment") ? 0 : 1;
        click(row(feed, at).findViewById(R.id.tv_dynamic_report));
        Activity report = screen();
        assertEquals(EReportActivity.class, report.getClass());
        RecyclerView reasons = report.findViewById(R.id.recyclerview);
        // The reason list has five entries, and position 3 is chosen.
        assertEquals(5, reasons.getAdapter().getItemCount());
        click(row(reasons, 3));
        click(report.findViewById(R.id.btn_report));

        // Sending the report closes the report screen back to the main one.
        assertEquals(EMainActivity.class, screen().getClass());
        List<JsonObject> reports = backend.store().reports();
        assertEquals(1, reports.size());
        // reportId carries the moment's id, and type "0" marks a moment report.
        assertEquals(String.valueOf(bad), reports.get(0).get("reportId").getAsString());
        assertEquals("0", reports.get(0).get("type").getAsString());
        // Only the fine moment is left on the feed.
        assertEquals(1, feed.getAdapter().getItemCount());
        assertTrue(texts(row(feed, 0)).contains("fine moment"));
    }

    @Test
    public void reportedCommentIsStoredAndLeavesTheDetail() throws Exception {
        backend(true);
        String ann = otherUser("Ann");
        String bob = otherUser("Bob");
        long moment = publish(ann, "new haircut", "");
        comment(bob, moment, "rude words");
        startSignedIn();

        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        click(row(feed, 0));
        RecyclerView detail = screen().findViewById(R.id.recyclerview);
        // Two rows: the moment and Bob's comment.
        assertEquals(2, detail.getAdapter().getItemCount());
        click(row(detail, 1).findViewById(R.id.tv_dynamic_report));
        Activity report = screen();
        assertEquals(EReportActivity.class, report.getClass());
        // This time the reason at position 1 is chosen.
        click(row((RecyclerView) report.findViewById(R.id.recyclerview), 1));
        click(report.findViewById(R.id.btn_report));

        JsonObject sent = backend.store().reports().get(0);
        assertEquals("1", sent.get("type").getAsString());
        // Ann reads the comment list to learn the comment's id, which reportId must equal.
        assertEquals(call(ann, "GET", "/api/community/commentList", "momentId", String.valueOf(moment))
                .getAsJsonObject("data").getAsJsonObject("page").getAsJsonArray("result").get(0).getAsJsonObject()
                .get("id").getAsString(), sent.get("reportId").getAsString());
        // The comment row is gone, leaving only the moment.
        assertEquals(1, detail.getAdapter().getItemCount());
    }
}
