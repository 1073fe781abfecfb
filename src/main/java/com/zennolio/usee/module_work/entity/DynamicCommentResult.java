package com.zennolio.usee.module_work.entity;

/**
 * The ids of a new comment (commentId) or reply (subCommentId).
 */
public class DynamicCommentResult {
    private int commentId;
    private int subCommentId;

    public int getCommentId() {
        return commentId;
    }

    public int getSubCommentId() {
        return subCommentId;
    }
}
