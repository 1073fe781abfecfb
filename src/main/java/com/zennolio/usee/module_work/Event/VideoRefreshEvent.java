/*
 * Like ProFileEvent, holds one anchor information DataBean that the constructor sets and setData
 * can swap. The field is package-private.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_work.GsonEntity.AnchorInformationEntity;

public class VideoRefreshEvent {
    AnchorInformationEntity.DataBean data;

    public AnchorInformationEntity.DataBean getData() {
        return data;
    }

    public void setData(AnchorInformationEntity.DataBean data) {
        this.data = data;
    }
    public VideoRefreshEvent(AnchorInformationEntity.DataBean data) {
        this.data = data;


    }
}
