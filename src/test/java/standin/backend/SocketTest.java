package standin.backend;

import com.zennolio.usee.jobs.calls.PeerSocket;
import com.zennolio.usee.module_common.OTOMsgProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Rules of the socket stand-in (issue 16). */
public class SocketTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dialReachesTheCalleeAndAcceptGivesBothOneChannel() throws Exception {
        Client caller = new Client(server);
        long callerId = caller.guest();
        Client callee = new Client(server);
        long calleeId = callee.guest();
        try (PeerSocket a = new PeerSocket(server.socketPort(), caller.token);
             PeerSocket b = new PeerSocket(server.socketPort(), callee.token)) {
            a.send(10003, OTOMsgProto.VideoDialReq.newBuilder().setDestId(calleeId).build());
            assertEquals(0, OTOMsgProto.VideoDialResp.parseFrom(a.next(20003)).getErr().getCode());
            OTOMsgProto.VideoDialMsg ring = OTOMsgProto.VideoDialMsg.parseFrom(b.next(30003));
            assertEquals(201, ring.getStatus());
            assertEquals(callerId, ring.getSrcUser().getId());

            b.send(10004, OTOMsgProto.VideoDialHandleReq.newBuilder().setHandleType(1).setSrcId(callerId).build());
            String calleeChannel = OTOMsgProto.VideoDialHandleResp.parseFrom(b.next(20004)).getChannelName();
            OTOMsgProto.VideoDialMsg accepted = OTOMsgProto.VideoDialMsg.parseFrom(a.next(30003));
            assertEquals(204, accepted.getStatus());
            assertFalse(calleeChannel.isEmpty());
            assertEquals(calleeChannel, accepted.getChannelName());

            // heartbeats carry the peer of the call
            a.send(1, OTOMsgProto.HeartBeat.getDefaultInstance());
            assertEquals(calleeId, OTOMsgProto.HeartBeat.parseFrom(a.next(1)).getVideoId());
        }
    }

    @Test
    public void giftOverTheSocketMovesCoinsOnce() throws Exception {
        Client sender = new Client(server);
        sender.guest();
        Client receiver = new Client(server);
        long receiverId = receiver.guest();
        Store store = server.store();
        Store.User from = store.userByToken(sender.token);
        Store.User to = store.userByToken(receiver.token);
        long before = store.balance(from);
        long price = store.gift(2).get("price").getAsLong();
        try (PeerSocket a = new PeerSocket(server.socketPort(), sender.token);
             PeerSocket b = new PeerSocket(server.socketPort(), receiver.token)) {
            a.send(10006, OTOMsgProto.SendGiftReq.newBuilder().setDestId(receiverId).setGiftId(2).setQuantity(3)
                    .build());
            OTOMsgProto.SendGiftResp resp = OTOMsgProto.SendGiftResp.parseFrom(a.next(20006));
            OTOMsgProto.SendGiftMsg got = OTOMsgProto.SendGiftMsg.parseFrom(b.next(30006));
            assertEquals(0, resp.getErr().getCode());
            assertEquals(3 * price, got.getIncome());
        }
        assertEquals(before - 3 * price, store.balance(from));
        assertEquals(3 * price, to.revenueTotal);
        assertEquals(1, store.ledgerOf(from.id).stream().filter(l -> l.delta < 0).count());
    }
}
