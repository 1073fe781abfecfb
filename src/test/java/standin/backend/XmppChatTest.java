package standin.backend;

import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.Test;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Two accounts of the XMPP server (prosody with stubs/xmpp/prosody.cfg.lua, started by stubs/xmpp/start.sh) register
 * in-band, log in as XmppService does and exchange a chat message with its CustomElement.
 */
public class XmppChatTest {
    private static final String HOST = "127.0.0.1";

    private XMPPTCPConnection connect(String user, String password) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setHost(HOST)
                .setPort(5222).setServiceName(HOST).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .build());
        c.connect();
        AccountManager accounts = AccountManager.getInstance(c);
        accounts.sensitiveOperationOverInsecureConnection(true);
        accounts.createAccount(user, password);
        c.login(user, password);
        return c;
    }

    @Test
    public void twoAccountsExchangeAChatMessageWithItsCustomElement() throws Exception {
        String a = String.valueOf(System.nanoTime());
        String b = String.valueOf(System.nanoTime() + 1);
        XMPPTCPConnection ca = connect(a, "pa");
        XMPPTCPConnection cb = connect(b, "pb");
        try {
            LinkedBlockingQueue<Message> got = new LinkedBlockingQueue<>();
            ChatManager.getInstanceFor(cb).addChatListener((chat, local) ->
                    chat.addMessageListener((c, message) -> got.add(message)));
            Message message = new Message();
            message.setBody("hello");
            message.addExtension(new CustomElement("0", "1", CustomElement.CUSTOM_MSG_SEND));
            ChatManager.getInstanceFor(ca).createChat(b + "@" + HOST).sendMessage(message);

            Message received = got.poll(10, TimeUnit.SECONDS);
            assertNotNull("no message arrived", received);
            assertEquals("hello", received.getBody());
            DefaultExtensionElement custom = received.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
            assertNotNull(custom);
            assertEquals("0", custom.getValue(CustomElement.ELEMENT_NAME_MSGTYPE));
            assertEquals("2", custom.getValue(CustomElement.ELEMENT_NAME_ISCUSTOMMSG));
            assertEquals(a, received.getFrom().split("@")[0]);
        } finally {
            ca.disconnect();
            cb.disconnect();
        }
    }
}
