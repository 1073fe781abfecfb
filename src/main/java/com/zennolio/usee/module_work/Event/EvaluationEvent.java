/*
 * Bundles one comment bean from the anchor information data with a long id. Both are supplied at
 * construction and can be replaced through setters.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;

/**
 * desc   : 增添评论
 */
public class EvaluationEvent {

    /**
     * The constructor stores the passed bean by reference, so later changes to that object show
     * through the getter.
     */
    private AnchorInformationEntity.DataBean.UserCommentInfoMoreBean userCommentInfoMore;

    private long id;

    public AnchorInformationEntity.DataBean.UserCommentInfoMoreBean getUserCommentInfoMore() {
        return userCommentInfoMore;
    }

    public void setUserCommentInfoMore(AnchorInformationEntity.DataBean.UserCommentInfoMoreBean userCommentInfoMore) {
        this.userCommentInfoMore = userCommentInfoMore;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public EvaluationEvent(AnchorInformationEntity.DataBean.UserCommentInfoMoreBean userCommentInfoMore, long id) {
        this.userCommentInfoMore = userCommentInfoMore;
        this.id = id;
    }
}
