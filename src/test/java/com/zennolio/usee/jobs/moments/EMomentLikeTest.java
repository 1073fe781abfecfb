/*
 * Checks likes on the E face. The heart on a moment's feed card toggles my like, moving the shown
 * count and the stored count by one in each direction, and the heart on a comment in the detail
 * likes that comment. Bob's like, made through the backend before sign-in, sets the starting count
 * at 1, so the counts show each user being counted once.
 */
package com.zennolio.usee.jobs.moments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.activity.EDynamicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Like and unlike a moment on its feed card, like a comment in the detail; each user counts once. */
@RunWith(RobolectricTestRunner.class)
public class EMomentLikeTest extends MomentsJobBase {

    @Test
    public void heartsChangeTheCountsOncePerUser() throws Exception {
        backend(true);
        String ann = otherUser("Ann");
        String bob = otherUser("Bob");
        long moment = publish(ann, "sunset", "");
        comment(ann, moment, "thanks all");
        // Bob likes the moment through the PUT path first, so the card starts at 1.
        call(bob, "PUT", "/api/community/likeMoment", "momentId", String.valueOf(moment));
        startSignedIn();

        RecyclerView feed = eMomentsPage(0).findViewById(R.id.recyclerview);
        TextView heart = row(feed, 0).findViewById(R.id.tv_zan);
        assertEquals("1", heart.getText().toString());
        // The first tap adds my like: 1 becomes 2 both on the card and on the server, and likeFlag
        // as seen by me turns true.
        click(heart);
        assertEquals("2", heart.getText().toString());
        assertEquals(2, stored(ann, moment).get("likes").getAsInt());
        assertTrue(stored(myToken, moment).get("likeFlag").getAsBoolean());
        // A second tap takes my like back, returning the count to 1 and clearing likeFlag.
        click(heart);
        assertEquals("1", heart.getText().toString());
        assertEquals(1, stored(ann, moment).get("likes").getAsInt());
        assertFalse(stored(myToken, moment).get("likeFlag").getAsBoolean());

        click(row(feed, 0).findViewById(R.id.tv_comment));
        assertEquals(EDynamicDetailActivity.class, screen().getClass());
        RecyclerView comments = screen().findViewById(R.id.recyclerview);
        // Row 0 is the moment, so row 1 is Ann's only comment.
        TextView commentHeart = row(comments, 1).findViewById(R.id.tv_zan);
        click(commentHeart);
        assertEquals("1", commentHeart.getText().toString());
        // Result 0 of the comment list is that same comment, which now has one like, flagged as
        // mine.
        JsonObject c = call(myToken, "GET", "/api/community/commentList", "momentId", String.valueOf(moment))
                .getAsJsonObject("data").getAsJsonObject("page").getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(1, c.get("likes").getAsInt());
        assertTrue(c.get("likeFlag").getAsBoolean());
    }
}
