/*
 * Wraps one OTOMsgProto.VideoDialMsg that the constructor sets and the setter can replace. The
 * field is package-private.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_common.OTOMsgProto;

public class VideoAccceptEvent {
    OTOMsgProto.VideoDialMsg videoDialMsg;

    public OTOMsgProto.VideoDialMsg getVideoDialMsg() {
        return videoDialMsg;
    }

    public void setVideoDialMsg(OTOMsgProto.VideoDialMsg videoDialMsg) {
        this.videoDialMsg = videoDialMsg;
    }

    public VideoAccceptEvent(OTOMsgProto.VideoDialMsg videoDialMsg) {
        this.videoDialMsg = videoDialMsg;
    }
}
