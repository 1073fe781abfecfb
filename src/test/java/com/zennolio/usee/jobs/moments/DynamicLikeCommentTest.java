/*
 * Drives likes and comments on another user's dynamic and checks each step in the server's stored
 * data. Ann publishes the dynamic and Bob comments before the app starts, so both exist on first
 * load. A like on the list row toggles the server count 1, 0, 1. On the detail screen, a comment
 * like must survive a rebind, an empty submit shows a toast, and a new comment is added. A tap on
 * Bob's comment turns the next submit into a reply to him.
 */
package com.zennolio.usee.jobs.moments;

import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Like a dynamic and a comment (once per user), the detail with comments, a comment and a reply. */
@RunWith(RobolectricTestRunner.class)
public class DynamicLikeCommentTest extends MomentsJobBase {

    private JsonArray comments(long moment) throws Exception {
        // The list sits at data.page.result of the reply for this momentId.
        return call(myToken, "GET", "/api/community/commentList", "momentId", String.valueOf(moment))
                .getAsJsonObject("data").getAsJsonObject("page").getAsJsonArray("result");
    }

    @Test
    public void likesCommentAndReplyReachTheServerAndShow() throws Exception {
        backend(false);
        String ann = otherUser("Ann");
        String bob = otherUser("Bob");
        long moment = publishWith(ann, "content", "sunset at the pier", "topicId", "9");
        comment(bob, moment, "first!");
        startSignedIn();

        RecyclerView hot = dynamicsPage(1).findViewById(R.id.recyclerview);
        TextView heart = row(hot, 1).findViewById(R.id.tv_zan);
        // Each click toggles, and the server count follows the same 1, 0, 1 sequence.
        click(heart);
        assertEquals("1", heart.getText().toString());
        assertEquals(1, stored(ann, moment).get("likes").getAsInt());
        click(heart);
        assertEquals(0, stored(ann, moment).get("likes").getAsInt());
        click(heart);
        assertEquals(1, stored(ann, moment).get("likes").getAsInt());

        click(row(hot, 1).findViewById(R.id.tv_comment));
        assertEquals(DynamicDetailActivity.class, screen().getClass());
        RecyclerView list = screen().findViewById(R.id.recyclerview);
        assertTrue(texts(row(list, 0)).contains("sunset at the pier"));
        assertTrue(texts(row(list, 1)).contains("first!"));

        click(row(list, 1).findViewById(R.id.img_zan));
        assertEquals(1, comments(moment).get(0).getAsJsonObject().get("likes").getAsInt());
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.img_zan)).getText().toString());
        // Forces a rebind, so the checks below read the bound state rather than the click's local
        // change.
        list.getAdapter().notifyItemChanged(1);
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.img_zan)).isChecked());
        assertEquals("1", ((TextView) row(list, 1).findViewById(R.id.img_zan)).getText().toString());

        click(screen().findViewById(R.id.tv_to_comment));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit_dynamic_comment_empty), lastToast());
        EditText input = screen().findViewById(R.id.et_comment);
        input.setText("lovely colours");
        click(screen().findViewById(R.id.tv_to_comment));
        // The new comment appears at row 1, just under the dynamic, which pushes Bob's down to row
        // 2.
        assertTrue(texts(row(list, 1)).contains("lovely colours"));
        assertEquals(2, comments(moment).size());

        // Tapping Bob's comment makes the next submit a reply addressed to him.
        click(row(list, 2));
        input.setText("thanks bob");
        click(screen().findViewById(R.id.tv_to_comment));
        JsonObject bobs = null;
        // Finds Bob's comment by its content, since its position on the server is not fixed.
        for (int i = 0; i < comments(moment).size(); i++) {
            if ("first!".equals(comments(moment).get(i).getAsJsonObject().get("content").getAsString())) {
                bobs = comments(moment).get(i).getAsJsonObject();
            }
        }
        // The reply is stored under Bob's comment with his id as toUserId.
        JsonObject reply = bobs.getAsJsonArray("subComments").get(0).getAsJsonObject();
        assertEquals("thanks bob", reply.get("content").getAsString());
        assertEquals(idOf(bob), reply.get("toUserId").getAsLong());
        boolean shown = false;
        // Scans every row after the dynamic, since the reply may render inside any comment's row.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            shown |= texts(row(list, i)).stream().anyMatch(t -> t.contains("thanks bob"));
        }
        assertTrue(shown);
    }
}
