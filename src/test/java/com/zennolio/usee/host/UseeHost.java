package com.zennolio.usee.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.module_common.application.BaseHttpInterface;
import com.zennolio.usee.splash.ESplash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host: what Android and the launcher do for the app under Robolectric. It points the app's
 * servers at this machine (the usee.server setting), launches ESplash as a tap on the launcher
 * icon would, answers permission prompts "allow", starts each activity the app asks for, runs
 * the main looper, and tells which screen shows.
 */
public class UseeHost {
    private final List<Activity> screens = new ArrayList<>();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /**
     * The usee.server setting: every host the code names goes to this one server. The base URLs
     * are the app's own public statics; the fixed URLs (and any other *.example host) reach it
     * as an HTTP proxy.
     */
    public static void pointAt(String server) {
        BaseHttpInterface.BASEURL = server + "/onevideo";
        EHttpAPI.BASEURL = server + "/onevideo";
        BaseHttpInterface.socketBaseUrl = server;
        // Read at each connection, so HTTP clients built for an earlier server follow the setting.
        System.setProperty("usee.server", server);
        if (!(ProxySelector.getDefault() instanceof ExampleHosts)) {
            ProxySelector.setDefault(new ExampleHosts(ProxySelector.getDefault()));
        }
    }

    /** Sends *.example hosts to the usee.server setting as an HTTP proxy, the rest as before. */
    private static class ExampleHosts extends ProxySelector {
        private final ProxySelector system;

        ExampleHosts(ProxySelector system) {
            this.system = system;
        }

        @Override
        public List<Proxy> select(URI target) {
            if (target.getHost() != null && target.getHost().endsWith(".example")) {
                URI server = URI.create(System.getProperty("usee.server"));
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                        new InetSocketAddress(server.getHost(), server.getPort())));
            }
            return system != null ? system.select(target) : Collections.singletonList(Proxy.NO_PROXY);
        }

        @Override
        public void connectFailed(URI target, SocketAddress sa, IOException ioe) {
        }
    }

    /** Launches ESplash from the launcher. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClass(RuntimeEnvironment.getApplication(), ESplash.class);
        return open(ESplash.class, intent);
    }

    private Activity open(Class<? extends Activity> cls, Intent intent) {
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        screens.add(activity);
        answerPermissions(activity);
        return activity;
    }

    /** The permission prompt, answered "allow". */
    private void answerPermissions(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request == null || !answered.add(request)) {
            return;
        }
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        if (java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Android 12 and later grant approximate location together with precise
            shadowOf((Application) RuntimeEnvironment.getApplication())
                    .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /**
     * Runs the main looper for about the given seconds of real time (the network answers on
     * other threads), and its clock at least as far (a slow machine takes longer per step),
     * starting every activity the app asks for on the way.
     */
    @SuppressWarnings("unchecked")
    public void run(double seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        long idled = 0;
        while (System.currentTimeMillis() < end || idled < seconds * 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            idled += 100;
            for (Activity a : new ArrayList<>(screens)) {
                answerPermissions(a);
                Intent next = shadowOf(a).getNextStartedActivity();
                while (next != null) {
                    if (next.getComponent() != null) {
                        Class<?> cls = Class.forName(next.getComponent().getClassName());
                        open((Class<? extends Activity>) cls, next);
                    }
                    next = shadowOf(a).getNextStartedActivity();
                }
            }
            Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                open((Class<? extends Activity>) Class.forName(started.getComponent().getClassName()), started);
            }
            Thread.sleep(20);
        }
    }

    /** The screen on top: the last started activity that isn't finishing. */
    public Activity current() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    /** Draws the current screen into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = current().getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Runs the main looper in steps of the given seconds for about the given seconds (at least one step) and, after
     * each step, runs the services the app asked for as Android does.
     */
    public void runWithServices(double seconds, double step) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            run(step);
            startServices();
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Starts each service the app asked for, as Android does: the running one of its class (not stopped by itself)
     * gets the new intent, else one is created; a service that stopped itself is destroyed.
     */
    @SuppressWarnings("unchecked")
    public void startServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedService(); next != null;
             next = shadowOf(app).getNextStartedService()) {
            if (next.getComponent() == null) {
                continue;
            }
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
            ServiceController<? extends Service> running = null;
            for (ServiceController<? extends Service> s : services) {
                if (s.get().getClass() == cls && !shadowOf(s.get()).isStoppedBySelf()) {
                    running = s;
                }
            }
            if (running == null) {
                running = Robolectric.buildService(cls, next).create();
                services.add(running);
            }
            running.withIntent(next).startCommand(0, 1);
        }
        for (ServiceController<? extends Service> s : new ArrayList<>(services)) {
            if (shadowOf(s.get()).isStoppedBySelf()) {
                services.remove(s);
                s.destroy();
            }
        }
    }

    /** The running service of the given class that the app started, or null. */
    public <T extends Service> T service(Class<T> cls) {
        for (ServiceController<? extends Service> s : services) {
            if (cls.isInstance(s.get()) && !shadowOf(s.get()).isStoppedBySelf()) {
                return cls.cast(s.get());
            }
        }
        return null;
    }

    /** Destroys the running services (the end of the app's process). */
    public void stopServices() {
        for (ServiceController<? extends Service> s : services) {
            try {
                s.destroy();
            } catch (RuntimeException ignored) {
                // a service that already stopped itself
            }
        }
        services.clear();
    }
}
