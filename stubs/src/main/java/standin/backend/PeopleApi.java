// Stand-in for the app's backend: home lists and people (hot / new anchors, recommend, nearby by stored location,
// voice chat, follow lists, curated match, search, say-hello), a user's pages (user information with its visit,
// basic, comments and impression tags, visitors) and the own profile (modify information, photos and secret
// photos, videos and covers, voice intro, anchor application, chat prices, WeChat id shown or bought with coins),
// follow / fans and the multipart photo uploads.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Photo;
import standin.backend.Store.User;
import standin.backend.Store.Video;

import static standin.backend.BackendServer.me;
import static standin.backend.Js.o;

class PeopleApi {
    private final BackendServer server;
    private final Store store;
    static final JsonObject IMPRESS = Js.resource("impress-tags.json").getAsJsonObject();

    PeopleApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The impression tag with that id (like or dislike list), or null. */
    static JsonObject tag(long id) {
        for (String list : new String[]{"like", "disLike"}) {
            for (JsonElement t : IMPRESS.getAsJsonArray(list)) {
                if (t.getAsJsonObject().get("id").getAsLong() == id) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static List<Long> tagIds(String csv) {
        List<Long> ids = new ArrayList<>();
        for (String s : csv.replaceAll("[\\[\\]\" ]", "").split(",")) {
            try {
                ids.add(Long.parseLong(s));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        return ids;
    }

    static JsonArray anchorTags(User u) {
        JsonArray a = new JsonArray();
        for (long id : tagIds(u.anchorTag)) {
            JsonObject t = tag(id);
            if (t != null) {
                a.add(o("id", id, "enName", t.get("enName"), "color", t.get("color")));
            }
        }
        return a;
    }

    /** Anchors' rank by revenue, 1-based. */
    private int rank(User u) {
        int rank = 1;
        for (User x : store.users.values()) {
            if (x.anchor && x.revenueTotal > u.revenueTotal) {
                rank++;
            }
        }
        return rank;
    }

    int star(User u) {
        int fans = store.fansOf(u.id).size();
        return fans >= 100 ? 5 : fans >= 10 ? 4 : 3;
    }

    private Video coverVideo(User u) {
        Video first = null;
        for (Video v : store.videos.values()) {
            if (v.userId == u.id) {
                if (v.isCover) {
                    return v;
                }
                if (first == null) {
                    first = v;
                }
            }
        }
        return first;
    }

    /** One person of the home lists (RoomHotRankEntity result). */
    JsonObject listItem(User u, User viewer) {
        double km = viewer != null && viewer.located && u.located
                ? Store.distanceKm(viewer.latitude, viewer.longitude, u.latitude, u.longitude) : -1;
        Video cover = coverVideo(u);
        JsonArray tags = anchorTags(u);
        // Every size-suffix field is an empty string in this stub, so the only image address a
        // list item carries is the stored image URL.
        return o("userId", u.id, "anchorId", u.id, "mainUserId", u.id, "nickName", u.nickName,
                "smallImage", u.smallImage, "bigImage", u.bigImage, "smallPhotoSuffix640", "",
                "videoUrl", cover == null ? "" : cover.url, "autograph", u.autograph, "occupation", u.occupation,
                "color", tags.size() > 0 ? tags.get(0).getAsJsonObject().get("color") : null, "sex", u.sex,
                "age", u.age(), "star", star(u), "userStatus", store.presence.applyAsInt(u.id),
                "chatPrice", u.chatPrice, "voiceChatPrice", u.voiceChatPrice, "voiceChatOpen", u.voiceChatOpen,
                "yesterdayRevenueRankNo", rank(u), "distance", km < 0 ? 0 : (int) Math.round(km * 1000),
                "distanceStr", km < 0 ? "" : String.format("%.1fkm", km), "anchorTags", tags,
                "follow", viewer != null && store.follows(viewer.id, u.id));
    }

    private List<User> anchors(User viewer) {
        List<User> out = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.anchor && (viewer == null || u.id != viewer.id)) {
                out.add(u);
            }
        }
        return out;
    }

    private JsonObject rankPage(List<User> people, Req r, int type) {
        List<JsonObject> items = new ArrayList<>();
        for (User u : people) {
            items.add(listItem(u, r.user));
        }
        JsonObject page = Js.page(items, r);
        page.addProperty("type", type);
        return o("page", page);
    }

    private List<User> byStar(List<User> list, Req r) {
        String s = r.s("star");
        if (s.isEmpty()) {
            return list;
        }
        int want = "THREE".equals(s) ? 3 : "FOUR".equals(s) ? 4 : 5;
        List<User> out = new ArrayList<>();
        for (User u : list) {
            if (star(u) == want) {
                out.add(u);
            }
        }
        return out;
    }

    private List<User> hot(Req r) {
        List<User> list = anchors(r.user);
        list.sort(Comparator.comparingLong((User u) -> -u.revenueTotal).thenComparingLong(u -> u.id));
        return byStar(list, r);
    }

    private List<User> nearby(Req r) {
        User me = me(r);
        List<User> list = new ArrayList<>();
        for (User u : store.users.values()) {
            if (u.located && u.id != me.id) {
                list.add(u);
            }
        }
        if (me.located) {
            list.sort(Comparator.comparingDouble(u -> Store.distanceKm(me.latitude, me.longitude, u.latitude,
                    u.longitude)));
        }
        return list;
    }

    /** Records a visit of viewer to u (the newest visit of a viewer counts). */
    private void visit(User viewer, User u) {
        if (viewer == null || viewer.id == u.id) {
            return;
        }
        store.visits.removeIf(v -> v.visitor == viewer.id && v.visited == u.id);
        Store.Visit v = new Store.Visit();
        v.visitor = viewer.id;
        v.visited = u.id;
        v.time = System.currentTimeMillis();
        store.visits.add(0, v);
    }

    JsonObject basic(User u) {
        return o("nickName", u.nickName, "smallImage", u.smallImage, "smallPhotoSuffix", "",
                "smallPhotoSuffix320", "", "smallPhotoSuffix64", "", "smallPhotoSuffix640", "", "anchor", u.anchor,
                "chatPrice", u.chatPrice, "voiceChatOpen", u.voiceChatOpen, "voiceChatPrice", u.voiceChatPrice);
    }

    private List<JsonObject> fansDevotes(User u) {
        java.util.Map<Long, Long> given = new java.util.LinkedHashMap<>();
        for (Store.GiftRecord g : store.giftRecords) {
            if (g.receiverId == u.id) {
                given.merge(g.senderId, g.price, Long::sum);
            }
        }
        List<Map.Entry<Long, Long>> entries = new ArrayList<>(given.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<Long, Long> e : entries) {
            User f = store.user(e.getKey());
            out.add(o("userId", f.id, "goldCoin", e.getValue(), "nickName", f.nickName, "level", f.level,
                    "smallImage", f.smallImage, "bigImage", f.bigImage, "smallPhotoSuffix", "",
                    "smallPhotoSuffix640", "", "smallPhotoSuffix320", "", "smallPhotoSuffix64", ""));
        }
        return out;
    }

    private List<JsonObject> ratingsOf(long anchorId) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = store.ratings.size() - 1; i >= 0; i--) {
            Store.Rating rt = store.ratings.get(i);
            if (rt.anchorId == anchorId) {
                User u = store.user(rt.userId);
                JsonArray tags = new JsonArray();
                for (long id : rt.tags) {
                    JsonObject t = tag(id);
                    if (t != null) {
                        tags.add(o("enName", t.get("enName"), "color", t.get("color")));
                    }
                }
                out.add(o("userId", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                        "smallPhotoSuffix", "", "impressTagResponseVOs", tags));
            }
        }
        return out;
    }

    private boolean favorable(Store.Rating rt) {
        int like = 0;
        for (long id : rt.tags) {
            for (JsonElement t : IMPRESS.getAsJsonArray("like")) {
                if (t.getAsJsonObject().get("id").getAsLong() == id) {
                    like++;
                }
            }
        }
        return like * 2 >= rt.tags.size();
    }

    JsonObject photoJson(Photo p) {
        // In this stub every photo is sent with audit fixed at 1 and add fixed at false, and no
        // stored field feeds either value.
        return o("id", p.id, "imgAddress", p.url, "image", p.url, "secretPhotoPrice", p.price, "audit", 1,
                "free", p.free, "add", false);
    }

    private List<Photo> photosOf(long userId, boolean secret) {
        List<Photo> out = new ArrayList<>();
        for (Photo p : store.photos.values()) {
            if (p.userId == userId && p.secret == secret) {
                out.add(p);
            }
        }
        return out;
    }

    JsonObject videoJson(Video v) {
        return o("id", v.id, "videoUrl", v.url, "videoPhotoUrl", v.cover, "timeLength", v.timeLength,
                "price", v.price, "audit", 1, "free", v.free, "cover", v.isCover, "name", v.name);
    }

    private JsonObject userInformation(User u, User viewer) {
        // This stub fixes connectRate at 1.0, fictitious at false and communityComment at true for
        // every user, and no stored data feeds them.
        JsonObject personal = o("id", u.id, "mainUserId", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                "sex", u.sex, "age", u.age(), "height", u.height, "bust", u.bust, "waistline", u.waistline,
                "hip", u.hip, "country", u.country, "occupation", u.occupation, "emotionally", u.emotionally,
                "autograph", u.autograph, "level", u.level, "star", star(u),
                "userStatus", store.presence.applyAsInt(u.id), "fansQuantity", store.fansOf(u.id).size(),
                "chatPrice", u.chatPrice, "voiceChatPrice", u.voiceChatPrice, "voiceChatOpen", u.voiceChatOpen,
                "connectRate", 1.0, "vipExpirationTime", u.vipExpiration, "anchor", u.anchor,
                "attention", viewer != null && store.follows(viewer.id, u.id), "fictitious", false,
                "vip", u.vip(), "communityComment", true);
        int fav = 0;
        int unfav = 0;
        java.util.Map<Long, Integer> counts = new java.util.LinkedHashMap<>();
        for (Store.Rating rt : store.ratings) {
            if (rt.anchorId == u.id) {
                if (favorable(rt)) {
                    fav++;
                } else {
                    unfav++;
                }
                for (long id : rt.tags) {
                    counts.merge(id, 1, Integer::sum);
                }
            }
        }
        List<JsonObject> other = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : counts.entrySet()) {
            JsonObject t = tag(e.getKey());
            if (t != null) {
                other.add(o("enName", t.get("enName"), "color", t.get("color"), "count", e.getValue()));
            }
        }
        List<JsonObject> ratings = ratingsOf(u.id);
        List<JsonObject> devotes = new ArrayList<>();
        for (JsonObject f : fansDevotes(u)) {
            devotes.add(o("smallImage", f.get("smallImage"), "smallPhotoSuffix", ""));
        }
        List<JsonObject> covers = new ArrayList<>();
        for (Photo p : photosOf(u.id, false)) {
            covers.add(o("name", "", "imgAddress", p.url, "smallPhotoSuffix640", ""));
        }
        List<JsonObject> secrets = new ArrayList<>();
        for (Photo p : photosOf(u.id, true)) {
            secrets.add(o("id", p.id, "imgAddress", p.url, "smallPhotoSuffix", "", "price", p.price, "free", p.free,
                    "costPhoto", viewer != null && (viewer.id == u.id
                            || store.purchases.contains(viewer.id + ":LOOK_SECRET_PHOTO:" + p.id))));
        }
        List<JsonObject> videos = new ArrayList<>();
        for (Video v : store.videos.values()) {
            if (v.userId == u.id) {
                videos.add(o("id", String.valueOf(v.id), "userid", u.id, "name", v.name,
                        "userStatus", store.presence.applyAsInt(u.id), "videoUrl", v.url, "videoPhotoUrl", v.cover,
                        "smallPhotoSuffix", "", "timeLength", v.timeLength, "price", v.price, "free", v.free,
                        "costVideo", viewer != null && (viewer.id == u.id
                                || store.purchases.contains(viewer.id + ":WATCH_VIDEO:" + v.id)),
                        "attion", viewer != null && store.follows(viewer.id, u.id)));
            }
        }
        return o("userPersonalInfo", personal,
                "userCommentInfoMore", o("favoriteCount", fav, "unFavoriteCount", unfav,
                        "userCommentInfo", o("pageNo", 1, "pageSize", ratings.size(), "result", ratings)),
                "userVoiceResponseVO", u.voiceUrl.isEmpty() ? null
                        : o("timeLength", u.voiceLength, "voiceUrl", u.voiceUrl),
                "fansDevotes", devotes, "otherImpressTags", other, "selfImpressTags", anchorTags(u),
                "userPhotoCovers", covers, "userSecretPhotoSecret", secrets, "userVideos", videos);
    }

