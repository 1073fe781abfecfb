/*
 * Holds boolean switches grouped as low-price mode, messages and sound, and privacy. The
 * constructor turns on all eight, so a new instance starts with every switch enabled.
 */
package com.zennolio.usee.module_common.entity;

public class Attribute  {
    //低价模式
    public boolean roomVideo;
    public boolean roomVoice;
    //消息和声音
    public boolean receiveofflinMsg;

    public boolean receiveMsg;

    public boolean msgSound;

    public boolean msgShake;
    //隐私
    public boolean clearCache;
    public boolean clearMsg;

    public Attribute() {
        this.roomVideo = true;
        this.roomVoice = true;
        this.receiveofflinMsg = true;
        this.receiveMsg = true;
        this.msgSound = true;
        this.msgShake = true;
        this.clearCache = true;
        this.clearMsg = true;
    }
}
