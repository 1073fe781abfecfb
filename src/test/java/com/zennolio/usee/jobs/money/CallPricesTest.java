/*
 * Sets the video call price and the voice call price from the rows on the Me screen. Each price
 * screen is opened, its save rules are tried, a price is saved, and the screen finishes. The test
 * then checks the backend user record and delivers the result back to the main screen. The rows on
 * Me must then show the new price followed by the coins_min suffix.
 */
package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.widget.EditText;

import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.profile.ChatPriceActivity;
import com.zennolio.usee.module_work.activity.profile.VoiceChatPriceActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me rows for the video and voice call prices: the price screens, the server, the new price on Me. */
public class CallPricesTest extends MoneyJobBase {

    @Test
    public void videoAndVoicePricesAreSetFromTheMeRows() throws Exception {
        openMe();
        Activity main = screen();
        String perMin = main.getString(R.string.coins_min);

        click(R.id.rl_video_call_required, 1);
        Activity video = screen();
        assertEquals(ChatPriceActivity.class, video.getClass());
        // An empty field and a price of 5, below the minimum of 10, are both refused without
        // finishing the screen.
        click(R.id.save_button, 0.5); // empty field: refused
        assertFalse(video.isFinishing());
        ((EditText) view(R.id.chat_price_edit)).setText("5"); // under the configured minimum 10
        click(R.id.save_button, 0.5);
        assertFalse(video.isFinishing());
        ((EditText) view(R.id.chat_price_edit)).setText("40");
        click(R.id.save_button, 0.2);
        // A valid price finishes the screen only after the server has answered, so the test waits
        // for isFinishing, bounded by 10.
        runUntil(10, video::isFinishing);
        assertTrue(video.isFinishing());
        assertEquals(40, me.chatPrice);
        // Request code 1 is used for the video price and 2 for the voice price, so Me updates the
        // matching row.
        deliverResult(video, main, 1);
        assertEquals("40" + perMin, ((android.widget.TextView) main.findViewById(R.id.chat_price)).getText().toString());

        main.findViewById(R.id.rl_voice_call_required).performClick();
        run(1);
        Activity voice = screen();
        assertEquals(VoiceChatPriceActivity.class, voice.getClass());
        // Voice calls have to be switched on first, and the saved state must show voiceChatOpen as
        // well as the price.
        view(R.id.tgb_voice).performClick(); // switch voice calls on
        run(1);
        ((EditText) view(R.id.chat_price_edit)).setText("25");
        click(R.id.save_button, 0.2);
        runUntil(10, voice::isFinishing);
        assertTrue(voice.isFinishing());
        assertTrue(me.voiceChatOpen);
        assertEquals(25, me.voiceChatPrice);
        deliverResult(voice, main, 2);
        assertEquals("25" + perMin,
                ((android.widget.TextView) main.findViewById(R.id.voice_chat_price)).getText().toString());
    }
}
