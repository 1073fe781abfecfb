package com.zennolio.usee.entity;

import com.zennolio.usee.module_work.entity.BasePagerData;

/**
 * Data holder that pairs one moment with a paged block of its comments; only getters and setters,
 * with no logic.
 */
public class EDynamicDetailBean {

    private EDynamicBean momentInfo;
    /**
     * The comments come wrapped in BasePagerData, so paging details travel with them; null until
     * set.
     */
    private BasePagerData<EDynamicCommentBean> commentInfoPage;

    public EDynamicBean getMomentInfo() {
        return momentInfo;
    }

    public void setMomentInfo(EDynamicBean momentInfo) {
        this.momentInfo = momentInfo;
    }

    public BasePagerData<EDynamicCommentBean> getCommentInfoPage() {
        return commentInfoPage;
    }

    public void setCommentInfoPage(BasePagerData<EDynamicCommentBean> commentInfoPage) {
        this.commentInfoPage = commentInfoPage;
    }

}
