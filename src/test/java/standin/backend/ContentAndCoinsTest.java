package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of the backend stand-in's moments, secrets and coins (issue 15). */
public class ContentAndCoinsTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long moment(Client c, String text) throws Exception {
        Map<String, Object> p = new HashMap<>();
        p.put("content", text);
        p.put("topicId", 9);
        return c.post("/api/community/issueMoment", p).getAsJsonObject("data").get("id").getAsLong();
    }

    private long coins(Client c) throws Exception {
        JsonObject d = c.get("/api/coin/residue").getAsJsonObject("data");
        return d.get("coin").getAsLong() + d.get("freeCoin").getAsLong();
    }

    @Test
    public void likeTogglesAndCountsOncePerUser() throws Exception {
        Client a = new Client(server);
        a.guest();
        Client b = new Client(server);
        b.guest();
        long id = moment(a, "hello");

        b.put("/api/community/likeMoment", "momentId=" + id);
        a.put("/api/community/likeMoment", "momentId=" + id);
        JsonObject detail = b.get("/api/community/momentDetail?momentId=" + id).getAsJsonObject("data");
        assertEquals(2, detail.get("likes").getAsInt());
        assertTrue(detail.get("likeFlag").getAsBoolean());

        b.put("/api/community/likeMoment", "momentId=" + id);
        detail = b.get("/api/community/momentDetail?momentId=" + id).getAsJsonObject("data");
        assertEquals(1, detail.get("likes").getAsInt());
        assertFalse(detail.get("likeFlag").getAsBoolean());
    }

    @Test
    public void listeningToASecretCostsCoinsOnce() throws Exception {
        Client asker = new Client(server);
        asker.guest();
        Client anchor = new Client(server);
        long anchorId = anchor.guest();
        Client listener = new Client(server);
        listener.guest();
        Map<String, Object> q = new HashMap<>();
        q.put("content", "a question");
        q.put("toUserId", anchorId);
        asker.post("/api/secret/question", q);
        long questionId = server.store().questions.values().stream().filter(x -> x.fromUserId != 0)
                .findFirst().get().id;
        Map<String, Object> a = new HashMap<>();
        a.put("questionId", questionId);
        a.put("questionType", "FROM_USER");
        a.put("voiceDuration", 3);
        a.put("voiceUrl", "http://127.0.0.1/voice.wav");
        assertEquals(200, anchor.post("/api/secret/answer", a).get("code").getAsInt());
        long answerId = server.store().answers.keySet().iterator().next();

        long before = coins(listener);
        JsonObject first = listener.post("/api/secret/listen/" + answerId, null);
        JsonObject second = listener.post("/api/secret/listen/" + answerId, null);
        long price = server.store().defaults.get("listenPrice").getAsLong();
        assertEquals(200, first.get("code").getAsInt());
        assertEquals(200, second.get("code").getAsInt());
        assertEquals(before - price, coins(listener));
        assertEquals(1, second.getAsJsonObject("data").get("readCount").getAsInt());
    }

    @Test
    public void questionWithTooFewCoinsAnswers304() throws Exception {
        Client asker = new Client(server);
        asker.guest();
        Client anchor = new Client(server);
        long anchorId = anchor.guest();
        Store.User u = server.store().userByToken(asker.token);
        server.store().spend(u, server.store().balance(u), "test: empty the purse");
        Map<String, Object> q = new HashMap<>();
        q.put("content", "a question");
        q.put("toUserId", anchorId);
        assertEquals(304, asker.post("/api/secret/question", q).get("code").getAsInt());
    }

    @Test
    public void unconfirmedOrderMovesNoCoins() throws Exception {
        Client c = new Client(server);
        c.guest();
        long before = coins(c);
        Map<String, Object> order = new HashMap<>();
        order.put("id", 1);
        order.put("payType", "COIN");
        order.put("pointId", 0);
        assertEquals(200, c.post("/api/alipay/pay", order).get("code").getAsInt());
        Map<String, Object> google = new HashMap<>();
        google.put("id", 2);
        google.put("payType", 1);
        google.put("ponitId", 0);
        String trade = c.post("/api/google/pay", google).get("data").getAsString();
        Map<String, Object> verify = new HashMap<>();
        verify.put("outTradeNo", trade);
        verify.put("payType", 1);
        c.post("/api/google/varify", verify);
        assertEquals(before, coins(c));
        assertEquals(2, server.store().orders.size());
    }

    @Test
    public void removingAMomentRemovesItFromEveryList() throws Exception {
        Client a = new Client(server);
        long aId = a.guest();
        Client b = new Client(server);
        b.guest();
        b.post("/api/attention/on", Collections.singletonMap("userId", aId));
        long id = moment(a, "soon gone");
        b.put("/api/community/likeMoment", "momentId=" + id);
        String[] lists = {"type=1", "type=2", "type=4", "type=5", "type=6&topicId=9", "type=7&userId=" + aId};
        for (String list : lists) {
            Client viewer = list.equals("type=4") ? a : b;
            assertTrue(list, contains(viewer, list, id));
        }

        assertEquals(200, a.delete("/api/community/removeMoment?momentId=" + id).get("code").getAsInt());
        for (String list : lists) {
            Client viewer = list.equals("type=4") ? a : b;
            assertFalse(list, contains(viewer, list, id));
        }
    }

    private boolean contains(Client c, String query, long id) throws Exception {
        for (JsonElement e : c.get("/api/community/momentList?pageNum=1&pageSize=20&" + query)
                .getAsJsonObject("data").getAsJsonObject("page").getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }
}
