package com.zennolio.usee.module_work.chat.xmpp.messagType;

/**
 * 图片消息实体类
 */
public class ImageMessageEntity extends BaseMessageEntity {
    private int imgWidth;
    private int imgHeight;

    /**
     * An image keeps its url in the base field that other file messages share.
     */
    public ImageMessageEntity(String url, int imgWidth, int imgHeight) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        setUrl(url);
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }
}
