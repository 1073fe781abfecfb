package com.zennolio.usee.jobs.people;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.usee.jobs.JobBase;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.backend.Store;

/**
 * Shared setup of the home / people / homepage / follow jobs: the backend stand-in with the face
 * asked for, other users made on it as they would sign up, and a logged-in user - a token the
 * backend issued, stored where the app keeps it, so the start's own auto-login runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class PeopleJobBase extends JobBase {
    protected String myToken;

    /** Starts the stand-ins (E face when e is true) and makes the user who logs in. */
    protected void backend(boolean e) throws Exception {
        startBackend(e);
        // A new process for this start: the shared HTTP clients an earlier test in this JVM built
        // would keep that test's proxy setting (OkHttp reads the default ProxySelector when built).
        resetHttpClients();
        me = user("Me", 1);
    }

    /** Launches the app as the launcher does, logged in as me, and runs until the main screen shows. */
    protected Activity startLoggedIn() throws Exception {
        myToken = backend.store().issueToken(me);
        // Where the sign-in code keeps it (LogManagerUtil / ELogManagerUtil SP_LOGIN_TOKEN_KEY).
        storeToken(myToken);
        launchApp();
        for (int i = 0; i < 40 && !host.current().getClass().getSimpleName().matches("E?MainActivity"); i++) {
            host.run(0.25);
        }
        host.run(1.5);
        return host.current();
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
        return new JsonParser().parse(apiForm(method, path, as == me ? myToken : backend.store().issueToken(as),
                method.equals("GET"), form)).getAsJsonObject();
    }

    /** A file another user uploads through the server's API (multipart field "file"); answers the JSON. */
    protected JsonObject upload(Store.User as, String path, String fileName, byte[] bytes) throws Exception {
        return new JsonParser().parse(uploadText(path, backend.store().issueToken(as), fileName,
                "application/octet-stream", bytes)).getAsJsonObject();
    }

    /** The view of the current screen with this id. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) host.current().findViewById(id);
    }

    /** Lays the current screen out at phone width (and tall, as if scrolled), so lists bind their rows. */
    protected void layout() {
        layOut(host.current().getWindow().getDecorView(), 720, 4000);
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
    protected <T extends View> T find(Class<T> cls) {
        return find(host.current().getWindow().getDecorView(), cls);
    }

    /** What the latest toast says (the app's toasts carry their own text view). */
    protected static String lastToast() {
        String text = toastText();
        return text == null ? "" : text.trim();
    }

    /** Every text shown under a view, for asserting what a screen says. */
    protected static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        for (String t : shownTexts(v, true)) {
            sb.append(t).append('\n');
        }
        return sb.toString();
    }
}
