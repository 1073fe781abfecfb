/*
 * Wraps one anchor information DataBean that the constructor sets and setData can swap.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;

//主播个人中心依赖刷新实体
public class ProFileEvent {
    /**
     * Package-private, so same-package code can bypass the accessors.
     */
    AnchorInformationEntity.DataBean data;

    public ProFileEvent(AnchorInformationEntity.DataBean data) {
        this.data = data;
    }

    public AnchorInformationEntity.DataBean getData() {
        return data;
    }

    public void setData(AnchorInformationEntity.DataBean data) {
        this.data = data;
    }
}
