/*
 * Sends feedback from Me ▸ contact us and checks that the client refuses empty content, then
 * refuses an unusable contact, and only then stores one entry on the server under the user's id.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.CallCenterActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback to the server from Me ▸ contact us. */
public class FeedbackTest extends MoneyJobBase {

    @Test
    public void feedbackIsStoredAtTheServer() throws Exception {
        openMe();
        click(R.id.rl_contact_us, 1);
        Activity feedback = screen();
        assertEquals(CallCenterActivity.class, feedback.getClass());
        // With no description typed, commit only shows the no_input_miaoshu toast.
        click(R.id.enter_commit, 0.5); // no text
        assertEquals(feedback.getString(R.string.no_input_miaoshu), toast());
        ((EditText) view(R.id.call_center_edit_content)).setText("The gift panel is slow");
        ((EditText) view(R.id.contact_way)).setText("not a contact");
        click(R.id.enter_commit, 0.5);
        // The "not a contact" text is refused with its own toast, so the contact is checked
        // separately from the content.
        assertEquals(feedback.getString(R.string.usable_contact_way), toast());
        ((EditText) view(R.id.contact_way)).setText("mia@mail.example");
        click(R.id.enter_commit, 0.2);
        runUntil(10, feedback::isFinishing);
        assertTrue(feedback.isFinishing());
        // The stored list is a private field of the store read by reflection; exactly one entry
        // shows that the refused attempts sent nothing.
        List<JsonObject> stored = field(backend.store(), "feedback");
        assertEquals(1, stored.size());
        assertEquals("The gift panel is slow", stored.get(0).get("content").getAsString());
        // The contact field is stored under the key "phone", even when it holds a mail address.
        assertEquals("mia@mail.example", stored.get(0).get("phone").getAsString());
        assertFalse(stored.get(0).get("userId").getAsLong() != me.id);
    }
}
