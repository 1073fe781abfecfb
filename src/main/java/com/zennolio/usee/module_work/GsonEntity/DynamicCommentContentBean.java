/*
 * Read-only holder for a moment notification. type tells which kind it is, the moment and comment
 * ids and texts locate it, content is its own text, and the src fields describe the user who made
 * it.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * Content JSON of a like, comment or reply on a moment.
 */
public class DynamicCommentContentBean {
    private int type;
    private long momentId;
    private String momentContent;
    /**
     * Numeric ids default to 0 and strings to null when the JSON lacks them.
     */
    private long commentId;
    private String commentContent;
    private String content;
    private String srcName;
    private String srcHeadImg;
    private int srcSex;

    public int getType() {
        return type;
    }

    public long getMomentId() {
        return momentId;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public long getCommentId() {
        return commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getContent() {
        return content;
    }

    public String getSrcName() {
        return srcName;
    }

    public String getSrcHeadImg() {
        return srcHeadImg;
    }

    public int getSrcSex() {
        return srcSex;
    }
}
