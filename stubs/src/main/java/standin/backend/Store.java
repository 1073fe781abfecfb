// Stand-in for the app's backend: the in-memory state every answer of the backend and socket stand-ins is computed
// from (users and tokens, photos, videos, follows, visitors, moments, comments, likes, secrets, appointments,
// gifts, the coin ledger, messages, reports, orders). Guarded by the Store's own lock.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {
    public static class User {
        public long id;
        public String password;
        public String nickName;
        public int sex; // 1 male, 0 female
        public String birthday = "";
        public int height;
        public String country = "";
        public String autograph = "";
        public String occupation = "";
        public String emotionally = "";
        public String bust = "";
        public String waistline = "";
        public String hip = "";
        public String smallImage = "";
        public String bigImage = "";
        public String anchorTag = "";
        public boolean anchor;
        public int authStatus = 1;
        public int chatPrice;
        public boolean voiceChatOpen;
        public int voiceChatPrice;
        public String wechat = "";
        public long coin;
        public long freeCoin;
        public long revenueTotal;
        public long revenueRemaining;
        public int level = 1;
        public long vipExpiration;
        public String mobile = "";
        public String mobilePrefix = "";
        public boolean guest;
        public boolean guestBind;
        public boolean mobileBind;
        public boolean newer = true;
        public String device = "";
        public final Set<String> thirdIds = new HashSet<>();
        public String inviteCode;
        public long invitedBy;
        public boolean inviteDone;
        public String lastLoginDay = "";
        public boolean firstLoginToday;
        public String lastSignDay = "";
        public int signCount;
        public double latitude;
        public double longitude;
        public boolean located;
        public String city = "";
        public String voiceUrl = "";
        public int voiceLength;
        public int notice = 1;
        public int ring = 1;
        public int vibrate = 1;
        public int freeTextCount;
        public final Map<Long, Integer> bag = new LinkedHashMap<>();
        public long created = System.currentTimeMillis();

        public boolean vip() {
            return vipExpiration > System.currentTimeMillis();
        }

        public int age() {
            try {
                // the app sends MM-dd-yyyy (registration, edit profile); yyyy-MM-dd is read too
                int year = Integer.parseInt(birthday.length() == 10 && birthday.charAt(2) == '-'
                        ? birthday.substring(6) : birthday.substring(0, 4));
                return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - year;
            } catch (RuntimeException e) {
                return 0;
            }
        }
    }

    static class Photo {
        long id;
        long userId;
        String url;
        boolean secret;
        boolean free = true;
        int price;
    }

    static class Video {
        long id;
        long userId;
        String name = "";
        String url;
        String cover = "";
        int timeLength;
        int price;
        boolean free;
        boolean isCover;
    }

    static class Visit {
        long visitor;
        long visited;
        long time;
    }

    static class Moment {
        long id;
        long userId;
        String content = "";
        int type;
        String urls = "";
        String cover = "";
        int duration;
        int cost;
        int topicId;
        String locate = "";
        double latitude;
        double longitude;
        long time = System.currentTimeMillis();
        final Set<Long> likes = new LinkedHashSet<>();
        final Map<Long, Long> gifts = new LinkedHashMap<>();
        long giftCoins;
    }

    static class Comment {
        long id;
        long momentId;
        long userId;
        long parentId;
        long toUserId;
        String content;
        long time = System.currentTimeMillis();
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static class Question {
        long id;
        long fromUserId;
        long toUserId;
        String content;
        long time = System.currentTimeMillis();
    }

    static class Answer {
        long id;
        long questionId;
        long userId;
        String voiceUrl;
        int voiceDuration;
        long time = System.currentTimeMillis();
        final Set<Long> listeners = new LinkedHashSet<>();
    }

    static class Appointment {
        long id;
        long userId;
        String content = "";
        String type = "";
        String address = "";
        String timePoint = "";
        String photo = "";
        double latitude;
        double longitude;
        int state;
        final Set<Long> arrangers = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static class GiftRecord {
        long id;
        long senderId;
        long receiverId;
        long giftId;
        int quantity;
        long price;
        long videoId;
        long momentId;
        long time = System.currentTimeMillis();
    }

    public static class Ledger {
        public long userId;
        public long delta;
        public String reason;
        public long time = System.currentTimeMillis();
    }

    static class Message {
        long id;
        long srcId;
        long destId;
        int type;
        String content;
        long createTime = System.currentTimeMillis();
        long tag;
        boolean read;
        boolean acked;
    }

    static class Order {
        String outTradeNo;
        long userId;
        String channel;
        String payType;
        long packId;
        long coin;
        double money;
    }

    static class Rating {
        long userId;
        long anchorId;
        long chatRecordId;
        final List<Long> tags = new ArrayList<>();
    }

    private final Random random = new Random();
    private long seq = 1000;
    /**
     * User ids follow this one. The setting usee.user.base moves them, so that servers started at the same time (tests
     * run side by side) give their users XMPP accounts of their own on the one XMPP server.
     */
    private long userSeq = Long.getLong("usee.user.base", 10000);
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Long, Photo> photos = new LinkedHashMap<>();
    final Map<Long, Video> videos = new LinkedHashMap<>();
    final Map<Long, Set<Long>> following = new HashMap<>();
    final List<Visit> visits = new ArrayList<>();
    final Map<Long, Moment> moments = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Question> questions = new LinkedHashMap<>();
    final Map<Long, Answer> answers = new LinkedHashMap<>();
    final Map<Long, Appointment> appointments = new LinkedHashMap<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final List<Ledger> ledger = new ArrayList<>();
    final Set<String> purchases = new HashSet<>();
    final Map<Long, Message> messages = new LinkedHashMap<>();
    /** What the operators' console sets: /api/liveConfig values (by id) in place of live-config.json's. */
    public final Map<Integer, String> liveConfigSet = new java.util.concurrent.ConcurrentHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<JsonObject> recordings = new ArrayList<>();
    /** The account that answers customer-service chat (GET /api/service/relation/user). */
    final User service;
    /** Reference data. */
    /** Base URL of this server, put in place of {server} in the reference data. */
    final String base;
    final JsonObject defaults;
    /** The newest release of the app the update check answers (update-version.json, or one published later). */
    final JsonObject release;
    final JsonArray giftTabs;

    Store(String base) {
        this.base = base;
        defaults = ref("defaults.json").getAsJsonObject();
        release = ref("update-version.json").getAsJsonObject();
        giftTabs = ref("gifts.json").getAsJsonArray();
        service = newUser();
        service.nickName = defaults.get("serviceName").getAsString();
        service.newer = false;
        for (JsonElement q : ref("official-questions.json").getAsJsonArray()) {
            Question question = new Question();
            question.id = nextId();
            question.content = q.getAsString();
            questions.put(question.id, question);
        }
    }

    /** A reference data file, with this server's base URL in place of {server}. */
    JsonElement ref(String name) {
        return new com.google.gson.JsonParser().parse(Js.text(name).replace("{server}", base));
    }

    public synchronized long nextId() {
        return ++seq;
    }

    // ------------------------------------------------------------------ users and tokens

    public synchronized User newUser() {
        User u = new User();
        u.id = ++userSeq;
        u.password = password(u.id);
        u.nickName = "User" + u.id;
        u.inviteCode = Long.toString(u.id * 7919L, 36).toUpperCase();
        u.freeTextCount = defaults.get("freeTextCount").getAsInt();
        users.put(u.id, u);
        long gift = Long.parseLong(liveConfig(12));
        if (gift > 0) {
            freeCredit(u, gift, "new user");
        }
        return u;
    }

    /**
     * A user's password (for ID + password login and the XMPP account): a digest of the id, so an XMPP account that a
     * former run of this in-memory server registered for the same id still logs in.
     */
    static String password(long id) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("SHA-256")
                    .digest(("usee-standin:" + id).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return String.format("%08d", ((d[0] & 0x7f) << 24 | (d[1] & 0xff) << 16 | (d[2] & 0xff) << 8 | (d[3] & 0xff))
                    % 100000000);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        String today = today();
        u.firstLoginToday = !today.equals(u.lastLoginDay);
        u.lastLoginDay = today;
        return token;
    }

    public synchronized User userByToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    synchronized User userOrFail(long id) {
        User u = users.get(id);
        if (u == null) {
            throw new BackendServer.Fail(404, "no such user");
        }
        return u;
    }

    /** The code last sent to prefix+mobile by SMS (the stand-in prints it instead of sending it). */
    public synchronized String smsCode(String prefix, String mobile) {
        return smsCodes.get(prefix + " " + mobile);
    }

    synchronized String sendSms(String prefix, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(prefix + " " + mobile, code);
        System.out.println("backend stand-in: SMS code for +" + prefix + " " + mobile + " is " + code);
        return code;
    }

    synchronized void checkSms(String prefix, String mobile, String code) {
        String sent = smsCodes.get(prefix + " " + mobile);
        if (sent == null || !sent.equals(code)) {
            throw new BackendServer.Fail(400, "wrong verification code");
        }
        smsCodes.remove(prefix + " " + mobile);
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    // ------------------------------------------------------------------ follows

    synchronized Set<Long> followsOf(long userId) {
        return following.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    synchronized boolean follows(long userId, long other) {
        return followsOf(userId).contains(other);
    }

    synchronized List<Long> fansOf(long userId) {
        List<Long> fans = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
            if (e.getValue().contains(userId)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    // ------------------------------------------------------------------ coins

    public synchronized long balance(User u) {
        return u.coin + u.freeCoin;
    }

    /** Adds free (system) coins. */
    public synchronized void freeCredit(User u, long coins, String reason) {
        u.freeCoin += coins;
        entry(u.id, coins, reason);
    }

    /** Takes coins, free ones first; false (and nothing taken) when they don't reach. */
    public synchronized boolean spend(User u, long coins, String reason) {
        if (coins <= 0) {
            return true;
        }
        if (balance(u) < coins) {
            return false;
        }
        long fromFree = Math.min(u.freeCoin, coins);
        u.freeCoin -= fromFree;
        u.coin -= coins - fromFree;
        entry(u.id, -coins, reason);
        return true;
    }

    /** Income of an anchor from what another user spent. */
    public synchronized void earn(User u, long coins) {
        u.revenueTotal += coins;
        u.revenueRemaining += coins;
    }

    private void entry(long userId, long delta, String reason) {
        Ledger l = new Ledger();
        l.userId = userId;
        l.delta = delta;
        l.reason = reason;
        ledger.add(l);
    }

    /** The reports received so far (for tests: what a report sent). */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Ledger> ledgerOf(long userId) {
        List<Ledger> out = new ArrayList<>();
        for (Ledger l : ledger) {
            if (l.userId == userId) {
                out.add(l);
            }
        }
        return out;
    }

    /** The gift of the catalogue with that id, or null. */
    synchronized JsonObject gift(long giftId) {
        for (JsonElement tab : giftTabs) {
            for (JsonElement g : tab.getAsJsonObject().getAsJsonArray("gifts")) {
                if (g.getAsJsonObject().get("id").getAsLong() == giftId) {
                    return g.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Sends a gift: the sender pays price x quantity (or gives from the bag), the receiver earns it, and the
     * sending is recorded once. Answers the record, or null when the coins (or the bag) don't reach.
     */
    synchronized GiftRecord sendGift(User from, User to, long giftId, int quantity, boolean fromBag, long videoId,
                                     long momentId) {
        JsonObject gift = gift(giftId);
        if (gift == null || quantity <= 0) {
            throw new BackendServer.Fail(404, "no such gift");
        }
        long price = gift.get("price").getAsLong() * quantity;
        if (fromBag) {
            int have = from.bag.getOrDefault(giftId, 0);
            if (have < quantity) {
                return null;
            }
            from.bag.put(giftId, have - quantity);
        } else if (!spend(from, price, "gift " + giftId + " x" + quantity + " to " + to.id)) {
            return null;
        }
        earn(to, price);
        GiftRecord g = new GiftRecord();
        g.id = nextId();
        g.senderId = from.id;
        g.receiverId = to.id;
        g.giftId = giftId;
        g.quantity = quantity;
        g.price = price;
        g.videoId = videoId;
        g.momentId = momentId;
        giftRecords.add(g);
        Moment m = moments.get(momentId);
        if (m != null) {
            m.gifts.merge(from.id, price, Long::sum);
            m.giftCoins += price;
        }
        return g;
    }

    // ------------------------------------------------------------------ messages

    /** Stores a message for destId; the socket delivers it when the user is connected. */
    synchronized Message addMessage(long srcId, long destId, int type, String content, long tag) {
        Message m = new Message();
        m.id = nextId();
        m.srcId = srcId;
        m.destId = destId;
        m.type = type;
        m.content = content;
        m.tag = tag;
        messages.put(m.id, m);
        if (listener != null) {
            listener.accept(m);
        }
        return m;
    }

    /**
     * What the operators' console does: a system notice (type 910, from sender 0) to one user, kept in the message
     * records and pushed over the socket to a connected user at once.
     */
    public void systemNotice(long userId, String text) {
        addMessage(0, userId, 910, text, 0);
    }

    /**
     * A chat robot's greeting: a text message (tag 2, robot) from the robot account to one user, kept in the message
     * records and pushed over the socket to a connected user at once.
     */
    public void robotMessage(long robotId, long userId, String text) {
        addMessage(robotId, userId, 0, text, 2);
    }

    /** Whether every message from one user to another that the server keeps is marked read by its receiver. */
    public synchronized boolean allRead(long srcId, long destId) {
        for (Message m : messages.values()) {
            if (m.srcId == srcId && m.destId == destId && !m.read) {
                return false;
            }
        }
        return true;
    }

    /** Set by the socket server: called for each new message so a connected user gets it at once. */
    java.util.function.Consumer<Message> listener;

    /** Socket presence, set by the socket server: 0 offline, 1 online, 2 in a call. */
    java.util.function.ToIntFunction<Long> presence = id -> 0;

    /** A user's socket presence: 0 offline, 1 online, 2 in a call. */
    public int presenceOf(long id) {
        return presence.applyAsInt(id);
    }

    /** The value of a /api/liveConfig id (live-config.json). */
    static String liveConfig(int id) {
        for (JsonElement e : Js.resource("live-config.json").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("data").getAsString();
            }
        }
        return "";
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
