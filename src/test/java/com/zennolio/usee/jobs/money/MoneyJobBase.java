package com.zennolio.usee.jobs.money;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennolio.usee.activity.EMainActivity;
import com.zennolio.usee.jobs.JobBase;
import com.zennolio.usee.module_work.activity.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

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
public abstract class MoneyJobBase extends JobBase {

    @Before
    public void logIn() throws Exception {
        // a fresh app process: no IM service running yet (these statics outlive a test in the same sandbox)
        resetImFlags();
        startBackend(eFace());
        // other people signed up first, so this user's id (its XMPP account) differs from run to run
        for (long n = System.nanoTime() % 300; n > 0; n--) {
            backend.store().newUser();
        }
        me = backend.store().newUser();
        me.newer = false;
        me.nickName = "Mia";
        storeToken(backend.store().issueToken(me));
        beforeLaunch();
        launchApp();
        run(3);
        runUntil(10, () -> host.current().getClass() == (eFace() ? EMainActivity.class : MainActivity.class));
        assertEquals(eFace() ? EMainActivity.class : MainActivity.class, host.current().getClass());
    }

    /** What a test needs on the server before the app starts. */
    protected void beforeLaunch() throws Exception {
    }

    /** True for the E face (the update answer says update), false for the main face. */
    protected boolean eFace() {
        return false;
    }

    /**
     * Runs the main looper as UseeHost.run does and, as Android would, creates and starts every service the app
     * asked for (the socket and XMPP services of the main shell).
     */
    @Override
    protected void run(double seconds) throws Exception {
        host.runWithServices(seconds, 0.25);
    }

    /** The running service of the given class that the app started. */
    protected Service service(Class<? extends Service> cls) {
        Service s = host.service(cls);
        if (s == null) {
            throw new AssertionError(cls.getSimpleName() + " not started");
        }
        return s;
    }

    protected View view(int id) {
        return requireView(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The text of the latest toast (ToastUtil shows its text in a view of its own). */
    protected String toast() {
        return toastText();
    }

    /** Opens the Mine tab of the E face's shell. */
    protected void openMine() throws Exception {
        click(com.zennolio.usee.R.id.rb_my, 1.5);
    }

    /** Opens the Me tab of the main shell. */
    protected void openMe() throws Exception {
        click(com.zennolio.usee.module_work.R.id.rb_my, 1.5);
    }

    /** Another user's request to the backend (as that user's own app would send it): a form body, JSON answer. */
    protected com.google.gson.JsonObject api(Store.User as, String method, String path, String form) throws Exception {
        return apiJson(method, path, backend.store().issueToken(as), "application/x-www-form-urlencoded",
                form == null ? null : form.getBytes("UTF-8"));
    }

    /** Another user's photo upload (multipart, as that user's app sends it): the new photo's id. */
    protected long uploadPhoto(Store.User as, String name) throws Exception {
        java.io.File f = picture(name, 0xff884422);
        return new com.google.gson.JsonParser().parse(uploadText("/api/photo/upload", backend.store().issueToken(as),
                name, "image/jpeg", java.nio.file.Files.readAllBytes(f.toPath()))).getAsJsonObject()
                .getAsJsonObject("data").get("id").getAsLong();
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
        activityResult(caller, requestCode, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** The crop screen on top: "Done" pressed, the result handed back to the caller. */
    protected void cropDone(Activity caller) throws Exception {
        Activity crop = screen();
        assertEquals(com.yalantis.ucrop.UCropActivity.class, crop.getClass());
        viewWithText(crop.getWindow().getDecorView(), "Done").performClick();
        run(0.5);
        deliverResult(crop, caller, com.yalantis.ucrop.UCrop.REQUEST_CROP);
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

    /** The first shown view of the class under root. */
    protected static <T extends View> T find(View root, Class<T> cls) {
        return cls.cast(firstView(root, cls, true));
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
        layOut(screen().getWindow().getDecorView(), 720, 2400);
    }

    /** The dialog showing now. */
    protected android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
