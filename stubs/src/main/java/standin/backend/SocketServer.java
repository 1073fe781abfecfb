// Stand-in for the app's socket server: plain TCP with the app's frames (the 24-byte PackHeader, big-endian as
// module_work.socket.Pack writes it, then an OTOMsgProto body). Login by the backend's token; heartbeats answered
// with the peer of the user's current call; calls (dial, ring, accept, reject, cancel, hang up, one channel name for
// both sides, a per-minute charge from the payer to the anchor); gifts through the backend's coin ledger; follow
// notices; read receipts and acks; game invite and cancel; settings and location stored; the backend's new
// messages pushed to connected users, the rest handed over as an OfflineMsg at login.
package standin.backend;

import com.google.protobuf.MessageLite;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_work.socket.Pack;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.backend.Store.User;

import static standin.backend.Js.o;

public class SocketServer {
    /** One call between a caller and a callee. */
    static class Call {
        long id;
        User caller;
        User callee;
        boolean isVoice;
        long price;
        boolean active;
        String channelName = "";
        long start;
        long consumed;
        long giftConsumed;
        ScheduledFuture<?> ticker;

        User payer() {
            return callee.anchor || !caller.anchor ? caller : callee;
        }

        User earner() {
            return payer() == caller ? callee : caller;
        }

        User peer(User u) {
            return u == caller ? callee : caller;
        }
    }

    private final Store store;
    private final int wantedPort;
    private ServerSocket serverSocket;
    private final Map<Long, Conn> online = new HashMap<>();
    private final Map<Long, Call> calls = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> games = new HashMap<>();
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(1);
    /** Seconds between charges of a call (a minute). */
    long tickSeconds = 60;
    /** Seconds a call rings before it ends unanswered. */
    long ringSeconds = 30;

    SocketServer(Store store, int port) {
        this.store = store;
        this.wantedPort = port;
    }

