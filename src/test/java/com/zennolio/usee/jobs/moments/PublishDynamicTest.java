/*
 * Drives the add-dynamic screen from the Dynamic page under Robolectric and then checks what the
 * server stored. The editor is opened from the page's add button. An empty submit is tried first,
 * then a topic is chosen in the topic list and handed back, and two device images are picked. Text
 * and a price are filled in and the form is submitted. The test then reads the signed-in user's
 * moments back through call() and compares each stored field with the form. screen() is read again
 * after every click, because each step works on whatever activity the previous click brought to
 * the top.
 */
package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zennolio.usee.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.dynamic.AddDynamicActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicListActivity;
import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Publish a dynamic with text, two photos, a price and a topic; the service uploads and issues it. */
@RunWith(RobolectricTestRunner.class)
public class PublishDynamicTest extends MomentsJobBase {

    @Test
    public void photosPriceAndTopicReachTheServer() throws Exception {
        backend(false);
        // Set before startSignedIn, so the account that signs in already carries the anchor flag
        // when the editor is opened.
        me.anchor = true;
        startSignedIn();
        deviceImages(2);
        dynamicsPage(1);
        click(screen().findViewById(R.id.rl_add));
        Activity add = screen();
        assertEquals(AddDynamicActivity.class, add.getClass());

        // Nothing has been entered yet, so this submit must be refused with the
        // submit_content_empty toast rather than reaching the server.
        click(add.findViewById(R.id.title_right_btn));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.submit_content_empty), lastToast());

        click(add.findViewById(R.id.ll_topic_add));
        Activity topics = screen();
        assertEquals(TopicListActivity.class, topics.getClass());
        // Row 2 of the topic list is the topic the editor then labels "Travel" and the server
        // later stores as topicId 11.
        click(row((RecyclerView) topics.findViewById(R.id.recyclerView), 2));
        handBack(topics, add);
        assertEquals("Travel", ((android.widget.TextView) add.findViewById(R.id.tv_add_topic)).getText().toString());

        click(add.findViewById(R.id.img_image));
        assertEquals(PickImageActivity.class, screen().getClass());
        // Answers the image picker with two of the images that deviceImages(2) placed on the
        // device; the server later holds them as two comma-separated urls.
        pickImages(add, 2);
        ((EditText) add.findViewById(R.id.tv_content)).setText("two views of the bay");
        ((EditText) add.findViewById(R.id.et_price)).setText("30");
        click(add.findViewById(R.id.title_right_btn));
        // Submitting uploads the images before the moment is issued, so the test keeps running the
        // loop, bounded by 15, until MainActivity is on top again.
        runUntil(15, () -> screen() instanceof MainActivity);
        assertEquals(MainActivity.class, screen().getClass());

        // The list is asked for with myToken and type 4; exactly one moment must come back, and
        // its fields must mirror the form.
        JsonObject page = call(myToken, "GET", "/api/community/momentList", "type", "4")
                .getAsJsonObject("data").getAsJsonObject("page");
        assertEquals(1, page.get("totalCount").getAsInt());
        JsonObject moment = page.getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals("two views of the bay", moment.get("content").getAsString());
        // Type 1 is what an image dynamic is stored as; the video test expects 2 and the voice
        // test 3.
        assertEquals(1, moment.get("type").getAsInt());
        // The price field's "30" arrives as the integer cost 30.
        assertEquals(30, moment.get("cost").getAsInt());
        assertEquals(11, moment.get("topicId").getAsInt());
        assertEquals(2, moment.get("urls").getAsString().split(",").length);
    }
}
