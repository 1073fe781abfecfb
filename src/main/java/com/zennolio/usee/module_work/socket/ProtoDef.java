package com.zennolio.usee.module_work.socket;

/**
 * socket protocol message IDs
 */
public class ProtoDef {

    //user login request
    public static final int UserLoginReq_ID  = 10001;


    /**
     *  0 for system message
     *  1 for Unread Message News
     * */

    public static final int SYSTEM_MESSAGE_ID = 0;
    /**
     * These two are message type values, not packet IDs. The value 1 is also used by HeartBeat_ID.
     */
    public static final int UNREAD__ADNAMIC_MESSAGE_ID = 1;


    //user log-in response
    public static final int UserLoginResp_ID  = 20001;

    //send message request
    public static final int SendMessageReq_ID  = 10002;


    //send message response
    public static final int SendMessageResp_ID  = 20002;


    //send message message sent
    public static final int MessageResp_ID  = 30002;

    //video dialing request
    public static final int VideoDialReq_ID  = 10003;


    //video dialing response
    public static final int VideoDialResp_ID  = 20003;


    //video dialing message
    public static final int VideoDialMsg_ID  = 30003;

    //video dialing processing request
    public static final int VideoDialHandleReq_ID  = 10004;


    //video dialing processing response
    public static final int VideoDialHandleResp_ID  = 20004;


    //video calling processing messages
    public static final int VideoDialHandleMsg_ID  = 30004;


    //video hanging up the request
    public static final int VideoHangupReq_ID  = 10005;


    //video hanging up the response
    public static final int VideoHangupResp_ID  = 20005;


    //video hanging up message
    public static final int VideoHangupMsg_ID  = 30005;

    //sending gift request
    public static final int SendGiftReq_ID  = 10006;


    //sending gift response
    public static final int SendGiftResp_ID  = 20006;


    //sending gift message
    public static final int SendGiftMsg_ID  = 30006;

    //video chat commenting interface
    public static final int VIDEOCHATCOMMENTREQ_ID  = 10007;

    //user follow request
    public static final int FollowUserReq_ID  = 10008;


    //user follow response
    public static final int FollowUserResp_ID  = 20008;


    //follow user message
    public static final int UserFollowMsg_ID  = 30008;


    //cancel following request
    public static final int UnFollowUserReq_ID  = 10009;


    //cancel following response
    public static final int UnFollowUserResp_ID  = 20009;


    //put unique device_token request
    public static final int PUT_DEVICE_TOKEN_REQ_ID  = 10010;


    //update the latest news record request
    public static final int UPDATEREADMESSAGEREQ_ID  = 10011;


    //update the latest news record response
    public static final int UPDATEREADMESSAGERESP_ID  = 20011;


    /**
     * Put setting request. Requests use 10000+n and their responses use 20000+n, so this one pairs
     * with 20012.
     */
    public static final int PUTSETTINGREQ_ID  = 10012;


    public static final int PUTSETTINGRESP_ID  = 20012;


    /**
     * Get setting request, paired with response 20013.
     */
    public static final int GETSETTINGREQ_ID  = 10013;


    public static final int GETSETTINGRESP_ID  = 20013;


    //robot call request processing interface
    public static final int RobotVideoInviteHandleReq_ID  = 10014;


    //robot call request handling interface response
    public static final int RobotVideoInviteHandleResp_ID  = 20014;


    //user reports location information interface
    public static final int PutUserLocationReq_ID  = 10016;


    //user reports location information interface response
    public static final int PutUserLocationResp_ID  = 20016;

    //user sign interface
    public static final int USER_SIGN_REQ_ID = 10015;
    /**
     * The sign pair (10015/20015) sits after 10016 in this file. Only the numeric value matters,
     * not the order here.
     */
    public static final int USER_SIGN_RESP_ID = 20015;

    //reply robot interface
    public static final int REPLYROBOTREQ_ID  = 10017;


    //storage message records interface
    public static final int STOREMESSAGEREQ_ID  = 10018;


    /**
     * Response to the store message request 10018.
     */
    public static final int STOREMESSAGERESP_ID  = 20018;


    //Get off-line message interface
    public static final int OFF_LINE_MESSAGE_ID  = 10019;

    //decrease free text
    public static final int DECREASEFREETEXTREQ_ID  = 10020;
    /**
     * Response to 10020.
     */
    public static final int DECREASEFREETEXTRESP_ID  = 20020;

    //invite game
    public static final int INVITEGAMEREQ_ID  = 10021;
    /**
     * Response to 10021.
     */
    public static final int INVITEGAMERESP_ID  = 20021;

    //answer game invitation
    public static final int ANSWERGAMEINVITATIONREQ_ID  = 10022;
    /**
     * Response to 10022.
     */
    public static final int ANSWERGAMEINVITATIONRESP_ID  = 20022;

    //cancel game
    public static final int CANCELGAMEREQ_ID  = 10023;
    /**
     * Response to 10023.
     */
    public static final int CANCELGAMERESP_ID  = 20023;


    //heartbeat packet
    public static final int HeartBeat_ID  = 1;


    //broadcast message
    public static final int BroadCastMsg_ID  = 33000;

    /**
     * Gift broadcasts share the 33xxx range with the other broadcasts, starting at 33000.
     */
    public static final int SEND_GIFT_BROADCAST_ID  = 33001;

    public static final int SEND_GIFT_BROADCAST_ID2  = 33002;

    // VIP BROADCAST
    public static final int VIP_BROADCAST_ID  = 33003;

    // COIN BROADCAST
    public static final int COIN_BROADCAST_ID  = 33004;

    // LOGIN BROADCAST
    public static final int LOGIN_BROADCAST_ID  = 33005;

    //coin not enough
    public static final int CoinLackMsg_ID  = 31001;

    /**
     * Per-tick video consumption and revenue messages sit in the 31xxx range with CoinLackMsg_ID.
     */
    public static final int VideoTickConsumeMsg  = 31002;

    public static final int VideoTickRevenueMsg  = 31003;

    /**
     * 31005-31007 are pushed robot video invite messages. There is no 31004 here.
     */
    public static final int ROBOT_VIDEO_INVITE  = 31005;
    public static final int ROBOT_VIDEO_INVITE_ANCHOR  = 31006;
    public static final int ROBOT_VIDEO_INVITE_CANCEL  = 31007;

    /**
     * Coin lack message for games, next to the video one at 31001.
     */
    public static final int GAMECOINLACKMSG_ID  = 31008;

    /**
     * 32001-32005 are pushed account and session messages.
     */
    public static final int LEVELUPMSG_ID  = 32002;

    public static final int OfflineMsg  = 32005;

    public static final int UserBannedMsg_ID  = 32003;


    public static final int UserForceHungupMsg_ID  = 32004;


    //user reconnection is successful
    public static final int UserReconnectMsg_ID  = 32001;


    /**
     * 30021-30023 are pushed game messages that match the game requests 10021-10023.
     */
    public static final int INVITEGAMEMSG_ID  = 30021;


    public static final int ANSWERGAMEINVITATIONMSG_ID  = 30022;


    public static final int GAMEFINISHMSG_ID  = 30023;
    //balance changed
    public static final int BalanceUpdateMsg  = 30026;

}
