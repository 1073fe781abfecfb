// Stand-in for the app's backend: accounts (guest, ID + password, SMS code, third-party ids, register, login by key,
// logout, binding phone and WeChat, invite code, daily sign), the configuration answers (update version, channel
// review, liveConfig, countries, phone prefixes, banner, home tabs, gift animation config) and the storage the Qiniu
// stand-in uploads to (token, POST /upload, files served back under /files/).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Raw;
import standin.backend.BackendServer.Req;
import standin.backend.Store.User;

import static standin.backend.BackendServer.me;
import static standin.backend.Js.o;

/**
 * Registers the account, daily-sign, configuration and file-storage routes on the server; each
 * handler reads request fields through Req and changes the shared users, tokens and settings in
 * Store. Guest-device, ID-and-password, SMS-code and third-party logins all end in login, which
 * issues a token and returns userInfo. When no user matches, one is created: per guest device id,
 * per "platform:openid" id, or per phone prefix plus number. The binding routes refuse a phone
 * number or WeChat id that is already held by another user. Daily sign continues a streak only
 * when the last sign day was yesterday and cycles through signRewards: with 7 rewards, the eighth
 * day in a row gives reward 1 again (signCount 7 % 7 + 1). An upload decodes the token's third
 * colon-separated part as the policy, fills its returnBody with the sanitized key, and writes the
 * file into filesDir, from which /files/ serves it back.
 */
class AccountApi {
    private final BackendServer server;
    private final Store store;

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The LoginInfo answer: the token and the user, with the socket / XMPP host and the XMPP password. */
    JsonObject login(User u) {
        return o("token", store.issueToken(u), "userInfo", userInfo(u));
    }

    JsonObject userInfo(User u) {
        return o("id", u.id, "nickName", u.nickName, "smallImage", u.smallImage, "bigImage", u.bigImage,
                "password", u.password, "sex", u.sex, "birthday", u.birthday, "height", u.height,
                "country", u.country, "autograph", u.autograph, "occupation", u.occupation,
                "emotionally", u.emotionally, "bust", u.bust, "waistline", u.waistline, "hip", u.hip,
                "goldCoin", u.coin, "level", u.level, "fansQuantity", store.fansOf(u.id).size(),
                "followsQuantity", store.followsOf(u.id).size(), "chatPrice", u.chatPrice,
                "inviteCode", u.inviteCode, "vipExpirationTime", u.vipExpiration,
                "anchorTags", PeopleApi.anchorTags(u), "anchor", u.anchor, "vip", u.vip(), "newer", u.newer,
                "firstLoginToday", u.firstLoginToday, "guestBind", u.guestBind, "mobileBind", u.mobileBind,
                "socketPort", server.socketPort(), "parseIp", server.publicHost);
    }

    private User byThirdId(String id) {
        for (User u : store.users.values()) {
            if (u.thirdIds.contains(id)) {
                return u;
            }
        }
        return null;
    }

    private User byMobile(String prefix, String mobile) {
        for (User u : store.users.values()) {
            if (u.mobile.equals(mobile) && u.mobilePrefix.equals(prefix)) {
                return u;
            }
        }
        return null;
    }

    private Object thirdParty(String platform, Req r) {
        String openId = r.s("openid").isEmpty() ? r.s("userId") : r.s("openid");
        String id = platform + ":" + (openId.isEmpty() ? r.s("accessToken") : openId);
        if (id.endsWith(":")) {
            throw new Fail(400, "no account id");
        }
        User u = byThirdId(id);
        if (u == null) {
            u = store.newUser();
            u.thirdIds.add(id);
            if (!r.s("displayName").isEmpty()) {
                u.nickName = r.s("displayName");
            }
        }
        return login(u);
    }

