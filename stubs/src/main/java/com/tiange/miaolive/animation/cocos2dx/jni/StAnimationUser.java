// Stand-in for tiange's cocos animation module (private JNI library, not served): the sender and receiver
// shown in one big-gift animation.
package com.tiange.miaolive.animation.cocos2dx.jni;

public class StAnimationUser {
    public String sFrIcon;
    public String sToIcon;
    public String sToNickname;
    public String sText;
}
