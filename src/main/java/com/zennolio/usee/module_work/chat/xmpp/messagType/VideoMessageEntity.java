package com.zennolio.usee.module_work.chat.xmpp.messagType;

/**
 * 视频消息实体类
 */
public class VideoMessageEntity extends BaseMessageEntity {
    private int imgWidth;
    private int imgHeight;
    private String coverUrl;

    /**
     * A video keeps its url in the base field that other file messages share.
     */
    public VideoMessageEntity(int imgWidth, int imgHeight, String coverUrl, String url) {
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.coverUrl = coverUrl;
        setUrl(url);
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