    void start() throws IOException {
        serverSocket = new ServerSocket(wantedPort, 50, InetAddress.getLoopbackAddress());
        store.listener = this::push;
        store.presence = id -> {
            synchronized (store) {
                return callOf(id) != null && callOf(id).active ? 2 : online.containsKey(id) ? 1 : 0;
            }
        };
        Thread accept = new Thread(() -> {
            while (!serverSocket.isClosed()) {
                try {
                    Socket s = serverSocket.accept();
                    Conn c = new Conn(s);
                    Thread t = new Thread(c::run, "socket-" + s.getPort());
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "socket-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        timer.shutdownNow();
        synchronized (store) {
            for (Conn c : new ArrayList<>(online.values())) {
                c.close();
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    private Call callOf(long userId) {
        for (Call c : calls.values()) {
            if (c.caller.id == userId || c.callee.id == userId) {
                return c;
            }
        }
        return null;
    }

    private void send(User u, int msgId, MessageLite body) {
        Conn c = online.get(u.id);
        if (c != null) {
            c.send(msgId, body);
        }
    }

    private static OTOMsgProto.PlainMsg err(int code, String msg) {
        return OTOMsgProto.PlainMsg.newBuilder().setCode(code).setMsg(msg).build();
    }

    OTOMsgProto.User proto(User u) {
        return OTOMsgProto.User.newBuilder().setId(u.id).setNickName(u.nickName).setSmallImage(u.smallImage)
                .setBigImage(u.bigImage).setAnchorTag(u.anchorTag).setAge(u.age()).setSex(u.sex).setHeight(u.height)
                .setCountry(u.country).setMobile(u.mobile).setFansQuantity(store.fansOf(u.id).size())
                .setLevel(u.level).setChatPrice(u.chatPrice).setAnchor(u.anchor ? 1 : 0)
                .setVoiceChatPrice(u.voiceChatPrice).setVoiceChatOpen(u.voiceChatOpen).build();
    }

    private OTOMsgProto.Message proto(Store.Message m) {
        return OTOMsgProto.Message.newBuilder().setId(m.id).setSrcId(m.srcId).setDestId(m.destId).setType(m.type)
                .setContent(m.content).setCreateTime(m.createTime).setTag(m.tag).build();
    }

    /** Called by the store for each new message: a connected receiver gets it at once. */
    private void push(Store.Message m) {
        User u = store.user(m.destId);
        if (u != null) {
            send(u, 30002, proto(m));
        }
    }

    private String coverOf(User u) {
        for (Store.Video v : store.videos.values()) {
            if (v.userId == u.id && (v.isCover || v.cover.length() > 0)) {
                return v.cover;
            }
        }
        return u.bigImage;
    }

    // ------------------------------------------------------------------ calls

    private void dial(User me, OTOMsgProto.VideoDialReq req) {
        User dest = store.user(req.getDestId());
        OTOMsgProto.VideoDialResp.Builder resp = OTOMsgProto.VideoDialResp.newBuilder();
        if (dest == null || dest.id == me.id) {
            send(me, 20003, resp.setErr(err(3101, "no such user")).build());
            return;
        }
        long price = dest.anchor ? (req.getIsVoice() ? dest.voiceChatPrice : dest.chatPrice)
                : me.anchor ? (req.getIsVoice() ? me.voiceChatPrice : me.chatPrice) : 0;
        Call call = new Call();
        call.caller = me;
        call.callee = dest;
        call.isVoice = req.getIsVoice();
        call.price = price;
        if (store.balance(call.payer()) < price) {
            send(me, 20003, resp.setErr(err(3102, "not enough coins")).build());
            return;
        }
        if (callOf(me.id) != null) {
            send(me, 20003, resp.setErr(err(3104, "already in a call")).build());
            return;
        }
        resp.setErr(err(0, "")).setSrcUser(proto(me)).setDestUser(proto(dest)).setIsPayer(call.payer() == me)
                .setPrice(price).setIsVoice(call.isVoice).setVideoCoverUrl(coverOf(dest));
        send(me, 20003, resp.build());
        OTOMsgProto.VideoDialMsg.Builder msg = OTOMsgProto.VideoDialMsg.newBuilder().setSrcUser(proto(me))
                .setDestUser(proto(dest)).setPrice(price).setIsVoice(call.isVoice)
                .setCreateTime(System.currentTimeMillis());
        int busy = !online.containsKey(dest.id) ? 211 : callOf(dest.id) != null ? 212 : 0;
        if (busy != 0) {
            send(me, 30003, msg.setStatus(busy).setIsPayer(call.payer() == me)
                    .setIsFollowing(store.follows(me.id, dest.id)).build());
            return;
        }
        call.id = store.nextId();
        calls.put(call.id, call);
        send(dest, 30003, msg.setStatus(201).setIsPayer(call.payer() == dest)
                .setIsFollowing(store.follows(dest.id, me.id)).setVideoCoverUrl(coverOf(me))
                .setRobotKey(req.getRobotKey()).setMessageId(call.id).build());
        timer.schedule(() -> {
            synchronized (store) {
                if (calls.get(call.id) == call && !call.active) {
                    calls.remove(call.id);
                    OTOMsgProto.VideoDialHandleMsg noAnswer = OTOMsgProto.VideoDialHandleMsg.newBuilder()
                            .setStatus(203).setSrcUser(proto(call.caller)).setDestUser(proto(call.callee))
                            .setIsVoice(call.isVoice).setMessageId(call.id).setCreateTime(System.currentTimeMillis())
                            .build();
                    send(call.caller, 30004, noAnswer);
                    send(call.callee, 30004, noAnswer);
                }
            }
        }, ringSeconds, TimeUnit.SECONDS);
    }

    private void handleDial(User me, OTOMsgProto.VideoDialHandleReq req) {
        Call call = callOf(me.id);
        if (call == null || call.callee != me || call.caller.id != req.getSrcId() || call.active) {
            send(me, 20004, OTOMsgProto.VideoDialHandleResp.newBuilder().setErr(err(3105, "no such call")).build());
            return;
        }
        OTOMsgProto.VideoDialHandleResp.Builder resp = OTOMsgProto.VideoDialHandleResp.newBuilder()
                .setSrcUser(proto(call.caller)).setDestUser(proto(me)).setIsPayer(call.payer() == me)
                .setPrice(call.price).setIsVoice(call.isVoice).setIsFollowing(store.follows(me.id, call.caller.id))
                .setMessageId(call.id).setCreateTime(System.currentTimeMillis());
        OTOMsgProto.VideoDialMsg.Builder msg = OTOMsgProto.VideoDialMsg.newBuilder().setSrcUser(proto(call.caller))
                .setDestUser(proto(me)).setIsPayer(call.payer() == call.caller).setPrice(call.price)
                .setIsVoice(call.isVoice).setIsFollowing(store.follows(call.caller.id, me.id))
                .setMessageId(call.id).setCreateTime(System.currentTimeMillis());
        if (req.getHandleType() == 1) {
            call.active = true;
            call.start = System.currentTimeMillis();
            call.channelName = "call" + call.id;
            send(me, 20004, resp.setErr(err(0, "")).setChannelName(call.channelName).build());
            send(call.caller, 30003, msg.setStatus(204).setChannelName(call.channelName).build());
            charge(call);
            call.ticker = timer.scheduleAtFixedRate(() -> {
                synchronized (store) {
                    if (calls.containsKey(call.id)) {
                        charge(call);
                    }
                }
            }, tickSeconds, tickSeconds, TimeUnit.SECONDS);
        } else {
            calls.remove(call.id);
            send(me, 20004, resp.setErr(err(req.getHandleType() == 2 ? 205 : 206, "call refused")).build());
            send(call.caller, 30003, msg.setStatus(205).build());
        }
    }

    /** One period's charge: the payer pays the price, the other side earns it; coins running out end the call. */
    private void charge(Call call) {
        User payer = call.payer();
        if (call.price <= 0) {
            return;
        }
        if (!store.spend(payer, call.price, "call " + call.id)) {
            send(payer, 31001, OTOMsgProto.CoinLackMsg.getDefaultInstance());
            hangup(call, payer);
            return;
        }
        call.consumed += call.price;
        store.earn(call.earner(), call.price);
        send(payer, 31002, OTOMsgProto.VideoTickConsumeMsg.newBuilder().setCoin(payer.coin)
                .setSysCoin(payer.freeCoin).build());
        send(call.earner(), 31003, OTOMsgProto.VideoTickRevenueMsg.newBuilder()
                .setCoin(call.earner().revenueRemaining).build());
    }

    private void hangup(Call call, User by) {
        calls.remove(call.id);
        if (call.ticker != null) {
            call.ticker.cancel(false);
        }
        if (!call.active) {
            // cancelled by the caller, or refused by the callee, while ringing
            send(call.peer(by), 30003, OTOMsgProto.VideoDialMsg.newBuilder().setStatus(by == call.caller ? 202 : 205)
                    .setSrcUser(proto(call.caller)).setDestUser(proto(call.callee)).setIsVoice(call.isVoice)
                    .setMessageId(call.id).setCreateTime(System.currentTimeMillis()).build());
            return;
        }
        long duration = (System.currentTimeMillis() - call.start) / 1000;
        for (User u : new User[]{call.caller, call.callee}) {
            boolean payer = call.payer() == u;
            boolean rate = call.earner().anchor;
            send(u, 30005, OTOMsgProto.VideoHangupMsg.newBuilder().setStatus(rate ? 221 : 206)
                    .setDuration(duration).setIsCaller(u == call.caller).setIsPayer(payer)
                    .setSrcUser(proto(call.caller)).setDestUser(proto(call.callee))
                    .setConsume(payer ? call.consumed : 0).setGiftConsume(payer ? call.giftConsumed : 0)
                    .setRevenue(payer ? 0 : call.consumed).setGiftRevenue(payer ? 0 : call.giftConsumed)
                    .setChatRecordId(call.id).setMessageId(call.id).setCreateTime(System.currentTimeMillis())
                    .setIsVoice(call.isVoice).build());
        }
    }

    // ------------------------------------------------------------------ gifts, games

    private void gift(User me, OTOMsgProto.SendGiftReq req) {
        User dest = store.user(req.getDestId());
        OTOMsgProto.SendGiftResp.Builder resp = OTOMsgProto.SendGiftResp.newBuilder();
        if (dest == null || store.gift(req.getGiftId()) == null) {
            send(me, 20006, resp.setErr(err(3201, "no such user or gift")).build());
            return;
        }
        long target = req.getMomentId() != 0 ? req.getMomentId() : req.getUserVideoId();
        long momentId = store.moments.containsKey(target) ? target : 0;
        long videoId = store.videos.containsKey(target) ? target : 0;
        long coinBefore = me.coin;
        long freeBefore = me.freeCoin;
        Store.GiftRecord g = store.sendGift(me, dest, req.getGiftId(), req.getQuantity(), req.getIsUserGift(),
                videoId, momentId);
        if (g == null) {
            send(me, 20006, resp.setErr(err(3102, "not enough coins")).build());
            send(me, 31001, OTOMsgProto.CoinLackMsg.getDefaultInstance());
            return;
        }
        Call call = callOf(me.id);
        if (call != null && call.peer(me) == dest) {
            call.giftConsumed += g.price;
        }
        JsonObject gift = store.gift(g.giftId);
        Store.Message m = storeMessage(me.id, dest.id, 100, o("giftId", g.giftId, "giftType",
                gift.get("giftType"), "quantity", g.quantity).toString());
        send(me, 20006, resp.setErr(err(0, "")).setGiftId((int) g.giftId).setQuantity(g.quantity)
                .setIsUserGift(req.getIsUserGift()).setCoin(me.coin).setSysCoin(me.freeCoin)
                .setSrcUser(proto(me)).setDestUser(proto(dest)).setConsumeCoin(coinBefore - me.coin)
                .setConsumeSysCoin(freeBefore - me.freeCoin).setCreateTime(g.time).setMessageId(m.id)
                .setMomentId(momentId).setTotalPrice(g.price).build());
        if (online.containsKey(dest.id)) {
            send(dest, 30006, OTOMsgProto.SendGiftMsg.newBuilder().setGiftId((int) g.giftId)
                    .setQuantity(g.quantity).setSrcUser(proto(me)).setDestUser(proto(dest)).setMessageId(m.id)
                    .setIncome(g.price).setCoin(dest.coin).setSysCoin(dest.freeCoin).setCreateTime(g.time).build());
        }
        if (momentId != 0) {
            Store.Moment mo = store.moments.get(momentId);
            store.addMessage(0, mo.userId, 933, o("momentId", momentId, "giftId", g.giftId, "quantity", g.quantity,
                    "srcUser", o("nickName", me.nickName, "smallImage", me.smallImage, "sex", me.sex)).toString(), 0);
        }
    }

    /** A message kept for the receiver (acked by the socket or handed over offline) without pushing it as 30002. */
    private Store.Message storeMessage(long src, long dest, int type, String content) {
        java.util.function.Consumer<Store.Message> l = store.listener;
        store.listener = null;
        try {
            return store.addMessage(src, dest, type, content, 0);
        } finally {
            store.listener = l;
        }
    }

    private JsonObject game(int cateId) {
        for (JsonElement g : Js.resource("games.json").getAsJsonArray()) {
            if (g.getAsJsonObject().get("id").getAsInt() == cateId) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private void inviteGame(User me, OTOMsgProto.InviteGameReq req) {
        User dest = store.user(req.getDestId());
        JsonObject game = game(req.getCateId());
        if (dest == null || game == null) {
            send(me, 20021, OTOMsgProto.InviteGameResp.newBuilder().setErr(err(3301, "no such game")).build());
            return;
        }
        long price = game.get("coin").getAsLong();
        if (!store.spend(me, price, "game " + req.getCateId() + " with " + dest.id)) {
            send(me, 31008, OTOMsgProto.GameCoinLackMsg.getDefaultInstance());
            return;
        }
        store.earn(dest, price);
        long during = game.get("during").getAsLong();
        send(me, 20021, OTOMsgProto.InviteGameResp.newBuilder().setErr(err(0, "")).setName(game.get("name")
                .getAsString()).setDuring(during).build());
        for (User u : new User[]{me, dest}) {
            send(u, 30022, OTOMsgProto.AnswerGameInvitationMsg.newBuilder().setAccCoin(u.coin)
                    .setAccSysCoin(u.freeCoin).build());
        }
        String key = me.id + ":" + dest.id;
        ScheduledFuture<?> old = games.put(key, timer.schedule(() -> {
            synchronized (store) {
                games.remove(key);
                for (User u : new User[]{me, dest}) {
                    send(u, 30023, OTOMsgProto.GameOverMsg.newBuilder().setAccCoin(u.coin)
                            .setType(OTOMsgProto.GameOverMsg.Type.Normal).build());
                }
            }
        }, during, TimeUnit.SECONDS));
        if (old != null) {
            old.cancel(false);
        }
    }

    private void cancelGame(User me, OTOMsgProto.CancelGameReq req) {
        ScheduledFuture<?> f = games.remove(me.id + ":" + req.getDestId());
        if (f == null) {
            f = games.remove(req.getDestId() + ":" + me.id);
        }
        if (f != null) {
            f.cancel(false);
        }
        send(me, 20023, OTOMsgProto.CancelGameResp.newBuilder().setErr(err(0, "")).build());
        User dest = store.user(req.getDestId());
        if (dest != null) {
            send(dest, 30023, OTOMsgProto.GameOverMsg.newBuilder().setAccCoin(dest.coin)
                    .setType(OTOMsgProto.GameOverMsg.Type.Cancelled).build());
        }
    }

    // ------------------------------------------------------------------ one connection

    private class Conn {
        private final Socket socket;
        private OutputStream out;
        private User user;

        Conn(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(int msgId, MessageLite body) {
            try {
                out.write(Pack.sealPack(msgId, body.toByteArray()));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // gone already
            }
        }

        void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] header = new byte[24];
                while (true) {
                    in.readFully(header);
                    int len = Pack.CopyIntFromByte(header, 2);
                    int msgId = Pack.CopyIntFromByte(header, 6);
                    byte[] body = new byte[len];
                    in.readFully(body);
                    synchronized (store) {
                        handle(msgId, body);
                    }
                }
            } catch (IOException e) {
                // connection ended
            } finally {
                synchronized (store) {
                    if (user != null && online.get(user.id) == this) {
                        online.remove(user.id);
                        Call call = callOf(user.id);
                        if (call != null) {
                            hangup(call, user);
                        }
                    }
                }
                close();
            }
        }

        private void handle(int msgId, byte[] body) throws IOException {
            if (msgId == 10001) {
                OTOMsgProto.UserLoginReq req = OTOMsgProto.UserLoginReq.parseFrom(body);
                User u = store.userByToken(req.getToken());
                if (u == null) {
                    send(20001, OTOMsgProto.UserLoginResp.newBuilder().setErr(err(401, "login expired")).build());
                    return;
                }
                Conn old = online.put(u.id, this);
                if (old != null && old != this) {
                    old.send(32001, OTOMsgProto.UserReconnectMsg.getDefaultInstance());
                }
                user = u;
                send(20001, OTOMsgProto.UserLoginResp.newBuilder().setErr(err(0, "")).setCoin(u.coin)
                        .setFreeTextCount(u.freeTextCount).build());
                OTOMsgProto.OfflineMsg.Builder offline = OTOMsgProto.OfflineMsg.newBuilder().setUserId(u.id);
                for (Store.Message m : store.messages.values()) {
                    if (m.destId == u.id && !m.acked) {
                        offline.addMessages(proto(m));
                    }
                }
                if (offline.getMessagesCount() > 0) {
                    send(32005, offline.build());
                }
                return;
            }
            if (user == null) {
                send(3, OTOMsgProto.PlainMsg.newBuilder().setCode(401).setMsg("log in first").build());
                return;
            }
            User me = user;
            switch (msgId) {
                case 1: {
                    Call call = callOf(me.id);
                    send(1, OTOMsgProto.HeartBeat.newBuilder().setVideoId(call == null ? 0 : call.peer(me).id).build());
                    break;
                }
                case 10002: {
                    OTOMsgProto.SendMessageReq req = OTOMsgProto.SendMessageReq.parseFrom(body);
                    Store.Message m = store.addMessage(me.id, req.getDestId(), 0, req.getContent(), 0);
                    send(20002, OTOMsgProto.SendMessageResp.newBuilder().setErr(err(0, ""))
                            .setSendtime(req.getSendtime()).setMessage(proto(m)).build());
                    break;
                }
                case 10003:
                    dial(me, OTOMsgProto.VideoDialReq.parseFrom(body));
                    break;
                case 10004:
                    handleDial(me, OTOMsgProto.VideoDialHandleReq.parseFrom(body));
                    break;
                case 10005: {
                    Call call = callOf(me.id);
                    if (call != null) {
                        hangup(call, me);
                    }
                    break;
                }
                case 10006:
                    gift(me, OTOMsgProto.SendGiftReq.parseFrom(body));
                    break;
                case 10008: {
                    User dest = store.user(OTOMsgProto.FollowUserReq.parseFrom(body).getDestId());
                    if (dest == null || dest == me) {
                        send(20008, OTOMsgProto.FollowUserResp.newBuilder().setErr(err(3401, "no such user")).build());
                        break;
                    }
                    store.followsOf(me.id).add(dest.id);
                    send(20008, OTOMsgProto.FollowUserResp.getDefaultInstance());
                    SocketServer.this.send(dest, 30008, OTOMsgProto.UserFollowMsg.newBuilder().setIsFollowing(true)
                            .setSrcUser(proto(me)).build());
                    break;
                }
                case 10009:
                    store.followsOf(me.id).remove(OTOMsgProto.UnFollowUserReq.parseFrom(body).getDestId());
                    send(20009, OTOMsgProto.UnFollowUserResp.getDefaultInstance());
                    break;
                case 10011: {
                    OTOMsgProto.UpdateReadMessageReq req = OTOMsgProto.UpdateReadMessageReq.parseFrom(body);
                    for (Store.Message m : store.messages.values()) {
                        if (m.destId == me.id && m.srcId == req.getDestId()
                                && (req.getMessageId() == 0 || m.id <= req.getMessageId())) {
                            m.read = true;
                        }
                    }
                    break;
                }
                case 10012: {
                    OTOMsgProto.PutSettingReq req = OTOMsgProto.PutSettingReq.parseFrom(body);
                    me.notice = req.getNotice();
                    me.ring = req.getRing();
                    me.vibrate = req.getVibrate();
                    send(20012, OTOMsgProto.PutSettingResp.newBuilder().setErr(err(0, "")).build());
                    break;
                }
                case 10013:
                    send(20013, OTOMsgProto.GetSettingResp.newBuilder().setErr(err(0, "")).setNotice(me.notice)
                            .setRing(me.ring).setVibrate(me.vibrate).build());
                    break;
                case 10014:
                    // no robot calls here: a decline just closes
                    send(20014, OTOMsgProto.RobotVideoInviteHandleResp.getDefaultInstance());
                    break;
                case 10016: {
                    OTOMsgProto.PutUserLocationReq req = OTOMsgProto.PutUserLocationReq.parseFrom(body);
                    me.latitude = req.getLatitude();
                    me.longitude = req.getLongitude();
                    me.city = req.getCity();
                    me.located = true;
                    send(20016, OTOMsgProto.PutUserLocationResp.newBuilder().setErr(err(0, "")).build());
                    break;
                }
                case 10018: {
                    OTOMsgProto.StoreMessageReq req = OTOMsgProto.StoreMessageReq.parseFrom(body);
                    storeMessage(me.id, req.getDestId(), req.getType(), req.getContent());
                    send(20018, OTOMsgProto.StoreMessageResp.newBuilder().setErr(err(0, "")).build());
                    break;
                }
                case 10019: {
                    OTOMsgProto.AckReq req = OTOMsgProto.AckReq.parseFrom(body);
                    List<Long> ids = req.getMessageIdsList();
                    for (Store.Message m : store.messages.values()) {
                        if (m.destId == me.id && (ids.contains(m.id)
                                || req.getBatch() && m.id >= req.getMin() && m.id <= req.getMax())) {
                            m.acked = true;
                        }
                    }
                    break;
                }
                case 10020:
                    me.freeTextCount = Math.max(0, me.freeTextCount - 1);
                    send(20020, OTOMsgProto.DecreaseFreeTextResp.newBuilder().setErr(err(0, ""))
                            .setCount(me.freeTextCount).build());
                    break;
                case 10021:
                    inviteGame(me, OTOMsgProto.InviteGameReq.parseFrom(body));
                    break;
                case 10023:
                    cancelGame(me, OTOMsgProto.CancelGameReq.parseFrom(body));
                    break;
                default:
                    break;
            }
        }
    }
}
