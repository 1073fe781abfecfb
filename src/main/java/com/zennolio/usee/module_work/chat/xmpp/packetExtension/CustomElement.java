/*
 * Attaches custom metadata to an XMPP message as a Smack packet extension: a message type, a
 * delivery state, a custom-message flag and a creation timestamp in seconds. Both constructors
 * stamp the current time, and the setters can change any field before toXML writes all four as
 * children of one namespaced CustomElement element. getElementName and getNamespace return the
 * same name and namespace that toXML writes, so Smack can match the extension to that element.
 */
package com.zennolio.usee.module_work.chat.xmpp.packetExtension;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 *自定义元素扩展，用于保存传输自定义内容
 */

public class CustomElement implements PacketExtension {
    public static final String ELEMENT_NAME = "CustomElement";
    public static final String ELEMENT_NAME_ISCUSTOMMSG = "customMsg";
    public static final String ELEMENT_NAME_MSGTYPE = "MsgType";
    public static final String ELEMENT_NAME_TIMESTAMP = "Timestamp";
    public static final String ELEMENT_NAME_DeliveryState = "DeliveryState";
    public static final String NAME_SPACE = "urn:xmpp:CustomElement";
    public static final int CUSTOM_MSG_ACCEPT = 1;  //接收到服务器端消息
    public static final int CUSTOM_MSG_SEND = 2;    //发送给服务器端消息
    //标识是否为自定义消息
    private int isCustomMsg = 0;
    //消息类型
    private String msageType;
    //消息送达的状态保存
    private String deliveryState;
    //消息创建时间戳（秒）
    private long timestamp;

    /**
     * Leaves the flag at 0 and stamps the creation time in whole seconds by integer division, so
     * 12,345 ms becomes 12.
     */
    public CustomElement(String msageType, String deliveryState) {
        this.msageType = msageType;
        this.deliveryState = deliveryState;
        isCustomMsg = 0;
        timestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * Works like the two-argument form, but sets the flag from msg, for example CUSTOM_MSG_ACCEPT
     * or CUSTOM_MSG_SEND.
     */
    public CustomElement(String msageType, String deliveryState, int msg) {
        this.msageType = msageType;
        this.deliveryState = deliveryState;
        isCustomMsg = msg;
        timestamp = System.currentTimeMillis() / 1000;
    }


    public int getIsCustomMsg() {
        return isCustomMsg;
    }

    public void setIsCustomMsg(int isCustomMsg) {
        this.isCustomMsg = isCustomMsg;
    }

    public String getMsageType() {
        return msageType;
    }

    public void setMsageType(String msageType) {
        this.msageType = msageType;
    }

    public String getDeliveryState() {
        return deliveryState;
    }

    public void setDeliveryState(String deliveryState) {
        this.deliveryState = deliveryState;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Builds the element by plain string concatenation without escaping, so msageType and
     * deliveryState must not contain XML markup characters. A null field is written as the text
     * null. The children are always written in the same order: MsgType, Timestamp, DeliveryState,
     * customMsg.
     */
    @Override
    public String toXML() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("<").append(ELEMENT_NAME).append(" xmlns=\"").append(NAME_SPACE).append("\">");
        buffer.append("<").append(ELEMENT_NAME_MSGTYPE).append(">");
        buffer.append(msageType);
        buffer.append("</").append(ELEMENT_NAME_MSGTYPE).append(">");

        buffer.append("<").append(ELEMENT_NAME_TIMESTAMP).append(">");
        buffer.append(timestamp);
        buffer.append("</").append(ELEMENT_NAME_TIMESTAMP).append(">");

        buffer.append("<").append(ELEMENT_NAME_DeliveryState).append(">");
        buffer.append(deliveryState);
        buffer.append("</").append(ELEMENT_NAME_DeliveryState).append(">");

        buffer.append("<").append(ELEMENT_NAME_ISCUSTOMMSG).append(">");
        buffer.append(isCustomMsg);
        buffer.append("</").append(ELEMENT_NAME_ISCUSTOMMSG).append(">");
        // Closes the outer element opened at the start, so every child must be appended before
        // this line.
        buffer.append("</").append(ELEMENT_NAME).append(">");
        return buffer.toString();
    }


    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAME_SPACE;
    }
}
