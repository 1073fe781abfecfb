package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.usee.host.UseeHost;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.junit.After;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.Store;

/**
 * Shared setup of the moments jobs: the backend stand-in (the face picked by its update answer), a user whose token
 * the backend issued stored where the app keeps it, so the start's auto-login signs in; other users act through the
 * backend's own HTTP paths.
 */
public abstract class MomentsJobBase {
    protected BackendServer backend;
    protected UseeHost host;
    protected Store.User me;
    protected String myToken;

    /** Starts the backend (eFace: its update answer picks the E face) with a new user, me. */
    protected void backend(boolean eFace) throws Exception {
        backend = BackendServer.start(0, 0, "127.0.0.1", eFace, null);
        String server = "http://127.0.0.1:" + backend.httpPort();
        System.setProperty("usee.storage.host", server);
        UseeHost.pointAt(server);
        me = backend.store().newUser();
        me.newer = false;
        me.nickName = "Me" + me.id;
        myToken = backend.store().issueToken(me);
    }

    /** Starts the app signed in as me (the start's auto-login); runs until the main screen shows. */
    protected void startSignedIn() throws Exception {
        SPUtils.getInstance().put("SP_LOGIN_PALT_URL_KEY", myToken);
        host = new UseeHost();
        host.launch();
        host.run(3);
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Another user, signed in on the backend (answers its token). */
    protected String otherUser(String name) {
        Store.User u = backend.store().newUser();
        u.newer = false;
        u.nickName = name;
        return backend.store().issueToken(u);
    }

    protected long idOf(String token) {
        return backend.store().userByToken(token).id;
    }

    /** A call to the backend as the user of the token; answers the JSON envelope. */
    protected JsonObject call(String token, String method, String path, String... form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < form.length; i += 2) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(form[i], "UTF-8")).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
        }
        boolean query = "GET".equals(method) || "DELETE".equals(method);
        URL url = new URL("http://127.0.0.1:" + backend.httpPort() + "/onevideo" + path
                + (query && body.length() > 0 ? "?" + body : ""));
        HttpURLConnection c = (HttpURLConnection) url.openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setRequestProperty("key", token);
        if (!query) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
        }
    }

    /** Another user publishes a moment; answers its id. */
    protected long publish(String token, String content, String urls) throws Exception {
        return call(token, "POST", "/api/community/issueMoment", "content", content, "urls", urls)
                .getAsJsonObject("data").get("id").getAsLong();
    }

    /** Another user publishes a moment with more fields (name, value pairs of issueMoment). */
    protected long publishWith(String token, String... form) throws Exception {
        return call(token, "POST", "/api/community/issueMoment", form).getAsJsonObject("data").get("id").getAsLong();
    }

    /** A pager's page (of a FragmentPagerAdapter), shown and loaded. */
    protected View page(android.support.v4.view.ViewPager pager, int page) throws Exception {
        if (page != pager.getCurrentItem()) {
            pager.setCurrentItem(page);
            run(1);
        }
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** Main face: the Dynamic tab's page (0 Follow, 1 Hot, 2 Near). */
    protected View dynamicsPage(int page) throws Exception {
        click(screen().findViewById(com.zennolio.usee.R.id.rb_rank));
        android.support.v4.view.ViewPager pager = screen().findViewById(com.zennolio.usee.R.id.dynamic_viewpager);
        if (page != pager.getCurrentItem()) {
            pager.setCurrentItem(page);
            run(1);
        }
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    protected void follow(String token, long userId) throws Exception {
        call(token, "POST", "/api/attention/on", "userId", String.valueOf(userId));
    }

    protected void comment(String token, long momentId, String content) throws Exception {
        call(token, "POST", "/api/community/issueComment", "momentId", String.valueOf(momentId), "content", content);
    }

    /** The moment as the backend stores it, seen by the user of the token. */
    protected JsonObject stored(String token, long momentId) throws Exception {
        return call(token, "GET", "/api/community/momentDetail", "momentId", String.valueOf(momentId))
                .getAsJsonObject("data");
    }

    /** The row of a list at an adapter position, laid out. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** E face: the Moments tab's page (0 Hot, 1 Follow). */
    protected View eMomentsPage(int page) throws Exception {
        click(screen().findViewById(com.zennolio.usee.R.id.rb_rank));
        android.support.v4.view.ViewPager pager = screen().findViewById(com.zennolio.usee.R.id.dynamic_viewpager);
        if (page != pager.getCurrentItem()) {
            pager.setCurrentItem(page);
            host.run(1);
        }
        return pager.getChildAt(page);
    }

    /** The text of the last toast (the app's toasts carry their own view). */
    protected static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        List<String> all = texts(t.getView());
        return all.isEmpty() ? null : all.get(0);
    }

    /** Android's part when a screen started for a result closes: its result goes back to the caller. */
    protected static void handBack(Activity closed, Activity caller) {
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(closed);
        org.robolectric.Shadows.shadowOf(caller).receiveResult(closed.getIntent(), shadow.getResultCode(),
                shadow.getResultIntent());
    }

    /** The visible view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View findFirst(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findFirst(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** In the image picker: taps the first n pictures and then the done button; hands the pick back. */
    protected void pickImages(Activity caller, int n) throws Exception {
        Activity picker = screen();
        View content = picker.findViewById(android.R.id.content);
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView)
                findFirst(content, android.support.v7.widget.RecyclerView.class);
        for (int i = 1; i <= n; i++) {
            row(grid, i).performClick();
        }
        View done = null;
        for (String t : texts(content)) {
            if (t.endsWith("(" + n + "/9)")) {
                done = withText(content, t);
            }
        }
        done.performClick();
        handBack(picker, caller);
        run(0.5);
    }

    /** The showing dialog that holds a view of the id. */
    protected static android.app.Dialog dialogWith(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    protected Activity screen() {
        return host.current();
    }

    protected void click(View v) throws Exception {
        v.performClick();
        run(1.5);
    }

    /** Runs the app as the host does, and starts the services it asks for as Android would. */
    protected void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            host.run(0.2);
            android.content.Intent started = org.robolectric.Shadows.shadowOf(
                    (android.app.Application) org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
            while (started != null) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>)
                        Class.forName(started.getComponent().getClassName());
                org.robolectric.Robolectric.buildService(cls, started).create().startCommand(0, 1);
                started = org.robolectric.Shadows.shadowOf((android.app.Application)
                        org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Pictures on the device: real PNG files that the media store lists, newest first. */
    protected List<java.io.File> deviceImages(int count) throws Exception {
        List<java.io.File> files = new ArrayList<>();
        java.io.File dir = org.robolectric.RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(40 + i, 30, android.graphics.Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff336699 + i);
            java.io.File f = new java.io.File(dir, "photo" + i + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
                b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            files.add(f);
        }
        DeviceMediaStore.images = files;
        org.robolectric.Robolectric.setupContentProvider(DeviceMediaStore.class, android.provider.MediaStore.AUTHORITY);
        return files;
    }

    /** Every text shown under the view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
