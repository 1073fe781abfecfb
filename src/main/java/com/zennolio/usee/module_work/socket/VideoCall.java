/*
 * Integer codes for a video call being accepted or hung up.
 */
package com.zennolio.usee.module_work.socket;

public class VideoCall {
    public  final static int VIDEO_ACCEPT = 1;  //对方接受


    public final static int VIDEO_HAND_UP = 2;
}
