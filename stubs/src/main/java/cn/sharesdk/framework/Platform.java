// Stand-in for MobTech ShareSDK (not served on Maven Central; the real one signs in through the platforms' apps
// and servers): a sign-in and share platform. The stand-in is the platform's client itself, so the
// client counts as installed. authorize() signs in on this device: on a new thread it stores a PlatformDb whose
// user id is made from the platform name and this device's build fingerprint (the same user on every sign-in
// here) and whose token is new each time, then tells the listener onComplete (action ACTION_AUTHORIZING).
// removeAccount drops the stored sign-in.
package cn.sharesdk.framework;

import android.os.Build;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;
    private PlatformDb db = new PlatformDb(null, null);
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isClientValid() {
        return true;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(null, null);
    }

    public void authorize() {
        final PlatformActionListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String device = name + ":" + Build.FINGERPRINT;
                String userId = UUID.nameUUIDFromBytes(device.getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
                db = new PlatformDb(userId, UUID.randomUUID().toString().replace("-", ""));
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        }, "ShareSDK-authorize").start();
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String url;
        private String text;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
