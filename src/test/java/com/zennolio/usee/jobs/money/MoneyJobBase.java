package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.host.UseeHost;
import com.zennolio.usee.module_work.activity.MainActivity;
import com.zennolio.usee.module_work.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import standin.backend.BackendServer;
import standin.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup of the money / media / profile / settings jobs: the backend stand-in up, a user the backend made, its
 * token stored where the app keeps it (SP_LOGIN_PALT_URL_KEY), the app launched from the launcher so ESplash logs in
 * by key and opens the main face's MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class MoneyJobBase {
    protected BackendServer backend;
    protected Store.User me;
    protected UseeHost host;

    @Before
    public void logIn() throws Exception {
        // a fresh app process: no IM service running yet (these statics outlive a test in the same sandbox)
        com.zennolio.usee.module_work.base.ChatApplication.isXmppRunning = false;
        com.zennolio.usee.module_work.base.ChatApplication.isSocketRunning = false;
        com.zennolio.usee.module_work.base.ChatApplication.hasXmppRegister = false;
        backend = BackendServer.start(0, 0, "127.0.0.1", eFace(), null);
        String server = "http://127.0.0.1:" + backend.httpPort();
        System.setProperty("usee.storage.host", server);
        UseeHost.pointAt(server);
        // other people signed up first, so this user's id (its XMPP account) differs from run to run
        for (long n = System.nanoTime() % 300; n > 0; n--) {
            backend.store().newUser();
        }
        me = backend.store().newUser();
        me.newer = false;
        me.nickName = "Mia";
        SPUtils.getInstance().put("SP_LOGIN_PALT_URL_KEY", backend.store().issueToken(me));
        beforeLaunch();
        host = new UseeHost();
        host.launch();
        run(3);
        assertEquals(eFace() ? EMainActivity.class : MainActivity.class, host.current().getClass());
    }

    /** What a test needs on the server before the app starts. */
    protected void beforeLaunch() throws Exception {
    }

    /** True for the E face (the update answer says update), false for the main face. */
    protected boolean eFace() {
        return false;
    }

    @After
    public void stopBackend() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        backend.stop();
    }

    /**
     * Runs the main looper as UseeHost.run does and, as Android would, creates and starts every service the app
     * asked for (the socket and XMPP services of the main shell).
     */
    protected void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            host.run(0.25);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (started != null) {
                if (started.getComponent() != null) {
                    String name = started.getComponent().getClassName();
                    ServiceController<? extends Service> service = services.get(name);
                    if (service == null) {
                        @SuppressWarnings("unchecked")
                        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                        service = Robolectric.buildService(cls, started).create();
                        services.put(name, service);
                    }
                    service.get().onStartCommand(started, 0, ++startId);
                }
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The running service of the given class that the app started. */
    protected Service service(Class<? extends Service> cls) {
        ServiceController<? extends Service> c = services.get(cls.getName());
        if (c == null) {
            throw new AssertionError(cls.getSimpleName() + " not started");
        }
        return c.get();
    }

    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    protected Activity screen() {
        return host.current();
    }

    protected View view(int id) {
        View v = screen().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + id + " on " + screen().getClass().getSimpleName());
        }
        return v;
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id, double seconds) throws Exception {
        view(id).performClick();
        run(seconds);
    }

    /** The text of the latest toast (ToastUtil shows its text in a view of its own). */
    protected String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            TextView tv = t.getView().findViewById(com.ixderen.module.lib.R.id.toast_txt);
            if (tv != null) {
                return tv.getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the Mine tab of the E face's shell. */
    protected void openMine() throws Exception {
        click(com.zennolio.usee.R.id.rb_my, 1.5);
    }

    /** Opens the Me tab of the main shell. */
    protected void openMe() throws Exception {
        click(com.zennolio.usee.module_work.R.id.rb_my, 1.5);
    }

    /** Hands the result a finished screen set back to the screen that asked for it, as Android does. */
    protected void deliverResult(Activity finished, Activity caller, int requestCode) throws Exception {
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(caller, requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Another user's request to the backend (as that user's own app would send it): a form body, JSON answer. */
    protected com.google.gson.JsonObject api(Store.User as, String method, String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + backend.httpPort() + "/onevideo" + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod(method);
        c.setRequestProperty("key", backend.store().issueToken(as));
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return new com.google.gson.JsonParser().parse(sc.hasNext() ? sc.next() : "{}").getAsJsonObject();
        }
    }

    /** Another user's photo upload (multipart, as that user's app sends it): the new photo's id. */
    protected long uploadPhoto(Store.User as, String name) throws Exception {
        java.io.File f = picture(name, 0xff884422);
        String boundary = "b" + System.nanoTime();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + backend.httpPort() + "/onevideo/api/photo/upload").openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setRequestProperty("key", backend.store().issueToken(as));
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setDoOutput(true);
        java.io.OutputStream out = c.getOutputStream();
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        out.write(java.nio.file.Files.readAllBytes(f.toPath()));
        out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) {
            java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return new com.google.gson.JsonParser().parse(sc.next()).getAsJsonObject()
                    .getAsJsonObject("data").get("id").getAsLong();
        }
    }

    /** A picture on the device (what the camera or the gallery hands back): a JPEG file. */
    protected java.io.File picture(String name, int color) throws Exception {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        f.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** The gallery (a device app) answering a pick request with the given picture. */
    protected void galleryAnswers(Activity caller, int requestCode, java.io.File picture) throws Exception {
        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        m.setAccessible(true);
        m.invoke(caller, requestCode, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** The crop screen on top: "Done" pressed, the result handed back to the caller. */
    protected void cropDone(Activity caller) throws Exception {
        Activity crop = screen();
        assertEquals(com.yalantis.ucrop.UCropActivity.class, crop.getClass());
        viewWithText(crop.getWindow().getDecorView(), "Done").performClick();
        run(0.5);
        deliverResult(crop, caller, com.yalantis.ucrop.UCrop.REQUEST_CROP);
    }

    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = viewWithText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A field of the backend's state that it keeps to itself. */
    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** The web view of the screen on top (ManageWebView's page). */
    protected WebView webView() {
        WebView w = find(screen().getWindow().getDecorView(), WebView.class);
        if (w == null) {
            throw new AssertionError("no web view on " + screen().getClass().getSimpleName());
        }
        return w;
    }

    /** The JS bridge object the app gave the page, as the page's script reaches it. */
    protected Object bridge() {
        return shadowOf(webView()).getJavascriptInterface("bridge");
    }

    /** Calls a bridge method as the page's script would. */
    protected void callBridge(String method, Object arg) throws Exception {
        Object bridge = bridge();
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                if (m.getParameterTypes().length == 0) {
                    m.invoke(bridge);
                } else {
                    m.invoke(bridge, arg);
                }
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    protected static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.getVisibility() == View.VISIBLE) {
            return cls.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A view of the given type and id anywhere under root, shown or not. */
    protected static <T extends View> T find(View root, Class<T> cls, int id) {
        View v = root.findViewById(id);
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        throw new AssertionError("no " + cls.getSimpleName() + " " + id);
    }

    /** Measures and lays out the screen on top (lists bind their rows on layout). */
    protected void layout() {
        View root = screen().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 2400);
    }

    /** The dialog showing now. */
    protected android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    protected <T extends Fragment> T fragment(Class<T> cls) {
        for (Fragment f : ((FragmentActivity) screen()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
