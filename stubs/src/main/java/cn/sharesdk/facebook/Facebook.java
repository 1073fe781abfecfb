// Stand-in for MobTech ShareSDK (not served on Maven Central; the real one signs in through the platforms' apps
// and servers): the Facebook platform's name, which ShareSDK.getPlatform takes.
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
