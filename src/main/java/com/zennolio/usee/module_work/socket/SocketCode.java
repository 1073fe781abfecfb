package com.zennolio.usee.module_work.socket;

/**
 * 拨打视频通话信息（得到的信息）
 */
public class SocketCode {

/**
 * Codes carried in socket responses. The 2xx values are video call states, and 3102/3104 are
 * separate response codes for low balance and waiting for an answer.
 */
public final  static int MESSAGE_TYPE_VIDEO_DIAL =  201; //socketResponse code
public final  static int MESSAGE_TYPE_VIDEO_NOT_ENOUGH =  3102;//video no enough
public final  static int MESSAGE_TYPE_VIDEO_WAIT_ANWSER =  3104;//wait
//拨打者方面 List
public final  static int MESSAGE_TYPE_VIDEO_CANCELED =  202;  //取消
public final  static int  MESSAGE_TYPE_VIDEO_TIMEOUT =  203;  //超时
public final  static int  MESSAGE_TYPE_VIDEO_ACCEPT =  204;
public final  static int  MESSAGE_TYPE_VIDEO_REJECT =  205; //拒绝
//接听者方面 List
public final  static int  MESSAGE_TYPE_VIDEO_HUNGUP =  206;
/**
 * 211-213 give the called user's state when the call cannot connect.
 */
public final static int MESSAGE_TYPE_VIDEO_USER_OFF = 211;//主播下线
public final static int MESSAGE_TYPE_VIDEO_USER_BUSY = 212;//主播忙线中
public final static int MESSAGE_TYPE_VIDEO_USER_NOTAROUND = 213;//主播不在附近
}
