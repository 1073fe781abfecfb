/*
 * Pairs a video dial response with an int code for where the dial started, drawn from the FROM_
 * constants. Both values are set in the constructor and can be replaced through setters.
 */
package com.zennolio.usee.module_work.Event;

import com.zennolio.usee.module_common.OTOMsgProto;

/**
 * desc   : 视频拨打回调
 */
public class WhereVideoDialResp {
    /**
     * The codes run from 1 to 8 with no gaps. FROM_CHAT here is 3, while
     * DefaultImageEntity.FROM_CHAT is 1, so the two cannot be mixed.
     */
    public static final int FROM_USERPERSONAL_INFO=0x001;
    public static final int FROM_VIDEO_PLAYER=0x002;
    public static final int FROM_CHAT=0x003;
    public static final int FROM_ROBOT=0x004;
    public static final int FROM_VIDEO_COVER=0x005;
    public static final int FROM_MAIN=0x006;
    public static final int FROM_CHAT_VIDEO=0x007;//消息 视频聊天
    public static final int FROM_CHOOSE_CHAT_VIDEO_COVER=0x008;//主播中心 选择当前视频封面 点击聊天
    OTOMsgProto.VideoDialResp videoDialResp;
    /**
     * Not checked against the constants, so any int is stored as given.
     */
    int fromWhere;

    public OTOMsgProto.VideoDialResp getVideoDialResp() {
        return videoDialResp;
    }

    public void setVideoDialResp(OTOMsgProto.VideoDialResp videoDialResp) {
        this.videoDialResp = videoDialResp;
    }

    public int getFromWhere() {
        return fromWhere;
    }

    public void setFromWhere(int fromWhere) {
        this.fromWhere = fromWhere;
    }

    public WhereVideoDialResp(OTOMsgProto.VideoDialResp videoDialResp, int fromWhere) {
        this.videoDialResp = videoDialResp;
        this.fromWhere = fromWhere;
    }
}
