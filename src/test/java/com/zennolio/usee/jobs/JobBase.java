package com.zennolio.usee.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.network.http.OkHttpUtil;
import com.zennolio.usee.host.UseeHost;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;
import standin.backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every job test does around the app: the backend stand-in up and the app pointed at it, a token stored where
 * the app keeps it and the app launched from the launcher, the looper run with the services the app starts, the
 * screen's views, texts and toasts read, results handed back, and the backend's API called as a user.
 */
public abstract class JobBase {
    protected BackendServer backend;
    protected UseeHost host;
    protected Store.User me;

    /** Starts the backend stand-in (eFace: its update answer picks the E face) and points the app at it. */
    protected void startBackend(boolean eFace) throws Exception {
        backend = BackendServer.start(0, 0, "127.0.0.1", eFace, null);
        String server = serverUrl();
        System.setProperty("usee.storage.host", server);
        UseeHost.pointAt(server);
    }

    /** The backend stand-in's HTTP address. */
    protected String serverUrl() {
        return "http://127.0.0.1:" + backend.httpPort();
    }

    @After
    public void stopBackend() {
        if (host != null) {
            host.stopServices();
        }
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** A new process: the shared HTTP clients an earlier test built keep that test's proxy setting. */
    protected static void resetHttpClients() {
        ReflectionHelpers.setStaticField(HttpSender.class, "okHttpClient", null);
        ReflectionHelpers.setStaticField(OkHttpUtil.class, "okHttpClient", null);
    }

    /** A new process: no IM service running yet (these statics outlive a test in the same sandbox). */
    protected static void resetImFlags() {
        ChatApplication.isXmppRunning = false;
        ChatApplication.isSocketRunning = false;
        ChatApplication.hasXmppRegister = false;
    }

    /** A new process: no screen of an earlier test still listens on the one event bus, no sticky event stays. */
    protected static void resetEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** The token stored where the app keeps it (SP_LOGIN_TOKEN_KEY), as after an earlier sign-in. */
    protected static void storeToken(String token) {
        SPUtils.getInstance().put(AppStatus.SP_LOGIN_TOKEN_KEY, token);
    }

    /** Launches the app (ESplash) from the launcher on a new host. */
    protected Activity launchApp() {
        host = new UseeHost();
        return host.launch();
    }

    /** Runs the looper, starting the services the app asks for as Android would. */
    protected void run(double seconds) throws Exception {
        host.runWithServices(seconds, 0.2);
    }

    /** Runs until the condition holds, at most the given seconds. */
    protected void runUntil(double seconds, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!done.call() && System.currentTimeMillis() < end) {
            run(0.2);
        }
    }

    /** Runs the looper only (no services started) until the condition holds, or at most the given seconds. */
    protected void waitFor(Callable<Boolean> condition, double seconds) throws Exception {
        for (int i = 0; i < seconds * 4 && !condition.call(); i++) {
            host.run(0.25);
        }
    }

