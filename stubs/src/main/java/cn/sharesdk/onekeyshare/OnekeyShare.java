// Stand-in for MobTech ShareSDK (not served on Maven Central; the real one signs in through the platforms' apps
// and servers): OnekeyShare, the share menu. With no menu to show, show() shares to WeChat as if
// the user had picked it: the customize callback fills the share, and the share is done (the app sets no
// callback to be told). Tests read the last share through lastShareForTesting().
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {
    private static Platform.ShareParams lastShare;
    private boolean ssoDisabled;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        lastShare = params;
    }

    public static Platform.ShareParams lastShareForTesting() {
        return lastShare;
    }
}
