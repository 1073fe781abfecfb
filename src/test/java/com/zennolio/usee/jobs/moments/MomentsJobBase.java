package com.zennolio.usee.jobs.moments;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennolio.usee.jobs.DeviceMediaStore;
import com.zennolio.usee.jobs.JobBase;

import java.util.ArrayList;
import java.util.List;

import standin.backend.Store;

/**
 * Shared setup of the moments jobs: the backend stand-in (the face picked by its update answer), a user whose token
 * the backend issued stored where the app keeps it, so the start's auto-login signs in; other users act through the
 * backend's own HTTP paths.
 */
public abstract class MomentsJobBase extends JobBase {
    protected String myToken;

    /** Starts the backend (eFace: its update answer picks the E face) with a new user, me. */
    protected void backend(boolean eFace) throws Exception {
        startBackend(eFace);
        me = backend.store().newUser();
        me.newer = false;
        me.nickName = "Me" + me.id;
        myToken = backend.store().issueToken(me);
    }

    /** Starts the app signed in as me (the start's auto-login); runs until the main screen shows. */
    protected void startSignedIn() throws Exception {
        storeToken(myToken);
        launchApp();
        host.run(3);
        waitFor(() -> screen().getClass().getSimpleName().matches("E?MainActivity"), 10);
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
        boolean query = "GET".equals(method) || "DELETE".equals(method);
        return new JsonParser().parse(apiForm(method, path, token, query, form)).getAsJsonObject();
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
        return page((android.support.v4.view.ViewPager) screen().findViewById(com.zennolio.usee.R.id.dynamic_viewpager),
                page);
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
        layOut(list, 1080, 1920);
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
        return toastText();
    }

    /** The visible view under root whose text is the given one. */
    protected static View withText(View root, String text) {
        return viewWithText(root, text);
    }

    protected static View findFirst(View root, Class<?> type) {
        return firstView(root, type, false);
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

    protected void click(View v) throws Exception {
        v.performClick();
        run(1.5);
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
        return shownTexts(root, true);
    }
}
