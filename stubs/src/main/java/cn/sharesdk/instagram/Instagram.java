// Stand-in for MobTech ShareSDK (not served on Maven Central; the real one signs in through the platforms' apps
// and servers): the Instagram platform's name, which ShareSDK.getPlatform takes.
package cn.sharesdk.instagram;

public class Instagram {
    public static final String NAME = "Instagram";
}
