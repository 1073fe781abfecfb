// Stand-in for tiange's cocos animation module (private JNI library, not served): the gift type of one
// big-gift animation.
package com.tiange.miaolive.animation.cocos2dx.jni;

public class StAnimationGift {
    private int nType;

    public void setnType(int nType) {
        this.nType = nType;
    }
}
