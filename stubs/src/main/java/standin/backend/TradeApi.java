// Stand-in for the app's backend: coins and money (residue, cost of paid content, revenue, the user's bag gifts,
// the gift catalogue and send records, pay orders for Alipay / WeChat / Google that are recorded but move coins only
// once a payment is confirmed, which no billing stand-in does), messages (socketBaseUrl's message records),
// customer service, feedback, call ratings, the call recording lookup and upload, the anchor's games, and the E
// face's video list.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Message;
import standin.backend.Store.Order;
import standin.backend.Store.User;

import static standin.backend.BackendServer.me;
import static standin.backend.Js.o;

/**
 * Routes requests for coins, gifts, pay orders, messages, ratings, recordings and the video list
 * to handlers that read and change the shared Store. Where a handler needs the caller, it first
 * resolves them through me(r). Pay orders go through order(), which finds the package in the
 * coin-pack list loaded once at construction and files the order under a random 32-character hex
 * number. The Alipay and WeChat replies are built here rather than by those payment services, as
 * noted where they are made.
 */
class TradeApi {
    private final BackendServer server;
    private final Store store;
    private final JsonArray coinPacks;

    TradeApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.coinPacks = store.ref("coin-packs.json").getAsJsonArray();
    }

    private JsonObject pack(String payType, long id) {
        for (JsonElement p : coinPacks) {
            JsonObject pack = p.getAsJsonObject();
            if (pack.get("payType").getAsString().equals(payType) && pack.get("id").getAsLong() == id) {
                return pack;
            }
        }
        throw new Fail(404, "no such package");
    }

    /** Records an order of a package; VIP packages can't be bought while VIP (336). */
    private Order order(Req r, String channel, String payType, long packId) {
        User me = me(r);
        JsonObject pack = pack(payType, packId);
        if ("VIP".equals(payType) && me.vip()) {
            throw new Fail(336, "already VIP");
        }
        Order o = new Order();
        o.outTradeNo = UUID.randomUUID().toString().replace("-", "");
        o.userId = me.id;
        o.channel = channel;
        o.payType = payType;
        o.packId = packId;
        o.coin = pack.has("coin") ? pack.get("coin").getAsLong() : pack.get("days").getAsLong();
        o.money = pack.get("money").getAsDouble();
        store.orders.put(o.outTradeNo, o);
        return o;
    }

    private JsonObject messageJson(Message m) {
        return o("id", m.id, "srcId", m.srcId, "destId", m.destId, "content", m.content, "createTime", m.createTime,
                "type", m.type, "tag", m.tag);
    }

    void register() {
        // ---------------------------------------------------------- coins
        server.on("GET", "/api/coin/residue", r -> {
            User me = me(r);
            return o("coin", me.coin, "freeCoin", me.freeCoin);
        });
        server.on("POST", "/api/coin/cost", r -> {
            User me = me(r);
            String type = r.s("consumeType");
            long sourceId = r.l("sourceId", -1);
            String key = me.id + ":" + type + ":" + sourceId;
            if (store.purchases.contains(key)) {
                return BackendServer.reply(316, "paid already", null);
            }
            long price;
            long owner;
            if ("LOOK_SECRET_PHOTO".equals(type)) {
                Store.Photo p = store.photos.get(sourceId);
                if (p == null) {
                    throw new Fail(404, "no such photo");
                }
                price = p.free ? 0 : p.price;
                owner = p.userId;
            } else if ("WATCH_VIDEO".equals(type)) {
                Store.Video v = store.videos.get(sourceId);
                if (v == null) {
                    throw new Fail(404, "no such video");
                }
                price = v.free ? 0 : v.price;
                owner = v.userId;
            } else if ("COMMUNITY_COMMENT".equals(type)) {
                Store.Moment m = store.moments.get(sourceId);
                if (m == null) {
                    throw new Fail(404, "no such moment");
                }
                price = m.cost;
                owner = m.userId;
            } else {
                throw new Fail(400, "unknown consumeType");
            }
            if (!store.spend(me, price, type + " " + sourceId)) {
                return BackendServer.reply(304, "not enough coins", null);
            }
            store.earn(store.user(owner), price);
            store.purchases.add(key);
            return null;
        });
        server.on("GET", "/api/revenue", r -> {
            User me = me(r);
            return o("total", me.revenueTotal, "remaining", me.revenueRemaining);
        });
        server.on("GET", "/api/coinPrice", r -> coinPacks);
        // ---------------------------------------------------------- gifts
        server.on("GET", "/api/gift", r -> {
            JsonArray tabs = store.giftTabs.deepCopy();
            for (JsonElement tab : tabs) {
                for (JsonElement g : tab.getAsJsonObject().getAsJsonArray("gifts")) {
                    long id = g.getAsJsonObject().get("id").getAsLong();
                    g.getAsJsonObject().addProperty("quantity", r.user == null ? 0 : r.user.bag.getOrDefault(id, 0));
                }
            }
            return tabs;
        });
        server.on("GET", "/api/userGift", r -> {
            User me = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : me.bag.entrySet()) {
                JsonObject g = store.gift(e.getKey());
                if (g != null && e.getValue() > 0) {
                    out.add(o("id", e.getKey(), "icon", g.get("icon"), "name", g.get("name"),
                            "quantity", e.getValue()));
                }
            }
            return out;
        });
        server.on("GET", "/api/giftSendRecord/{id}", r -> {
            long videoId = r.var(0);
            List<JsonObject> out = new ArrayList<>();
            for (Store.GiftRecord g : store.giftRecords) {
                if (g.videoId == videoId) {
                    User from = store.user(g.senderId);
                    User to = store.user(g.receiverId);
                    out.add(o("senderId", from.id, "receiverId", to.id, "formNickName", from.nickName,
                            "formBigImage", from.bigImage, "toNickName", to.nickName, "toBigImage", to.bigImage,
                            "giftId", g.giftId, "quantity", g.quantity));
                }
            }
            return out;
        });
        // ---------------------------------------------------------- pay orders
        server.on("POST", "/api/alipay/pay", r -> {
            Order o = order(r, "alipay", r.s("payType"), r.l("id", -1));
            // Real Alipay app payment expects an orderInfo string that is signed and carries the
            // app id and a JSON biz_content. This one is an unsigned query of order number, amount
            // and subject.
            return o("orderInfo", "out_trade_no=" + o.outTradeNo + "&total_amount=" + o.money + "&subject="
                    + o.payType + "_" + o.packId);
        });
        server.on("POST", "/api/alipay/customized", r -> {
            User me = me(r);
            Order o = new Order();
            o.outTradeNo = UUID.randomUUID().toString().replace("-", "");
            o.userId = me.id;
            o.channel = "alipay";
            o.payType = "COIN";
            o.coin = r.l("coin", 0);
            o.money = r.d("money");
            store.orders.put(o.outTradeNo, o);
            return o("orderInfo", "out_trade_no=" + o.outTradeNo + "&total_amount=" + o.money + "&subject=COIN");
        });
        server.on("POST", "/api/wechat/pay/order", r -> {
            Order o = order(r, "wechat", r.s("payType"), r.l("id", -1));
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // In WeChat Pay the prepayId comes from WeChat's unified-order call, and sign is an
            // MD5 or HMAC-SHA256 digest of the parameters under the merchant key. Here prepayId is
            // the local order number, and sign is the hex of Java's String.hashCode over the order
            // number plus the nonce.
            return o("appId", store.defaults.get("wechatAppId"), "partnerId", "standin", "prepayId", o.outTradeNo,
                    "packageValue", "Sign=WXPay", "nonceStr", nonce,
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "sign", Integer.toHexString((o.outTradeNo + nonce).hashCode()));
        });
        server.on("POST", "/api/google/pay", r -> {
            String payType = r.s("payType");
            Order o = order(r, "google", "0".equals(payType) || "VIP".equals(payType) ? "VIP" : "COIN", r.l("id", -1));
            return o.outTradeNo;
        });
        server.on("POST", "/api/google/varify", r -> {
            User me = me(r);
            Order o = store.orders.get(r.s("outTradeNo"));
            if (o == null || o.userId != me.id) {
                throw new Fail(404, "no such order");
            }
            // Google's answer can't be had here, so the purchase stays unconfirmed and no coins move.
            throw new Fail(402, "payment not confirmed");
        });
        server.on("POST", "/api/payValidate/google", r -> {
            throw new Fail(402, "payment not confirmed");
        });
        server.on("POST", "/api/userRechargeOrder", r -> order(r, "google", "COIN", r.l("id", -1)).outTradeNo);
        // ---------------------------------------------------------- messages (socketBaseUrl) and service
        server.on("POST", "/api/getMessageRecords", r -> {
            User me = me(r);
            long destId = r.l("destId", 0);
            long last = r.l("lastMessageId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (Message m : store.messages.values()) {
                boolean between = destId == 0 ? m.destId == me.id && m.srcId == 0
                        : m.srcId == me.id && m.destId == destId || m.srcId == destId && m.destId == me.id;
                if (between && (last == 0 || m.id < last)) {
                    out.add(messageJson(m));
                }
            }
            return out;
        });
        server.on("POST", "/api/getAllMessageUsers", r -> {
            User me = me(r);
            Map<Long, Message> last = new LinkedHashMap<>();
            for (Message m : store.messages.values()) {
                if (m.destId == me.id) {
                    last.put(m.srcId, m);
                } else if (m.srcId == me.id) {
                    last.put(m.destId, m);
                }
            }
            List<JsonObject> out = new ArrayList<>();
            for (Map.Entry<Long, Message> e : last.entrySet()) {
                User u = store.user(e.getKey());
                Message m = e.getValue();
                out.add(o("userId", e.getKey(), "nickName", u == null ? "" : u.nickName,
                        "smallImage", u == null ? "" : u.smallImage, "maxMessage", o("content", m.content,
                                "type", m.type, "createTime", m.createTime, "tag", m.tag)));
            }
            return out;
        });
        server.on("GET", "/api/service/relation/user", r -> {
            me(r);
            return o("id", store.service.id, "userStatus", store.presence.applyAsInt(store.service.id) == 0 ? 0 : 1,
                    "list", store.ref("service-faq.json"));
        });
        server.on("POST", "/api/userFeedBack", r -> {
            User me = me(r);
            store.feedback.add(o("userId", me.id, "content", r.s("content"), "phone", r.s("phone")));
            return null;
        });
        // ---------------------------------------------------------- call extras
        server.on("POST", "/api/userComment", r -> {
            User me = me(r);
            Store.Rating rt = new Store.Rating();
            rt.userId = me.id;
            rt.anchorId = store.userOrFail(r.l("anchorId", -1)).id;
            rt.chatRecordId = r.l("chatRecordId", 0);
            rt.tags.addAll(PeopleApi.tagIds(r.s("tags")));
            store.ratings.removeIf(x -> x.userId == me.id && x.chatRecordId == rt.chatRecordId && rt.chatRecordId != 0);
            store.ratings.add(rt);
            return null;
        });
        server.on("POST", "/api/userAnchorVideo", r -> {
            me(r);
            JsonObject rec = o("anchorId", r.s("anchorId"), "uid", r.s("uid"), "channel", r.s("channel"),
                    "url", r.s("url"));
            store.recordings.add(rec);
            return null;
        });
        server.on("GET", "/record/video", r -> {
            for (int i = store.recordings.size() - 1; i >= 0; i--) {
                JsonObject rec = store.recordings.get(i);
                if (rec.get("channel").getAsString().equals(r.s("channel"))) {
                    return BackendServer.body(o("code", 200, "result", rec.get("url")));
                }
            }
            return BackendServer.body(o("code", 404, "result", ""));
        });
        server.on("GET", "/api/game/category/userGet/{id}", r -> store.ref("games.json"));
        // ---------------------------------------------------------- E face video list
        BackendServer.Handler showVideo = r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Store.Video v : store.videos.values()) {
                User u = store.user(v.userId);
                int gifts = 0;
                for (Store.GiftRecord g : store.giftRecords) {
                    if (g.videoId == v.id) {
                        gifts += g.quantity;
                    }
                }
                out.add(o("name", v.name.isEmpty() ? u.nickName : v.name, "smallpic", v.cover, "videourl", v.url,
                        "liketotal", gifts));
            }
            r.params.put("pageNum", r.s("currentPage"));
            return BackendServer.body(o("code", 200, "data", o("video", Js.page(out, r).get("result"))));
        };
        server.on("GET", "/video/showVideo", showVideo);
        server.on("POST", "/video/showVideo", showVideo);
    }
}