    JsonObject profile(User u) {
        return o("goldFreeCoin", u.freeCoin, "headAudit", false, "drawPrizeOpen", false,
                "voiceChatOpen", u.voiceChatOpen, "voiceChatPrice", u.voiceChatPrice, "id", u.id,
                "nickName", u.nickName, "smallImage", u.smallImage, "bigImage", u.bigImage, "goldCoin", u.coin,
                "level", u.level, "fansQuantity", store.fansOf(u.id).size(), "chatPrice", u.chatPrice,
                "vipExpirationTime", u.vipExpiration, "anchor", u.anchor,
                "followsQuantity", store.followsOf(u.id).size(), "wechat", u.wechat, "authStatus", u.authStatus,
                "smallPhotoSuffix", "", "smallPhotoSuffix640", "", "smallPhotoSuffix320", "",
                "smallPhotoSuffix64", "", "fansDevoteRank", fansDevotes(u));
    }

    private JsonObject personItem(User u, User viewer, long fansId) {
        return o("id", u.id, "fansId", fansId, "nickName", u.nickName, "smallImage", u.smallImage,
                "smallPhotoSuffix64", "", "autograph", u.autograph,
                "reciprocalStatus", viewer != null && store.follows(viewer.id, u.id) ? 1 : 0,
                "userStatus", store.presence.applyAsInt(u.id));
    }

