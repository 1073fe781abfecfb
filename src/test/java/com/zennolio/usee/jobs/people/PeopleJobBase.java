package com.zennolio.usee.jobs.people;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.http.OkHttpUtil;
import com.zennolio.usee.host.UseeHost;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.backend.BackendServer;
import standin.backend.Store;

/**
 * Shared setup of the home / people / homepage / follow jobs: the backend stand-in with the face
 * asked for, other users made on it as they would sign up, and a logged-in user - a token the
 * backend issued, stored where the app keeps it, so the start's own auto-login runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class PeopleJobBase {
    protected BackendServer backend;
    protected UseeHost host;
    protected Store.User me;
    protected String myToken;

    /** Starts the stand-ins (E face when e is true) and makes the user who logs in. */
    protected void backend(boolean e) throws Exception {
        backend = BackendServer.start(0, 0, "127.0.0.1", e, null);
        System.setProperty("usee.storage.host", "http://127.0.0.1:" + backend.httpPort());
        UseeHost.pointAt("http://127.0.0.1:" + backend.httpPort());
        // A new process for this start: the shared HTTP clients an earlier test in this JVM built
        // would keep that test's proxy setting (OkHttp reads the default ProxySelector when built).
        ReflectionHelpers.setStaticField(HttpSender.class, "okHttpClient", null);
        ReflectionHelpers.setStaticField(OkHttpUtil.class, "okHttpClient", null);
        me = user("Me", 1);
    }

    /** Launches the app as the launcher does, logged in as me, and runs until the main screen shows. */
    protected Activity startLoggedIn() throws Exception {
        myToken = backend.store().issueToken(me);
        // Where the sign-in code keeps it (LogManagerUtil / ELogManagerUtil SP_LOGIN_TOKEN_KEY).
        SPUtils.getInstance().put("SP_LOGIN_PALT_URL_KEY", myToken);
        host = new UseeHost();
        host.launch();
        for (int i = 0; i < 40 && !host.current().getClass().getSimpleName().matches("E?MainActivity"); i++) {
            host.run(0.25);
        }
        host.run(1.5);
        return host.current();
    }

    /** Runs the looper until the condition holds, or at most the given seconds. */
    protected void waitFor(java.util.function.BooleanSupplier condition, double seconds) throws Exception {
        for (int i = 0; i < seconds * 4 && !condition.getAsBoolean(); i++) {
            host.run(0.25);
        }
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** A user who has signed up and finished the new-user profile. */
    protected Store.User user(String name, int sex) {
        Store.User u = backend.store().newUser();
        u.nickName = name;
        u.sex = sex;
        u.birthday = "1998-01-01";
        u.newer = false;
        return u;
    }

    /** An anchor, as one whose application was approved. */
    protected Store.User anchor(String name) {
        Store.User u = user(name, 0);
        u.anchor = true;
        u.authStatus = 3;
        u.smallImage = "http://127.0.0.1:" + backend.httpPort() + "/files/" + name + ".png";
        u.bigImage = u.smallImage;
        return u;
    }

    /** What another user does through the server's API (form body, the token in header key). */
    protected JsonObject api(Store.User as, String method, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(form[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        boolean query = method.equals("GET");
        URL url = new URL("http://127.0.0.1:" + backend.httpPort() + "/onevideo" + path
                + (query && body.length() > 0 ? "?" + body : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setRequestProperty("key", as == me ? myToken : backend.store().issueToken(as));
        if (!query) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
        }
        return new JsonParser().parse(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A file another user uploads through the server's API (multipart field "file"); answers the JSON. */
    protected JsonObject upload(Store.User as, String path, String fileName, byte[] bytes) throws Exception {
        String boundary = "----usee" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.httpPort() + "/onevideo"
                + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("key", backend.store().issueToken(as));
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
            return new JsonParser().parse(new String(b.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The view of the current screen with this id. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) host.current().findViewById(id);
    }

    /** Lays the current screen out at phone width (and tall, as if scrolled), so lists bind their rows. */
    protected void layout() {
        View root = host.current().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    /** The texts of a list's bound rows, in order, with the given text view id. */
    protected java.util.List<String> texts(RecyclerView list, int textId) {
        layout();
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(textId);
            if (t instanceof TextView) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out;
    }

    /** The first view of the given class on the current screen. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T find(Class<T> cls) {
        return (T) find(host.current().getWindow().getDecorView(), cls);
    }

    private static View find(View v, Class<?> cls) {
        if (cls.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** What the latest toast says (the app's toasts carry their own text view). */
    protected static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        return t.getView() != null ? allText(t.getView()).trim()
                : String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Every text shown under a view, for asserting what a screen says. */
    protected static String allText(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(allText(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