    /** The newest showing dialog of the class (another, e.g. the daily check-in, may have come on top), or null. */
    protected static <T extends android.app.Dialog> T shownDialog(Class<T> cls) {
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return cls.cast(shown.get(i));
            }
        }
        return null;
    }

    protected Activity screen() {
        return host.current();
    }

    /** The view of the screen on top with the id; fails when there is none. */
    protected View requireView(int id) {
        View v = screen().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + screen().getClass().getSimpleName());
        }
        return v;
    }

    protected void click(int id, double seconds) throws Exception {
        requireView(id).performClick();
        run(seconds);
    }

    /** The shown fragment of the class on the screen on top; fails when there is none. */
    protected <T extends Fragment> T fragment(Class<T> cls) {
        T f = fragmentOf(cls, false);
        if (f == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return f;
    }

    /** The fragment of the class on the screen on top (nested: also among their child fragments), or null. */
    protected <T extends Fragment> T fragmentOf(Class<T> cls, boolean nested) {
        return fragmentOf(((FragmentActivity) screen()).getSupportFragmentManager().getFragments(), cls, nested);
    }

    private static <T extends Fragment> T fragmentOf(List<Fragment> fragments, Class<T> cls, boolean nested) {
        for (Fragment f : fragments) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = nested ? fragmentOf(f.getChildFragmentManager().getFragments(), cls, true) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Every text shown under the view, in order, without what is typed in text fields. */
    protected static List<String> texts(View v) {
        return shownTexts(v, false);
    }

    /** Every text shown under the view, in order (inputs: with what is typed in text fields). */
    protected static List<String> shownTexts(View v, boolean inputs) {
        List<String> out = new ArrayList<>();
        collect(v, inputs, out);
        return out;
    }

    private static void collect(View v, boolean inputs, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && (inputs || !(v instanceof EditText))) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), inputs, out);
            }
        }
    }

    /** The first view of the class under v, shown or not. */
    protected static <T extends View> T find(View v, Class<T> cls) {
        return cls.cast(firstView(v, cls, false));
    }

    /** The first view of the type under root (shownOnly: only a shown one matches, hidden groups are searched). */
    protected static View firstView(View root, Class<?> type, boolean shownOnly) {
        if (type.isInstance(root) && (!shownOnly || root.getVisibility() == View.VISIBLE)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstView(((ViewGroup) root).getChildAt(i), type, shownOnly);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Measures and lays out the view at the given size (lists bind their rows on layout). */
    protected static void layOut(View root, int width, int height) {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }

    /** The view under root whose text is the given one. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the latest toast: ToastUtil's toasts carry it in a view of their own; null when none showed. */
    protected static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = toastUtilText(t);
        return text != null ? text : ShadowToast.getTextOfLatestToast();
    }

    /** The text ToastUtil put in the toast's own view (toast_txt); null for a toast without one. */
    protected static String toastUtilText(Toast t) {
        View v = t.getView();
        TextView text = v == null ? null : (TextView) v.findViewById(com.ixderen.module.lib.R.id.toast_txt);
        return text == null ? null : text.getText().toString();
    }

    /** Android's part when a screen started for a result closes: its result goes back to the caller. */
    protected static void handBack(Activity closed, Activity caller) {
        shadowOf(caller).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(),
                shadowOf(closed).getResultIntent());
    }

    /** Hands the result a finished screen set back to the screen that asked for it, as Android does. */
    protected void deliverResult(Activity finished, Activity caller, int requestCode) throws Exception {
        activityResult(caller, requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The caller's onActivityResult, as Android calls it when a result comes back. */
    protected static void activityResult(Activity caller, int requestCode, int resultCode, Intent data)
            throws Exception {
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(caller, requestCode, resultCode, data);
    }

    /**
     * A request to the backend's API (/onevideo + path) as the user of the token (header key), with a body of the
     * content type when body is not null; answers the reply's text.
     */
    protected String apiText(String method, String pathAndQuery, String token, String contentType, byte[] body)
            throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl() + "/onevideo" + pathAndQuery)
                .openConnection(Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setRequestProperty("key", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The same, answering the reply's JSON envelope. */
    protected JsonObject apiJson(String method, String pathAndQuery, String token, String contentType, byte[] body)
            throws IOException {
        String text = apiText(method, pathAndQuery, token, contentType, body);
        return new JsonParser().parse(text.isEmpty() ? "{}" : text).getAsJsonObject();
    }

    /** A request with form fields (name, value pairs): in the query when inQuery, else as a form body. */
    protected String apiForm(String method, String path, String token, boolean inQuery, String... pairs)
            throws IOException {
        String form = urlForm(pairs);
        if (inQuery) {
            return apiText(method, path + (form.isEmpty() ? "" : "?" + form), token, null, null);
        }
        return apiText(method, path, token, "application/x-www-form-urlencoded", form.getBytes(StandardCharsets.UTF_8));
    }

    /** Name, value pairs URL-encoded as a form. */
    protected static String urlForm(String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(pairs[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return form.toString();
    }

    /** A file uploaded to the backend's API as the user of the token (multipart field "file"); the reply's text. */
    protected String uploadText(String path, String token, String fileName, String type, byte[] bytes)
            throws IOException {
        String boundary = "b" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + type + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(bytes);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return apiText("POST", path, token, "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }
}
