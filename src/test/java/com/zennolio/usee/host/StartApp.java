package com.zennolio.usee.host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.backend.BackendServer;

/**
 * The start command (README): brings up the backend stand-in, points the app at it, launches
 * ESplash as the launcher would and prints which screen shows, with a screenshot.
 * Settings: usee.face = main (backend says update=false), e (update=true) or offline (no
 * backend reachable); usee.server = an already running backend instead of one started here;
 * usee.seconds = how long the main looper runs; usee.screenshot = the PNG file.
 * Left out of `mvn test`; run by start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String face = System.getProperty("usee.face", "main");
        String server = System.getProperty("usee.server", "");
        BackendServer backend = null;
        if (server.isEmpty()) {
            if ("offline".equals(face)) {
                server = "http://127.0.0.1:" + StartTest.closedPort();
            } else {
                backend = BackendServer.start(Integer.getInteger("usee.http.port", 8080),
                        Integer.getInteger("usee.socket.port", 8089), "127.0.0.1", "e".equals(face), null);
                server = "http://127.0.0.1:" + backend.httpPort();
            }
        }
        System.setProperty("usee.storage.host", server);
        UseeHost.pointAt(server);
        UseeHost host = new UseeHost();
        host.launch();
        host.run(Double.parseDouble(System.getProperty("usee.seconds", "6")));
        Activity screen = host.current();
        File png = host.screenshot(new File(System.getProperty("usee.screenshot", "target/start-screen.png")));
        System.out.println("SCREEN: " + (screen == null ? "none" : screen.getClass().getName()));
        System.out.println("SCREENSHOT: " + png.getAbsolutePath());
        if (backend != null) {
            backend.stop();
        }
    }
}
