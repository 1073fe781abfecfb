// Stand-in for MobTech ShareSDK (not served on Maven Central; the real one signs in through the platforms' apps
// and servers): the Line platform's name, which ShareSDK.getPlatform takes.
package cn.sharesdk.line;

public class Line {
    public static final String NAME = "Line";
}
