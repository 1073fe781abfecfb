// Stand-in for the app's backend: moments (hot / follow / nearby / topic / own / liked lists, detail, comments and
// sub-comments, likes on moments and comments, gift ranking, issue, remove, reports and report types, topics, and
// the E face's community paths), secrets (index, official questions, more and histories, questions with coins,
// voice answers, listening with coins, user and anchor secrets, mine, delete) and appointments (list, types,
// submit, detail, comment, arrange, cancel, delete).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Req;
import standin.backend.Store.Answer;
import standin.backend.Store.Appointment;
import standin.backend.Store.Comment;
import standin.backend.Store.Moment;
import standin.backend.Store.Question;
import standin.backend.Store.User;

import static standin.backend.BackendServer.me;
import static standin.backend.Js.o;

class ContentApi {
    private final BackendServer server;
    private final Store store;
    private final JsonArray topics;

    ContentApi(BackendServer server) {
        this.server = server;
        this.store = server.store;
        this.topics = store.ref("topics.json").getAsJsonArray();
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    private String topicTitle(int id) {
        for (JsonElement t : topics) {
            if (t.getAsJsonObject().get("id").getAsInt() == id) {
                return t.getAsJsonObject().get("title").getAsString();
            }
        }
        return "";
    }

    private int commentCount(Moment m) {
        int n = 0;
        for (Comment c : store.comments.values()) {
            if (c.momentId == m.id) {
                n++;
            }
        }
        return n;
    }

    JsonObject momentJson(Moment m, User viewer) {
        User u = store.user(m.userId);
        boolean paid = m.cost == 0 || viewer != null && (viewer.id == m.userId
                || store.purchases.contains(viewer.id + ":COMMUNITY_COMMENT:" + m.id));
        String locate = m.locate;
        if (viewer != null && viewer.located && (m.latitude != 0 || m.longitude != 0) && locate.isEmpty()) {
            locate = String.format("%.1fkm", Store.distanceKm(viewer.latitude, viewer.longitude, m.latitude,
                    m.longitude));
        }
        return o("id", m.id, "userId", u.id, "userName", u.nickName, "pic", u.smallImage, "gender", u.sex,
                "anchor", u.anchor, "vip", u.vip(), "content", m.content, "locate", locate, "showTime", time(m.time),
                "type", m.type, "urls", m.urls, "cover", m.cover, "duration", m.duration, "cost", m.cost,
                "coins", m.giftCoins, "likes", m.likes.size(), "comments", commentCount(m),
                "likeFlag", viewer != null && m.likes.contains(viewer.id), "payFlag", paid, "topicId", m.topicId,
                "topicTitle", topicTitle(m.topicId), "submitTime", m.time, "submit", 0);
    }

    /** The E face's form of a moment. */
    private JsonObject eMomentJson(Moment m, User viewer) {
        User u = store.user(m.userId);
        return o("id", m.id, "userId", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                "title", m.content, "url", m.urls.isEmpty() ? m.cover : m.urls,
                "createTime", time(m.time), "cnum", commentCount(m), "lnum", m.likes.size(),
                "like", viewer != null && m.likes.contains(viewer.id),
                "follow", viewer != null && store.follows(viewer.id, u.id));
    }

    private List<Moment> momentList(Req r) {
        User viewer = r.user;
        int type = r.i("type", 2);
        List<Moment> list = new ArrayList<>(store.moments.values());
        long topicId = r.l("topicId", 0);
        switch (type) {
            case 1:
                list.removeIf(m -> viewer == null || !store.follows(viewer.id, m.userId));
                break;
            case 3:
                list.removeIf(m -> m.latitude == 0 && m.longitude == 0);
                double lat = r.d("latitude");
                double lon = r.d("longitude");
                list.sort(Comparator.comparingDouble(m -> Store.distanceKm(lat, lon, m.latitude, m.longitude)));
                return list;
            case 4:
                list.removeIf(m -> viewer == null || m.userId != viewer.id);
                break;
            case 5:
                list.removeIf(m -> viewer == null || !m.likes.contains(viewer.id));
                break;
            case 6:
                list.removeIf(m -> m.topicId != topicId);
                break;
            case 7:
                list.removeIf(m -> m.userId != r.l("userId", -1));
                break;
            default:
                // hot: by likes, comments and gifts (of one topic when a topicId is given)
                if (topicId > 0) {
                    list.removeIf(m -> m.topicId != topicId);
                }
                list.sort(Comparator.comparingLong((Moment m) -> -(m.likes.size() + commentCount(m) + m.giftCoins)));
                return list;
        }
        list.sort(Comparator.comparingLong((Moment m) -> -m.time));
        return list;
    }

    private JsonObject pageOf(List<?> items, Req r) {
        return o("page", Js.page(items, r));
    }

    private Moment moment(long id) {
        Moment m = store.moments.get(id);
        if (m == null) {
            throw new Fail(404, "no such moment");
        }
        return m;
    }

    private Object like(Req r, long momentId) {
        User me = me(r);
        Moment m = moment(momentId);
        if (!m.likes.remove(me.id)) {
            m.likes.add(me.id);
            if (m.userId != me.id) {
                store.addMessage(0, m.userId, 930, notice(930, m, null, me, "").toString(), 0);
            }
        }
        return o("likes", m.likes.size(), "likeFlag", m.likes.contains(me.id));
    }

    private JsonObject notice(int type, Moment m, Comment c, User src, String content) {
        return o("type", type, "momentId", m.id, "momentContent", m.content, "commentId", c == null ? 0 : c.id,
                "commentContent", c == null ? "" : c.content, "content", content, "srcName", src.nickName,
                "srcHeadImg", src.smallImage, "srcSex", src.sex);
    }

    private Comment comment(Req r, Moment m, long parentId, long toUserId) {
        User me = me(r);
        String text = r.s("content").trim();
        if (text.isEmpty()) {
            throw new Fail(400, "empty comment");
        }
        for (JsonElement w : store.defaults.getAsJsonArray("blockedWords")) {
            if (text.toLowerCase().contains(w.getAsString())) {
                throw new Fail(608, "comment rejected");
            }
        }
        Comment c = new Comment();
        c.id = store.nextId();
        c.momentId = m.id;
        c.userId = me.id;
        c.parentId = parentId;
        c.toUserId = toUserId;
        c.content = text;
        store.comments.put(c.id, c);
        long to = parentId == 0 ? m.userId : toUserId;
        if (to != me.id && to != 0) {
            store.addMessage(0, to, parentId == 0 ? 931 : 932, notice(parentId == 0 ? 931 : 932, m,
                    parentId == 0 ? null : store.comments.get(parentId), me, text).toString(), 0);
        }
        return c;
    }

    private List<JsonObject> commentsOf(Moment m, User viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (Comment c : store.comments.values()) {
            if (c.momentId != m.id || c.parentId != 0) {
                continue;
            }
            User u = store.user(c.userId);
            List<JsonObject> subs = new ArrayList<>();
            for (Comment s : store.comments.values()) {
                if (s.parentId == c.id) {
                    User su = store.user(s.userId);
                    User to = store.user(s.toUserId);
                    subs.add(o("id", s.id, "commentId", c.id, "userId", su.id, "userName", su.nickName,
                            "toUserId", s.toUserId, "toUserName", to == null ? "" : to.nickName, "content", s.content));
                }
            }
            out.add(o("id", c.id, "userId", u.id, "userName", u.nickName, "pic", u.smallImage, "gender", u.sex,
                    "content", c.content, "showTime", time(c.time), "likes", c.likes.size(),
                    "likeFlag", viewer != null && c.likes.contains(viewer.id), "subComments", subs));
        }
        return out;
    }

    private Moment issue(Req r, String content, String urls) {
        User me = me(r);
        Moment m = new Moment();
        m.id = store.nextId();
        m.userId = me.id;
        m.content = content;
        m.urls = urls;
        m.type = r.i("type", urls.isEmpty() ? 0 : 1);
        m.cover = r.s("cover");
        m.duration = r.i("duration", 0);
        m.cost = r.params.containsKey("price") ? r.i("price", 0) : r.i("cost", 0);
        m.topicId = r.i("topicId", 0);
        m.locate = r.s("locate");
        m.latitude = r.params.containsKey("latitude") ? r.d("latitude") : me.latitude;
        m.longitude = r.params.containsKey("longitude") ? r.d("longitude") : me.longitude;
        store.moments.put(m.id, m);
        return m;
    }

    // ------------------------------------------------------------------ secrets

    private JsonObject secretJson(Question q, Answer a, User viewer) {
        User from = store.user(q.fromUserId);
        User to = a == null ? store.user(q.toUserId) : store.user(a.userId);
        return o("id", q.id, "fromUserId", q.fromUserId, "fromUserHeadImage", from == null ? "" : from.smallImage,
                "fromUserNickname", from == null ? "" : from.nickName, "fromUserSex", from == null ? 0 : from.sex,
                "fromUserLongitude", from == null ? "" : String.valueOf(from.longitude),
                "fromUserLatitude", from == null ? "" : String.valueOf(from.latitude),
                "fromUserTime", time(q.time), "content", q.content, "answerId", a == null ? -1 : a.id,
                "toUserId", to == null ? 0 : to.id, "toUserHeadImage", to == null ? "" : to.smallImage,
                "toUserNickname", to == null ? "" : to.nickName, "toUserSex", to == null ? 0 : to.sex,
                "toUserLongitude", to == null ? "" : String.valueOf(to.longitude),
                "toUserLatitude", to == null ? "" : String.valueOf(to.latitude),
                "toUserTime", a == null ? "" : time(a.time), "voiceUrl", a == null ? "" : a.voiceUrl,
                "readCount", a == null ? 0 : a.listeners.size(),
                "currentUserListened", a != null && viewer != null && (a.listeners.contains(viewer.id)
                        || a.userId == viewer.id || q.fromUserId == viewer.id),
                "type", q.fromUserId == 0 ? 1 : 2, "voiceDuration", a == null ? 0 : a.voiceDuration);
    }

    private JsonObject answerJson(Answer a) {
        User to = store.user(a.userId);
        return o("answerId", a.id, "toUserId", to.id, "toUserHeadImage", to.smallImage, "toUserNickname", to.nickName,
                "toUserSex", to.sex, "toUserLongitude", String.valueOf(to.longitude),
                "toUserLatitude", String.valueOf(to.latitude), "toUserTime", time(a.time), "voiceUrl", a.voiceUrl,
                "voiceDuration", a.voiceDuration, "readCount", a.listeners.size());
    }

    private JsonObject officeQuestionJson(Question q) {
        return o("id", q.id, "fromUserId", 0, "fromUserHeadImage", "", "fromUserNickname",
                store.defaults.get("officialName"), "fromUserTime", time(q.time), "content", q.content);
    }

    private List<Answer> answersOf(long questionId) {
        List<Answer> out = new ArrayList<>();
        for (Answer a : store.answers.values()) {
            if (a.questionId == questionId) {
                out.add(a);
            }
        }
        return out;
    }

    /** Question-answer pairs (answered user questions); filter by who asked / answered. */
    private List<JsonObject> secrets(User viewer, java.util.function.BiPredicate<Question, Answer> keep,
                                     boolean withUnanswered) {
        List<JsonObject> out = new ArrayList<>();
        List<Question> qs = new ArrayList<>(store.questions.values());
        java.util.Collections.reverse(qs);
        for (Question q : qs) {
            if (q.fromUserId == 0) {
                continue;
            }
            List<Answer> as = answersOf(q.id);
            if (as.isEmpty()) {
                if (withUnanswered && keep.test(q, null)) {
                    out.add(secretJson(q, null, viewer));
                }
            }
            for (Answer a : as) {
                if (keep.test(q, a)) {
                    out.add(secretJson(q, a, viewer));
                }
            }
        }
        return out;
    }

    private Question officialOfToday() {
        List<Question> official = new ArrayList<>();
        for (Question q : store.questions.values()) {
            if (q.fromUserId == 0) {
                official.add(q);
            }
        }
        return official.get((int) ((System.currentTimeMillis() / 86400000L) % official.size()));
    }

    // ------------------------------------------------------------------ appointments

    private JsonObject appointmentJson(Appointment a, User viewer) {
        User u = store.user(a.userId);
        List<String> photos = new ArrayList<>();
        for (long id : a.arrangers) {
            photos.add(store.user(id).smallImage);
        }
        String distance = viewer != null && viewer.located && (a.latitude != 0 || a.longitude != 0)
                ? String.format("%.1fkm", Store.distanceKm(viewer.latitude, viewer.longitude, a.latitude, a.longitude))
                : "";
        return o("id", a.id, "userId", u.id, "nickName", u.nickName, "smallImage", u.smallImage, "sex", u.sex,
                "content", a.content, "type", a.type, "address", a.address, "distance", distance,
                "timePoint", a.timePoint, "photo", a.photo, "locationPhoto", a.photo, "num", a.arrangers.size(),
                "state", a.state, "arrange", viewer != null && a.arrangers.contains(viewer.id),
                "userPhotos", photos);
    }

    private Appointment appointment(long id) {
        Appointment a = store.appointments.get(id);
        if (a == null) {
            throw new Fail(404, "no such appointment");
        }
        return a;
    }

    void register() {
        // ---------------------------------------------------------- moments
        server.on("GET", "/api/community/momentList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Moment m : momentList(r)) {
                out.add(momentJson(m, r.user));
            }
            return pageOf(out, r);
        });
        server.on("GET", "/api/community/momentHotList", r -> {
            r.params.put("type", "2");
            List<JsonObject> out = new ArrayList<>();
            for (Moment m : momentList(r)) {
                out.add(momentJson(m, r.user));
            }
            return pageOf(out, r);
        });
        server.on("GET", "/api/community/momentDetail", r -> momentJson(moment(r.l("momentId", -1)), r.user));
        server.on("GET", "/api/community/topicList", r -> {
            List<JsonElement> out = new ArrayList<>();
            topics.forEach(out::add);
            return pageOf(out, r);
        });
        server.on("GET", "/api/community/commentList", r ->
                pageOf(commentsOf(moment(r.l("momentId", -1)), r.user), r));
        server.on("GET", "/api/community/giftRank", r -> {
            Moment m = moment(r.l("momentId", -1));
            List<java.util.Map.Entry<Long, Long>> givers = new ArrayList<>(m.gifts.entrySet());
            givers.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<JsonObject> out = new ArrayList<>();
            for (java.util.Map.Entry<Long, Long> e : givers) {
                out.add(o("userId", e.getKey(), "pic", store.user(e.getKey()).smallImage, "itemType", 0));
            }
            return pageOf(out, r);
        });
        server.on("POST", "/api/community/issueMoment", r -> momentJson(issue(r, r.s("content"),
                r.s("urls")), r.user));
        server.on("POST", "/api/community/moment", r -> eMomentJson(issue(r, r.s("title").isEmpty()
                ? r.s("content") : r.s("title"), r.s("url").isEmpty() ? r.s("urls") : r.s("url")), r.user));
        server.on("PUT", "/api/community/likeMoment", r -> like(r, r.l("momentId", -1)));
        server.on("PUT", "/api/community/likeComment", r -> {
            User me = me(r);
            Comment c = store.comments.get(r.l("commentId", -1));
            if (c == null) {
                throw new Fail(404, "no such comment");
            }
            if (!c.likes.remove(me.id)) {
                c.likes.add(me.id);
            }
            return o("likes", c.likes.size(), "likeFlag", c.likes.contains(me.id));
        });
        BackendServer.Handler eLike = r -> {
            if (r.i("type", 0) == 0) {
                return like(r, r.l("likeId", -1));
            }
            User me = me(r);
            Comment c = store.comments.get(r.l("likeId", -1));
            if (c == null) {
                throw new Fail(404, "no such comment");
            }
            if (!c.likes.remove(me.id)) {
                c.likes.add(me.id);
            }
            return null;
        };
        server.on("PUT", "/api/community/like", eLike);
        server.on("POST", "/api/community/like", eLike);
        server.on("POST", "/api/community/issueComment", r -> {
            Comment c = comment(r, moment(r.l("momentId", -1)), 0, 0);
            return o("commentId", c.id);
        });
        server.on("POST", "/api/community/comment", r -> {
            comment(r, moment(r.l("momentId", -1)), 0, 0);
            return null;
        });
        server.on("POST", "/api/community/issueSubComment", r -> {
            Comment parent = store.comments.get(r.l("commentId", -1));
            if (parent == null) {
                throw new Fail(404, "no such comment");
            }
            Comment c = comment(r, moment(parent.momentId), parent.id, r.l("toUserId", parent.userId));
            return o("commentId", parent.id, "subCommentId", c.id);
        });
        server.on("DELETE", "/api/community/removeComment", r -> {
            User me = me(r);
            Comment c = store.comments.get(r.l("commentId", -1));
            if (c == null || c.userId != me.id && moment(c.momentId).userId != me.id) {
                throw new Fail(404, "no such comment of yours");
            }
            store.comments.values().removeIf(x -> x.id == c.id || x.parentId == c.id);
            return null;
        });
        server.on("DELETE", "/api/community/removeMoment", r -> {
            User me = me(r);
            Moment m = moment(r.l("momentId", -1));
            if (m.userId != me.id) {
                throw new Fail(403, "not your moment");
            }
            store.moments.remove(m.id);
            store.comments.values().removeIf(c -> c.momentId == m.id);
            return null;
        });
        server.on("GET", "/api/community/reportTypeList", r -> store.ref("report-reasons.json"));
        server.on("POST", "/api/community/reportMoment", r -> {
            User me = me(r);
            JsonObject report = o("userId", me.id, "time", System.currentTimeMillis());
            r.params.forEach(report::addProperty);
            store.reports.add(report);
            return null;
        });
        // E face community
        BackendServer.Handler eList = r -> {
            List<Moment> list;
            if (r.path.endsWith("/follow/moment")) {
                r.params.put("type", "1");
            } else if (r.path.endsWith("/my/moment")) {
                r.params.put("type", "4");
            } else {
                r.params.put("type", "2");
            }
            list = momentList(r);
            List<JsonObject> out = new ArrayList<>();
            for (Moment m : list) {
                out.add(eMomentJson(m, r.user));
            }
            return Js.page(out, r);
        };
        server.on("GET", "/api/community/well/moment", eList);
        server.on("GET", "/api/community/follow/moment", eList);
        server.on("GET", "/api/community/my/moment", eList);
        server.on("GET", "/api/community/comment/{id}", r -> {
            Moment m = moment(r.var(0));
            List<JsonObject> out = new ArrayList<>();
            for (Comment c : store.comments.values()) {
                if (c.momentId == m.id && c.parentId == 0) {
                    User u = store.user(c.userId);
                    out.add(o("id", c.id, "userId", u.id, "nickName", u.nickName, "smallImage", u.smallImage,
                            "content", c.content, "createTime", time(c.time), "lnum", c.likes.size(),
                            "like", r.user != null && c.likes.contains(r.user.id)));
                }
            }
            return o("momentInfo", eMomentJson(m, r.user), "commentInfoPage", Js.page(out, r));
        });
        server.on("GET", "/api/community/homepage/{id}", r -> {
            User u = store.userOrFail(r.var(0));
            r.params.put("type", "7");
            r.params.put("userId", String.valueOf(u.id));
            List<JsonObject> out = new ArrayList<>();
            for (Moment m : momentList(r)) {
                out.add(eMomentJson(m, r.user));
            }
            return o("user", o("id", u.id, "nickName", u.nickName, "smallImage", u.smallImage, "sex", u.sex,
                    "age", u.age(), "follow", r.user != null && store.follows(r.user.id, u.id)),
                    "momentPage", Js.page(out, r));
        });
        server.on("POST", "/api/community/recommend", r -> null);
        // ---------------------------------------------------------- secrets
        server.on("GET", "/api/secret/index", r -> {
            Question office = officialOfToday();
            List<Answer> as = answersOf(office.id);
            as.sort(Comparator.comparingInt((Answer a) -> -a.listeners.size()));
            // The official question heads the first page only (the app puts it ahead of the page's rows).
            boolean first = r.i("pageNum", 1) <= 1;
            return o("officeQuestion", first ? officeQuestionJson(office) : null,
                    "officeAnswer", !first || as.isEmpty() ? null : answerJson(as.get(0)),
                    "questionAnswerPage", o("page", Js.page(secrets(r.user, (q, a) -> true, false), r)));
        });
        server.on("GET", "/api/secret/office/more/{id}", r -> {
            Question q = store.questions.get(r.var(0));
            if (q == null) {
                throw new Fail(404, "no such question");
            }
            List<JsonObject> out = new ArrayList<>();
            for (Answer a : answersOf(q.id)) {
                out.add(answerJson(a));
            }
            return o("question", officeQuestionJson(q), "answerPage", o("page", Js.page(out, r)));
        });
        server.on("GET", "/api/secret/office/histories", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Question q : store.questions.values()) {
                if (q.fromUserId == 0) {
                    List<Answer> as = answersOf(q.id);
                    out.add(o("question", officeQuestionJson(q), "answer", as.isEmpty() ? null
                            : answerJson(as.get(0))));
                }
            }
            return pageOf(out, r);
        });
        BackendServer.Handler ask = r -> {
            User me = me(r);
            User to = store.userOrFail(r.l("toUserId", -1));
            long price = store.defaults.get("questionPrice").getAsLong();
            if (!store.spend(me, price, "question to " + to.id)) {
                return BackendServer.reply(304, "not enough coins", null);
            }
            store.earn(to, price);
            Question q = new Question();
            q.id = store.nextId();
            q.fromUserId = me.id;
            q.toUserId = to.id;
            q.content = r.s("content");
            store.questions.put(q.id, q);
            store.addMessage(0, to.id, 940, o("type", 940, "srcId", me.id, "srcName", me.nickName,
                    "srcHeadImg", me.smallImage, "srcSex", me.sex, "questionId", q.id, "answerId", 0,
                    "content", q.content, "voice_url", "").toString(), 0);
            return o("coin", store.balance(me), "readCount", 0);
        };
        server.on("POST", "/api/secret/question", ask);
        server.on("POST", "/api/secret/scapegoat/question", ask);
        server.on("DELETE", "/api/secret/question/{id}", r -> {
            User me = me(r);
            Question q = store.questions.get(r.var(0));
            if (q == null || q.fromUserId != me.id && q.toUserId != me.id) {
                throw new Fail(404, "no such question of yours");
            }
            store.questions.remove(q.id);
            store.answers.values().removeIf(a -> a.questionId == q.id);
            return null;
        });
        server.on("POST", "/api/secret/answer", r -> {
            User me = me(r);
            Question q = store.questions.get(r.l("questionId", -1));
            if (q == null) {
                throw new Fail(404, "no such question");
            }
            if (q.fromUserId != 0 && q.toUserId != me.id) {
                throw new Fail(403, "this question is for someone else");
            }
            Answer a = new Answer();
            a.id = store.nextId();
            a.questionId = q.id;
            a.userId = me.id;
            a.voiceUrl = r.s("voiceUrl");
            a.voiceDuration = r.i("voiceDuration", 0);
            store.answers.put(a.id, a);
            if (q.fromUserId != 0) {
                store.addMessage(0, q.fromUserId, 941, o("type", 941, "srcId", me.id, "srcName", me.nickName,
                        "srcHeadImg", me.smallImage, "srcSex", me.sex, "questionId", q.id, "answerId", a.id,
                        "content", q.content, "voice_url", a.voiceUrl).toString(), 0);
            }
            return o("coin", store.balance(me), "readCount", 0);
        });
        server.on("POST", "/api/secret/listen/{id}", r -> {
            User me = me(r);
            Answer a = store.answers.get(r.var(0));
            if (a == null) {
                throw new Fail(404, "no such answer");
            }
            Question q = store.questions.get(a.questionId);
            boolean own = a.userId == me.id || q != null && q.fromUserId == me.id;
            if (!own && !a.listeners.contains(me.id)) {
                long price = store.defaults.get("listenPrice").getAsLong();
                if (!store.spend(me, price, "listen to answer " + a.id)) {
                    return BackendServer.reply(304, "not enough coins", null);
                }
                store.earn(store.user(a.userId), price);
                a.listeners.add(me.id);
            }
            return o("coin", store.balance(me), "readCount", a.listeners.size());
        });
        server.on("GET", "/api/secret/question/mine", r -> {
            User me = me(r);
            return pageOf(secrets(me, (q, a) -> q.fromUserId == me.id || q.toUserId == me.id, true), r);
        });
        server.on("GET", "/api/secret/user/{id}", r -> {
            long id = r.var(0);
            return pageOf(secrets(r.user, (q, a) -> q.fromUserId == id, false), r);
        });
        server.on("GET", "/api/secret/anchor/{id}", r -> {
            long id = r.var(0);
            // The questions put to the anchor, answered or still waiting for the answer.
            return pageOf(secrets(r.user, (q, a) -> q.toUserId == id && (a == null || a.userId == id), true), r);
        });
        // ---------------------------------------------------------- appointments
        server.on("GET", "/api/appointment/type", r -> store.ref("appointment-types.json"));
        server.on("PUT", "/api/appointment/add", r -> {
            User me = me(r);
            Appointment a = new Appointment();
            a.id = store.nextId();
            a.userId = me.id;
            a.content = r.s("content");
            a.type = r.s("type");
            a.address = r.s("address");
            a.timePoint = r.s("timePoint");
            a.photo = r.s("photo");
            a.latitude = r.d("latitude");
            a.longitude = r.d("longitude");
            store.appointments.put(a.id, a);
            return null;
        });
        server.on("GET", "/api/appointment/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<Appointment> list = new ArrayList<>(store.appointments.values());
            java.util.Collections.reverse(list);
            for (Appointment a : list) {
                out.add(appointmentJson(a, r.user));
            }
            return Js.page(out, r);
        });
        server.on("GET", "/api/appointment/user/list/{id}", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<Appointment> list = new ArrayList<>(store.appointments.values());
            java.util.Collections.reverse(list);
            for (Appointment a : list) {
                if (a.userId == r.var(0) || a.arrangers.contains(r.var(0))) {
                    out.add(appointmentJson(a, r.user));
                }
            }
            return Js.page(out, r);
        });
        server.on("GET", "/api/appointment/info/{id}", r -> {
            Appointment a = appointment(r.var(0));
            List<JsonObject> comments = new ArrayList<>();
            for (Comment c : a.comments) {
                User u = store.user(c.userId);
                comments.add(o("id", c.id, "appointmentId", a.id, "userId", u.id, "nickName", u.nickName,
                        "smallImage", u.smallImage, "content", c.content));
            }
            return o("info", appointmentJson(a, r.user), "commentList", comments);
        });
        server.on("PUT", "/api/appointment/comment", r -> {
            User me = me(r);
            Appointment a = appointment(r.l("id", -1));
            Comment c = new Comment();
            c.id = store.nextId();
            c.userId = me.id;
            c.content = r.s("content");
            a.comments.add(c);
            return null;
        });
        server.on("POST", "/api/appointment/arrange/{id}", r -> {
            User me = me(r);
            Appointment a = appointment(r.var(0));
            if (a.userId == me.id) {
                throw new Fail(400, "this is your own appointment");
            }
            a.arrangers.add(me.id);
            a.state = 1;
            return null;
        });
        server.on("POST", "/api/appointment/arrange/channel/{id}", r -> {
            User me = me(r);
            Appointment a = appointment(r.var(0));
            a.arrangers.remove(me.id);
            if (a.arrangers.isEmpty()) {
                a.state = 0;
            }
            return null;
        });
        server.on("POST", "/api/appointment/del/{id}", r -> {
            Appointment a = appointment(r.var(0));
            if (a.userId != me(r).id) {
                throw new Fail(403, "not your appointment");
            }
            store.appointments.remove(a.id);
            return null;
        });
    }
}
