/*
 * Drives the customer-service chat end to end against the local backend. The test first asks the
 * backend over HTTP which account serves the signed-in user. It then puts that account online on
 * its own XMPP connection, which feeds every stanza it receives into a queue. The app must be
 * online before the message tab is opened. A question typed in the app is checked as it arrives on
 * that queue. An answer sent back from the service connection must appear in the chat list.
 */
package com.zennolio.usee.jobs.chat;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.activity.chat.OnlineServiceActivity;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.fragment.MessageListFragment;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The online customer-service chat with the service account the server names, both ways over XMPP. */
public class OnlineServiceTest extends ChatJobBase {

    @Test
    public void askTheServiceAndReadItsAnswer() throws Exception {
        // The service lookup below needs the session token that logging in sets.
        logIn(false, MainActivity.class);
        Store.User service = backend.store().user(namedServiceId());
        LinkedBlockingQueue<Message> serviceGot = new LinkedBlockingQueue<>();
        // The queue is filled by the service's own connection, so every assertion on the question
        // reads what actually crossed the XMPP server.
        XMPPTCPConnection serviceXmpp = xmppOnline(service, serviceGot);
        // Waits for the app's XMPP session, because an entry opened before that would have nothing
        // to send through.
        runUntil(8, this::appXmppOnline);
        click(R.id.rb_message, 1);
        RecyclerView conversations = (RecyclerView) fragment(MessageListFragment.class).getView()
                .findViewById(R.id.recyclerview);
        // The service entry sits inside the first conversation row, so the holder at position 0
        // has to be laid out before the click.
        conversations.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_online_service).performClick();
        run(1.5);
        assertEquals(OnlineServiceActivity.class, screen().getClass());

        click(R.id.tv_to_comment, 0.5); // an empty field sends nothing
        ((EditText) view(R.id.et_comment)).setText("how do I recharge?");
        click(R.id.tv_to_comment, 0.2);
        runUntil(8, () -> !serviceGot.isEmpty());
        Message asked = serviceGot.poll();
        assertEquals("how do I recharge?", asked.getBody());
        // The sender's full address is split at "@", and the part before it must be the signed-in
        // user's id as a decimal string.
        assertEquals(me.id + "", asked.getFrom().split("@")[0]);
        DefaultExtensionElement custom = asked.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
        assertEquals("2", custom.getValue(CustomElement.ELEMENT_NAME_ISCUSTOMMSG));
        // Still empty after one poll, which shows that the earlier click on an empty field sent
        // nothing and that the question went out only once.
        assertTrue(serviceGot.isEmpty());

        sends(serviceXmpp, "Open Me, then Wallet", 0, 1);
        RecyclerView chat = (RecyclerView) view(R.id.recyclerView);
        runUntil(8, () -> texts(chat).contains("Open Me, then Wallet"));
        assertTrue(texts(chat).contains("Open Me, then Wallet"));
        // the question, sent (further up the list, under the offline note and the common questions)
        MessageBean question = null;
        // Scans the adapter's data rather than the visible rows, since the question can be
        // scrolled out of view; if it appears more than once, the last match wins.
        for (Object o : ((BaseQuickAdapter<?, ?>) chat.getAdapter()).getData()) {
            if ("how do I recharge?".equals(((MessageBean) o).getContent())) {
                question = (MessageBean) o;
            }
        }
        // Status 1 is also the value SendFailureTest waits for once a message is delivered.
        assertEquals(1, question.getSendStatus());
        assertTrue(question.getIsSend());
    }

    /** The service account, as the server names it to the app's user. */
    private long namedServiceId() throws Exception {
        // A GET with the token in a "key" header; a non-2xx reply makes getInputStream throw,
        // which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.httpPort()
                + "/onevideo/api/service/relation/user").openConnection();
        c.setRequestProperty("key", token);
        JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        // The id is read from the "data" object of the JSON reply.
        return reply.getAsJsonObject("data").get("id").getAsLong();
    }
}
