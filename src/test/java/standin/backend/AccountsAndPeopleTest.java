package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennolio.usee.jobs.calls.PeerSocket;
import com.zennolio.usee.module_common.OTOMsgProto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Rules of the backend stand-in's accounts, people and uploads (issue 14). */
public class AccountsAndPeopleTest {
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
    public void tokenFromLoginOpensLoginByKey() throws Exception {
        Client c = new Client(server);
        long id = c.guest();
        JsonObject reply = c.post("/api/auth/loginByKey", null);
        assertEquals(200, reply.get("code").getAsInt());
        assertEquals(id, reply.getAsJsonObject("data").getAsJsonObject("userInfo").get("id").getAsLong());

        c.token = "not-a-token";
        assertNotEquals(200, c.post("/api/auth/loginByKey", null).get("code").getAsInt());
    }

    @Test
    public void wrongSmsCodeFailsAndTheSentOneLogsIn() throws Exception {
        Client c = new Client(server);
        Map<String, Object> phone = new HashMap<>();
        phone.put("mobile", "13800000000");
        phone.put("mobilePrefix", "86");
        assertEquals(200, c.post("/api/auth/sendMsg", phone).get("code").getAsInt());
        String sent = server.store().smsCode("86", "13800000000");

        phone.put("code", sent.equals("000000") ? "111111" : "000000");
        assertNotEquals(200, c.post("/api/auth/mobile", phone).get("code").getAsInt());
        phone.put("code", sent);
        assertEquals(200, c.post("/api/auth/mobile", phone).get("code").getAsInt());
    }

    @Test
    public void followShowsInTheOtherUsersFans() throws Exception {
        Client a = new Client(server);
        long aId = a.guest();
        Client b = new Client(server);
        long bId = b.guest();

        a.post("/api/attention/on", Collections.singletonMap("userId", bId));
        JsonArray fans = b.get("/api/myFansAttention/fans?pageNum=1&pageSize=20").getAsJsonObject("data")
                .getAsJsonObject("page").getAsJsonArray("result");
        assertEquals(1, fans.size());
        assertEquals(aId, fans.get(0).getAsJsonObject().get("id").getAsLong());

        a.post("/api/attention/off", Collections.singletonMap("userId", bId));
        assertEquals(0, b.get("/api/myFansAttention/fans?pageNum=1&pageSize=20").getAsJsonObject("data")
                .getAsJsonObject("page").getAsJsonArray("result").size());
    }

    @Test
    public void nearbyOrdersByDistance() throws Exception {
        Client me = new Client(server);
        me.guest();
        Client far = new Client(server);
        long farId = far.guest();
        Client near = new Client(server);
        long nearId = near.guest();
        // locations arrive over the socket, as the app reports them
        locate(far, 31.0, 121.0);
        locate(near, 39.95, 116.45);
        locate(me, 39.9, 116.4);

        JsonArray result = me.get("/api/userLocation/nearby?pageNum=1&pageSize=20").getAsJsonObject("data")
                .getAsJsonObject("page").getAsJsonArray("result");
        assertEquals(2, result.size());
        assertEquals(nearId, result.get(0).getAsJsonObject().get("userId").getAsLong());
        assertEquals(farId, result.get(1).getAsJsonObject().get("userId").getAsLong());
    }

    private void locate(Client c, double lat, double lon) throws Exception {
        try (PeerSocket s = new PeerSocket(server.socketPort(), c.token)) {
            s.send(10016, OTOMsgProto.PutUserLocationReq.newBuilder().setLatitude(lat).setLongitude(lon)
                    .setCoordinate("GCJ02").build());
            assertEquals(0, OTOMsgProto.PutUserLocationResp.parseFrom(s.next(20016)).getErr().getCode());
        }
    }

    @Test
    public void uploadIsServedBackAtItsFileUrl() throws Exception {
        Client c = new Client(server);
        c.guest();
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));

        String photoUrl = c.upload("/api/photo/upload", file).getAsJsonObject("data").get("fileUrl").getAsString();
        assertEquals("picture bytes", Client.bytes(photoUrl));

        // the form upload of the Qiniu stand-in, with a token of the backend
        String token = c.get("/api/qiniu/token").get("data").getAsString();
        String boundary = "qiniu";
        String form = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"key\"\r\n\r\nimage42"
                + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nqiniu bytes\r\n--" + boundary + "--\r\n";
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:"
                + server.httpPort() + "/upload").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(http.getInputStream(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(200, http.getResponseCode());
        assertEquals("qiniu bytes", Client.bytes(answer.get("fileUrl").getAsString()));
    }
}