    private Object follow(Req r, boolean on) {
        User me = me(r);
        User other = store.userOrFail(r.l("userId", -1));
        if (other.id == me.id) {
            throw new Fail(400, "cannot follow yourself");
        }
        if (on) {
            store.followsOf(me.id).add(other.id);
        } else {
            store.followsOf(me.id).remove(other.id);
        }
        return null;
    }

    void register() {
        // ---------------------------------------------------------- home lists
        server.on("GET", "/api/anchorHotRank/hot", r -> rankPage(hot(r), r, 1));
        server.on("GET", "/api/anchorHotRank", r -> rankPage(hot(r), r, 1));
        server.on("GET", "/api/anchorHotRank/hotNew", r -> {
            List<User> list = hot(r);
            list.sort(Comparator.comparingInt((User u) -> -Math.min(1, store.presence.applyAsInt(u.id))));
            if (!r.s("topId").isEmpty()) {
                String value = "";
                for (JsonElement t : store.ref("home-tabs.json").getAsJsonArray()) {
                    if (t.getAsJsonObject().get("id").getAsString().equals(r.s("topId"))) {
                        value = t.getAsJsonObject().get("value").getAsString();
                    }
                }
                long tagId = value.isEmpty() ? -1 : Long.parseLong(value);
                list.removeIf(u -> tagId >= 0 && !tagIds(u.anchorTag).contains(tagId));
            }
            return rankPage(list, r, 1);
        });
        server.on("GET", "/api/anchorHotRank/newAnchor", r -> {
            List<User> list = byStar(anchors(r.user), r);
            list.sort(Comparator.comparingLong((User u) -> -u.created).thenComparingLong(u -> -u.id));
            return rankPage(list, r, 4);
        });
        server.on("GET", "/api/anchorHotRank/voiceChat", r -> {
            List<User> list = hot(r);
            list.removeIf(u -> !u.voiceChatOpen);
            return rankPage(list, r, 6);
        });
        server.on("GET", "/api/myFansAttention/attentions", r -> {
            User me = me(r);
            List<User> list = new ArrayList<>();
            for (long id : store.followsOf(me.id)) {
                list.add(store.user(id));
            }
            return rankPage(byStar(list, r), r, 0);
        });
        server.on("GET", "/api/userLocation/nearby", r -> rankPage(nearby(r), r, 2));
        server.on("GET", "/api/community/nearby", r -> {
            User me = me(r);
            List<JsonObject> items = new ArrayList<>();
            for (User u : nearby(r)) {
                double km = me.located ? Store.distanceKm(me.latitude, me.longitude, u.latitude, u.longitude) : 0;
                items.add(o("id", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                        "distance", String.format("%.1fkm", km)));
            }
            return Js.page(items, r);
        });
        server.on("GET", "/api/user/anchor/recommend", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (User u : hot(r)) {
                if (r.user != null && store.follows(r.user.id, u.id)) {
                    continue;
                }
                out.add(o("anchorId", u.id, "name", u.nickName, "nickName", u.nickName, "smallImage", u.smallImage,
                        "showAddress", u.city, "chatPrice", u.chatPrice, "userStatus", store.presence.applyAsInt(u.id)));
                if (out.size() == 9) {
                    break;
                }
            }
            return out;
        });
        server.on("GET", "/api/user/searchUser", r -> {
            String word = r.s("keyword").trim().toLowerCase();
            List<JsonObject> out = new ArrayList<>();
            for (User u : store.users.values()) {
                if (!word.isEmpty() && (String.valueOf(u.id).equals(word) || u.nickName.toLowerCase().contains(word))
                        && u != store.service) {
                    out.add(o("id", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                            "userStatus", store.presence.applyAsInt(u.id)));
                }
            }
            return Js.page(out, r).get("result");
        });
        server.on("POST", "/api/chooseChat", r -> {
            long tagId = r.l("impressTagId", -1);
            Set<String> shown = new HashSet<>(Arrays.asList(r.s("switchUserIds").split(",")));
            List<JsonObject> anchors = new ArrayList<>();
            // One anchor for a single slot, else one row of the app's three-column grid.
            int want = "SWITCH_ONE".equals(r.s("chooseChatSwitchType")) ? 1 : 3;
            for (User u : hot(r)) {
                // Tag 0 is the "all" tag, the one the app selects at first.
                if ((tagId <= 0 || tagIds(u.anchorTag).contains(tagId)) && !shown.contains(String.valueOf(u.id))
                        && anchors.size() < want) {
                    Video v = coverVideo(u);
                    anchors.add(o("id", u.id, "chatPrice", u.chatPrice, "videoPhotoUrl", v == null ? u.bigImage
                            : v.cover, "videoUrl", v == null ? "" : v.url, "free", u.chatPrice == 0));
                }
            }
            List<JsonObject> tags = new ArrayList<>();
            tags.add(o("id", 0, "name", store.defaults.get("allTagName").getAsString(), "color", "#FF7BAC",
                    "anchorQuantity", anchors(r.user).size()));
            for (JsonElement t : IMPRESS.getAsJsonArray("like")) {
                long id = t.getAsJsonObject().get("id").getAsLong();
                int count = 0;
                for (User u : anchors(r.user)) {
                    if (tagIds(u.anchorTag).contains(id)) {
                        count++;
                    }
                }
                tags.add(o("id", id, "name", t.getAsJsonObject().get("enName"), "color",
                        t.getAsJsonObject().get("color"), "anchorQuantity", count));
            }
            return o("anchors", anchors, "impressTags", tags);
        });
        server.on("GET", "/api/say/hello", r -> {
            JsonArray words = store.defaults.getAsJsonArray("helloWords");
            List<JsonObject> out = new ArrayList<>();
            for (User u : hot(r)) {
                out.add(o("userId", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                        "word", words.get(out.size() % words.size())));
                if (out.size() == 6) {
                    break;
                }
            }
            return out;
        });
        // ---------------------------------------------------------- a user's pages
        server.on("GET", "/api/user/userInformation/{id}", r -> {
            User u = store.userOrFail(r.var(0));
            visit(r.user, u);
            return userInformation(u, r.user);
        });
        server.on("GET", "/api/user/basic/{id}", r -> basic(store.userOrFail(r.var(0))));
        server.on("GET", "/api/user/visitor", r -> {
            User me = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (Store.Visit v : store.visits) {
                if (v.visited == me.id) {
                    User u = store.user(v.visitor);
                    out.add(o("id", u.id, "smallImage", u.smallImage, "nickName", u.nickName, "time", v.time));
                }
            }
            return out;
        });
        server.on("GET", "/api/userComment/userCommentInfo/{id}", r -> o("result",
                Js.page(ratingsOf(r.var(0)), r).get("result")));
        server.on("GET", "/api/impressTag", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<Long> mine = r.user == null ? new ArrayList<>() : tagIds(r.user.anchorTag);
            for (JsonElement t : IMPRESS.getAsJsonArray("like")) {
                JsonObject c = t.getAsJsonObject().deepCopy();
                c.addProperty("selector", mine.contains(c.get("id").getAsLong()));
                out.add(c);
            }
            return out;
        });
        server.on("GET", "/api/impressTag/allTags", r -> IMPRESS);
        // ---------------------------------------------------------- own profile
        server.on("GET", "/api/user/profile", r -> profile(me(r)));
        server.on("PUT", "/api/user/modify/information/android", r -> {
            User u = me(r);
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String v = e.getValue();
                switch (e.getKey()) {
                    case "anchorTag": u.anchorTag = v; break;
                    case "autograph": u.autograph = v; break;
                    case "birthday": u.birthday = v; break;
                    case "country": u.country = v; break;
                    case "height": u.height = r.i("height", u.height); break;
                    case "nickName": if (!v.isEmpty()) { u.nickName = v; } break;
                    case "sex": u.sex = r.i("sex", u.sex); break;
                    case "occupation": u.occupation = v; break;
                    case "emotionally": u.emotionally = v; break;
                    case "bust": u.bust = v; break;
                    case "waistline": u.waistline = v; break;
                    case "hip": u.hip = v; break;
                    default: break;
                }
            }
            return null;
        });
        server.on("GET", "/api/photo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Photo p : photosOf(me(r).id, false)) {
                out.add(photoJson(p));
            }
            return out;
        });
        server.on("GET", "/api/photo/secret", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Photo p : photosOf(me(r).id, true)) {
                out.add(photoJson(p));
            }
            return out;
        });
        server.on("POST", "/api/photo/upload", r -> {
            User u = me(r);
            if (r.file == null) {
                throw new Fail(400, "no file");
            }
            Photo p = new Photo();
            p.id = store.nextId();
            p.userId = u.id;
            p.url = server.storeFile(r.fileName, r.file);
            store.photos.put(p.id, p);
            if (u.smallImage.isEmpty()) {
                u.smallImage = p.url;
                u.bigImage = p.url;
            }
            return o("id", p.id, "fileUrl", p.url, "image", p.url, "add", false);
        });
        BackendServer.Handler single = r -> {
            me(r);
            if (r.file == null) {
                throw new Fail(400, "no file");
            }
            return server.storeFile(r.fileName, r.file);
        };
        server.on("POST", "/api/photo/uploadSinglePhoto", single);
        server.on("POST", "/api/anchorInfo/upload", r -> o("fileUrl", single.handle(r)));
        server.on("DELETE", "/api/photo/{id}", r -> {
            Photo p = store.photos.get(r.var(0));
            if (p == null || p.userId != me(r).id) {
                throw new Fail(404, "no such photo");
            }
            store.photos.remove(p.id);
            return null;
        });
        server.on("PUT", "/api/photo/head/{id}", r -> {
            Photo p = store.photos.get(r.var(0));
            User u = me(r);
            if (p == null || p.userId != u.id) {
                throw new Fail(404, "no such photo");
            }
            u.smallImage = p.url;
            u.bigImage = p.url;
            return null;
        });
        server.on("PUT", "/api/photo/secret/{id}", r -> {
            Photo p = store.photos.get(r.var(0));
            if (p == null || p.userId != me(r).id) {
                throw new Fail(404, "no such photo");
            }
            p.secret = true;
            p.free = r.b("free");
            p.price = p.free ? 0 : r.i("secretPhotoPrice", 0);
            return null;
        });
        server.on("GET", "/api/userVideo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Video v : store.videos.values()) {
                if (v.userId == me(r).id) {
                    out.add(videoJson(v));
                }
            }
            return out;
        });
        server.on("POST", "/api/userVideo", r -> {
            User u = me(r);
            Video v = new Video();
            v.id = store.nextId();
            v.userId = u.id;
            v.name = r.s("name");
            v.url = r.s("videoUrl");
            v.cover = r.s("videoPhotoUrl");
            v.free = r.b("free");
            v.price = v.free ? 0 : r.i("price", 0);
            v.timeLength = r.i("timeLength", 0);
            store.videos.put(v.id, v);
            return videoJson(v);
        });
        server.on("DELETE", "/api/userVideo", r -> {
            User u = me(r);
            for (long id : tagIds(r.s("id"))) {
                Video v = store.videos.get(id);
                if (v != null && v.userId == u.id) {
                    store.videos.remove(id);
                }
            }
            return null;
        });
        server.on("POST", "/api/userVideo/setVideoCover", r -> {
            User u = me(r);
            Video chosen = store.videos.get(r.l("id", -1));
            if (chosen == null || chosen.userId != u.id) {
                throw new Fail(404, "no such video");
            }
            for (Video v : store.videos.values()) {
                if (v.userId == u.id) {
                    v.isCover = v == chosen;
                }
            }
            return null;
        });
        server.on("GET", "/api/userVoice", r -> {
            User u = me(r);
            return o("timeLength", u.voiceLength, "voiceUrl", u.voiceUrl);
        });
        server.on("POST", "/api/userVoice", r -> {
            User u = me(r);
            u.voiceUrl = r.s("voiceUrl");
            u.voiceLength = r.i("timeLength", 0);
            return o("voiceUrl", u.voiceUrl, "timeLength", u.voiceLength);
        });
        server.on("DELETE", "/api/userVoice", r -> {
            User u = me(r);
            u.voiceUrl = "";
            u.voiceLength = 0;
            return null;
        });
        server.on("POST", "/api/anchorInfo/auth/android", r -> {
            User u = me(r);
            if (r.s("name").isEmpty() || r.s("videoUrl").isEmpty()) {
                throw new Fail(400, "incomplete application");
            }
            // No reviewer here: an application is approved as it arrives.
            u.authStatus = 3;
            u.anchor = true;
            Video v = new Video();
            v.id = store.nextId();
            v.userId = u.id;
            v.url = r.s("videoUrl");
            String[] images = r.s("image").split(",");
            v.cover = images[0];
            v.free = true;
            v.isCover = true;
            store.videos.put(v.id, v);
            for (String img : images) {
                if (!img.isEmpty()) {
                    Photo p = new Photo();
                    p.id = store.nextId();
                    p.userId = u.id;
                    p.url = img;
                    store.photos.put(p.id, p);
                }
            }
            if (u.smallImage.isEmpty()) {
                u.smallImage = images[0];
                u.bigImage = images[0];
            }
            return null;
        });
        server.on("PUT", "/api/chartPrice", r -> {
            me(r).chatPrice = r.i("chatPrice", 0);
            return null;
        });
        server.on("PUT", "/api/chartPrice/voice", r -> {
            User u = me(r);
            u.voiceChatOpen = r.b("voiceChatOpen");
            if (r.i("voiceChatPrice", 0) > 0) {
                u.voiceChatPrice = r.i("voiceChatPrice", 0);
            }
            return null;
        });
        server.on("POST", "/api/user/wechat", r -> {
            me(r).wechat = r.s("wechat");
            return null;
        });
        server.on("GET", "/api/user/showWeChat/{id}", r -> {
            User me = me(r);
            if (!me.vip()) {
                throw new Fail(335, "VIP only");
            }
            User u = store.userOrFail(r.var(0));
            if (u.wechat.isEmpty()) {
                throw new Fail(404, "no WeChat id set");
            }
            // true: this viewer has it already (bought before, or it is his own), so the app fetches it at once;
            // false: the app asks first whether to pay the price.
            return store.purchases.contains(me.id + ":WECHAT:" + u.id) || me.id == u.id;
        });
        server.on("GET", "/api/user/wechat/{id}", r -> {
            User me = me(r);
            User u = store.userOrFail(r.var(0));
            if (u.wechat.isEmpty()) {
                throw new Fail(404, "no WeChat id set");
            }
            String key = me.id + ":WECHAT:" + u.id;
            if (store.purchases.contains(key) || me.id == u.id) {
                return BackendServer.reply(333, "bought already", u.wechat);
            }
            long price = Long.parseLong(Store.liveConfig(26));
            if (!store.spend(me, price, "WeChat id of " + u.id)) {
                throw new Fail(304, "not enough coins");
            }
            store.earn(u, price);
            store.purchases.add(key);
            return u.wechat;
        });
        // ---------------------------------------------------------- follow / fans
        server.on("POST", "/api/attention/on", r -> follow(r, true));
        server.on("POST", "/api/attention/off", r -> follow(r, false));
        server.on("GET", "/api/myFansAttention/fans", r -> {
            User me = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (long id : store.fansOf(me.id)) {
                out.add(personItem(store.user(id), me, id));
            }
            return o("page", Js.page(out, r));
        });
        server.on("GET", "/api/myFansAttention/anchors", r -> {
            User me = me(r);
            List<JsonObject> out = new ArrayList<>();
            for (long id : store.followsOf(me.id)) {
                out.add(personItem(store.user(id), me, id));
            }
            return o("page", Js.page(out, r));
        });
    }
}
