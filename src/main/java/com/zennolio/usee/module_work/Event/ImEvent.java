/*
 * Wraps one connection-status code that the constructor sets and getCode reads, with no setter.
 */
package com.zennolio.usee.module_work.Event;

/**
 * desc   : socket连接&断开连接
 */
public class ImEvent {
    public static final int SOCKET_RE_LINK=1;
    /**
     内部逻辑回调消息，im连接断开后。去请求接口判断是否本地有没加载的消息
     */
    public static final int IM_SOCKET_BREAK_ONLINE=2;
    /**
     内部逻辑回调消息，im连接恢复时联网
     */
    public static final int IM_SOCKET_CONNECT_ONLINE=3;
    /**
     内部逻辑回调消息，im断网时 联网
     */
    public static final int IM_SOCKET_SERVICE_BREAK=4;
    /**
     内部逻辑回调消息，xmpp连接断开
     */
    public static final int IM_XMPP_BREAK_ONLINE=6;
    /**
     内部逻辑回调消息，xmpp连接连接
     */
    public static final int IM_XMPP_CONNECT_ONLINE=7;
    /**
     * Starts at -1, but the only constructor always overwrites it, so -1 is never seen.
     */
    private int code = -1;

    public ImEvent( int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