    void register() {
        // ---------------------------------------------------------- accounts
        server.on("POST", "/api/auth/guest", r -> {
            String device = r.headers.getOrDefault("imei", "");
            User u = null;
            for (User x : store.users.values()) {
                if (x.guest && !device.isEmpty() && x.device.equals(device)) {
                    u = x;
                }
            }
            if (u == null) {
                u = store.newUser();
                u.guest = true;
                u.device = device;
            }
            return login(u);
        });
        server.on("POST", "/api/auth/login", r -> {
            User u = store.user(r.l("id", -1));
            if (u == null || !u.password.equals(r.s("pass"))) {
                throw new Fail(400, "wrong ID or password");
            }
            return login(u);
        });
        server.on("POST", "/api/auth/loginByKey", r -> {
            User u = r.user;
            if (u == null) {
                throw new Fail(401, "login expired");
            }
            return login(u);
        });
        for (String platform : new String[]{"weChat", "facebook", "google", "instagram", "line"}) {
            server.on("POST", "/api/auth/" + platform, r -> thirdParty(platform, r));
        }
        BackendServer.Handler sms = r -> {
            store.sendSms(r.s("mobilePrefix"), r.s("mobile"));
            return null;
        };
        server.on("POST", "/api/auth/sendMsg", sms);
        server.on("POST", "/api/guest/captcha", sms);
        server.on("POST", "/api/user/captcha", sms);
        server.on("POST", "/api/auth/mobile", r -> {
            store.checkSms(r.s("mobilePrefix"), r.s("mobile"), r.s("code"));
            User u = byMobile(r.s("mobilePrefix"), r.s("mobile"));
            if (u == null) {
                u = store.newUser();
                u.mobile = r.s("mobile");
                u.mobilePrefix = r.s("mobilePrefix");
                u.mobileBind = true;
            }
            return login(u);
        });
        server.on("POST", "/api/auth/logout", r -> {
            store.tokens.remove(r.headers.get("key"));
            return null;
        });
        server.on("POST", "/api/removeDeviceToken", r -> null);
        server.on("POST", "/api/google/push/token/bind", r -> null);
        // a guest binds a phone: the phone's account becomes this one
        BackendServer.Handler bindMobile = r -> {
            User u = me(r);
            store.checkSms(r.s("mobilePrefix"), r.s("mobile"), r.s("code"));
            User other = byMobile(r.s("mobilePrefix"), r.s("mobile"));
            if (other != null && other != u) {
                throw new Fail(400, "this phone number is bound to another account");
            }
            u.mobile = r.s("mobile");
            u.mobilePrefix = r.s("mobilePrefix");
            u.mobileBind = true;
            if (u.guest) {
                u.guestBind = true;
            }
            return null;
        };
        server.on("POST", "/api/guest/bind/mobile", bindMobile);
        server.on("POST", "/api/user/bind/mobile", bindMobile);
        server.on("POST", "/api/guest/bind/wechat", r -> {
            User u = me(r);
            String id = "weChat:" + (r.s("openid").isEmpty() ? r.s("accessToken") : r.s("openid"));
            User other = byThirdId(id);
            if (other != null && other != u) {
                throw new Fail(400, "this WeChat account is bound to another account");
            }
            u.thirdIds.add(id);
            u.guestBind = true;
            return login(u);
        });
        server.on("POST", "/api/user/register/set", r -> {
            User u = me(r);
            u.birthday = r.s("birthday");
            u.sex = "MALE".equals(r.s("sex")) ? 1 : 0;
            u.newer = false;
            return null;
        });
        server.on("POST", "/api/userInvite/invite", r -> {
            User u = me(r);
            if (u.inviteDone) {
                throw new Fail(400, "invite code already handled");
            }
            User inviter = null;
            for (User x : store.users.values()) {
                if (x.inviteCode.equalsIgnoreCase(r.s("inviteCode")) && x != u) {
                    inviter = x;
                }
            }
            if (inviter == null) {
                throw new Fail(400, "no such invite code");
            }
            u.invitedBy = inviter.id;
            u.inviteDone = true;
            store.freeCredit(inviter, Long.parseLong(Store.liveConfig(13)), "invited " + u.id);
            return null;
        });
        server.on("POST", "/api/userInvite/giveupInvite", r -> {
            me(r).inviteDone = true;
            return null;
        });
        // ---------------------------------------------------------- daily sign
        JsonArray rewards = store.defaults.getAsJsonArray("signRewards");
        server.on("GET", "/api/userSign/findSignInInfo", r -> rewards);
        BackendServer.Handler sign = r -> {
            User u = me(r);
            String today = Store.today();
            if (today.equals(u.lastSignDay)) {
                throw new Fail(201, "signed in already today");
            }
            String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            u.signCount = yesterday.equals(u.lastSignDay) ? u.signCount % rewards.size() + 1 : 1;
            u.lastSignDay = today;
            JsonObject reward = rewards.get(u.signCount - 1).getAsJsonObject();
            store.freeCredit(u, reward.get("coin").getAsLong(), "daily sign " + u.signCount);
            long giftId = reward.get("giftId").getAsLong();
            if (giftId > 0) {
                u.bag.merge(giftId, reward.get("giftQuantity").getAsInt(), Integer::sum);
            }
            return o("continueCount", u.signCount, "coin", reward.get("coin"), "giftId", giftId);
        };
        server.on("GET", "/api/userSign/signQuery", sign);
        server.on("GET", "/api/userSign", sign);
        server.on("GET", "/api/userSign/signIn", sign);
        // ---------------------------------------------------------- configuration
        server.on("POST", "/api/sysVersion/updateVersion", r -> {
            JsonObject v = store.release.deepCopy();
            v.addProperty("update", server.update);
            return v;
        });
        server.on("POST", "/api/sysVersion/channelReview", r -> store.defaults.get("channelReview"));
        server.on("GET", "/api/liveConfig", r -> {
            JsonArray all = store.ref("live-config.json").getAsJsonArray();
            for (int i = 0; i < all.size(); i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                String set = store.liveConfigSet.get(c.get("id").getAsInt());
                if (set != null) {
                    c.addProperty("data", set);
                }
            }
            return all;
        });
        server.on("GET", "/api/address/country", r -> store.ref("countries.json"));
        server.on("GET", "/api/address/PhonePrefix", r -> store.ref("phone-prefixes.json"));
        server.on("GET", "/api/banner", r -> store.ref("banners.json"));
        server.on("GET", "/api/anchorHotRank/top", r -> store.ref("home-tabs.json"));
        server.on("GET", "/api/gift/config", r -> store.defaults.get("giftConfig"));
        // ---------------------------------------------------------- Qiniu stand-in's storage
        server.on("GET", "/api/qiniu/token", r -> {
            JsonObject policy = o("scope", "usee", "deadline", System.currentTimeMillis() / 1000 + 3600,
                    "returnBody", "{\"key\":\"$(key)\",\"fileUrl\":\"" + server.baseUrl() + "/files/$(key)\"}");
            Base64.Encoder b64 = Base64.getUrlEncoder();
            return "standin:" + b64.encodeToString(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8))
                    + ":" + b64.encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.on("POST", "/upload", r -> {
            String[] parts = r.s("token").split(":");
            if (parts.length != 3 || r.file == null) {
                return new Raw(401, "application/json", "{\"error\":\"bad token or no file\"}".getBytes(StandardCharsets.UTF_8));
            }
            JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String key = r.s("key").isEmpty() ? "file" + store.nextId() : r.s("key");
            String safe = key.replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(server.filesDir.resolve(safe), r.file);
            String body = policy.get("returnBody").getAsString().replace("$(key)", safe)
                    .replace("$(fsize)", String.valueOf(r.file.length));
            return BackendServer.body(new JsonParser().parse(body));
        });
        server.on("GET", "/static/{name}", r -> {
            try (java.io.InputStream in = AccountApi.class.getResourceAsStream("/standin/backend/static/"
                    + r.vars.get(0).replaceAll("[^A-Za-z0-9._-]", "_"))) {
                if (in == null) {
                    return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                String name = r.vars.get(0);
                return new Raw(200, name.endsWith(".png") ? "image/png" : "application/json", BackendServer.readAll(in));
            }
        });
        // the H5 pages liveConfig and the banners link to
        server.on("GET", "/h5/{name}", r -> {
            String title = r.vars.get(0).replaceAll("[^A-Za-z0-9-]", "").replace('-', ' ');
            return new Raw(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
        });
        server.on("GET", "/files/{name}", r -> {
            Path p = server.filesDir.resolve(r.vars.get(0).replaceAll("[^A-Za-z0-9._-]", "_"));
            if (!Files.isRegularFile(p)) {
                return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
            String type = Files.probeContentType(p);
            return new Raw(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
        });
    }
}
