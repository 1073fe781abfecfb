/*
 * Each test points the app at a server, launches ESplash through UseeHost, runs the main looper
 * for four seconds and checks which activity is on top.
 */
package com.zennolio.usee.host;

import com.zennolio.usee.activity.ELoginActivity;
import com.zennolio.usee.module_work.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;

import standin.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The start, one face each: ESplash picks the face from the update-version answer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static int closedPort() throws IOException {
        // Port 0 lets the system pick a free port. The socket closes on leaving the block, so
        // nothing is listening on that port when the test uses it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void noBackendReachableOpensTheELogin() throws Exception {
        UseeHost.pointAt("http://127.0.0.1:" + closedPort());
        UseeHost host = new UseeHost();
        host.launch();
        host.run(4);
        assertEquals(ELoginActivity.class, host.current().getClass());
    }

    @Test
    public void updateFalseOpensTheMainFaceLogin() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            UseeHost.pointAt("http://127.0.0.1:" + backend.httpPort());
            UseeHost host = new UseeHost();
            host.launch();
            host.run(4);
            assertEquals(LoginActivity.class, host.current().getClass());
            // Umeng's common SDK finds its asms library: no "SDK 初始化失败" toast over the app's own
            assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
        } finally {
            // Sits in finally, so the backend stops even when an assertion fails.
            backend.stop();
        }
    }
}
