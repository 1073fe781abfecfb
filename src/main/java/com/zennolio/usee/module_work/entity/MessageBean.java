/*
 * Represents one chat message or notification for a multi-type list adapter, and is Serializable
 * so it can be passed whole. Instances come from incoming protocol messages, gift send and receive
 * records, call hang-up records, conversation summaries, copies of another bean, or locally made
 * tips and question lists. Several constructors parse the JSON in content by its contentType and
 * copy out URLs, prices and notification fields. getItemType then turns contentType, tag and the
 * sender into a layout code. Constructors and getIsSend read the shared AppStatus own-user info,
 * and equality and hashing rest only on messageId.
 */
package com.zennolio.usee.module_work.entity;

import com.ixderen.module.lib.utils.DebugLog;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.DynamicCommentContentBean;
import com.zennolio.usee.module_work.GsonEntity.DynamicGiftContentBean;
import com.zennolio.usee.module_work.GsonEntity.MessageAudioContentBean;
import com.zennolio.usee.module_work.GsonEntity.MessageGiftContentBean;
import com.zennolio.usee.module_work.GsonEntity.MessageImageContentBean;
import com.zennolio.usee.module_work.GsonEntity.MessageUserBean;
import com.zennolio.usee.module_work.GsonEntity.MessageVideoCallContentBean;
import com.zennolio.usee.module_work.GsonEntity.MessageVideoContentBean;
import com.zennolio.usee.module_work.GsonEntity.SecretQuestionOrAnswerContentBean;
import com.zennolio.usee.module_work.GsonEntity.ServiceInfoBean;

import java.io.Serializable;
import java.util.List;

public class MessageBean implements MultiItemEntity, Serializable {

    /**
     * A fixed serial version keeps streams written earlier readable; changing it makes Java
     * serialization reject those streams.
     */
    private static final long serialVersionUID = -1873466608457566153L;

    /**
     * Possible values of sendStatus, which starts at STATUS_SEND_INIT and changes only through its
     * setter.
     */
    public static final int STATUS_SEND_INIT = 0;
    public static final int STATUS_SEND_SUCCESS = 1;
    public static final int STATUS_SEND_ERROR = 2;
    /**
     * Side offsets that getItemType adds to a base item type. For example, a received image gives
     * 106 + 1000 = 1106 and a sent one gives 106 + 2000 = 2106. The base types are all 101 to 108,
     * so every sum stays apart from 9998 and 9999.
     */
    public static final int ITEM_LEFT  = 1000;
    public static final int ITEM_RIGHT = 2000;
    /**
     * Base layout kinds that getItemType picks before adding a side offset.
     */
    public static final int ITEM_TYPE_TEXT = 101;
    public static final int ITEM_TYPE_GIFT = 102;
    public static final int ITEM_TYPE_VIDEO_CALL = 103;
    public static final int ITEM_TYPE_TIPS = 104;
    public static final int ITEM_TYPE_VOICE_CALL = 105;
    public static final int ITEM_TYPE_IMAGE = 106;
    public static final int ITEM_TYPE_VOICE = 107;
    public static final int ITEM_TYPE_VIDEO = 108;

    /**
     * Socket media types. Each of 120 to 161 lies inside the gift range 100 to 199, so getItemType
     * remaps them after its range checks.
     */
    public static final int MESSAGE_TYPE_PIC = 120;
    public static final int MESSAGE_TYPE_USER_PHOTO = 121;
    public static final int MESSAGE_TYPE_VIDEO = 140;
    public static final int MESSAGE_TYPE_USER_VIDEO = 141;
    public static final int MESSAGE_TYPE_VOICE = 160;
    public static final int MESSAGE_TYPE_USER_VOICE = 161;
    /**
     * getItemType returns these two as the item type as they are, with no left or right offset.
     */
    public static final int MESSAGE_TYPE_SYSTEM_TIPS = 9999;
    public static final int MESSAGE_TYPE_SYSTEM_QUESTION = 9998;
    public static final int MESSAGE_TYPE_SYS_ADMIN = 910;
    public static final int MESSAGE_TYPE_SYS_ADMIN_SYSUPDATE = 911;
    public static final int MESSAGE_TYPE_SYS_ADMIN_ENVENT = 912;
    public static final int MESSAGE_TYPE_SYS_ADMIN_FEEDBACK = 913;

    /**
     * Inclusive range treated as plain text. Values 1, 2 and 3 inside it are then turned into
     * image, voice and video items.
     */
    public static final int CONTENT_TYPE_TEXT_START = 0;
    public static final int CONTENT_TYPE_TEXT_END = 99;

    public static final int  CONTENT_TYPE_USER_START = 300;
    public static final int CONTENT_TYPE_USER_DUPLOGIN = 302;
    public static final int CONTENT_TYPE_USER_END = 399;
    public static final int CONTENT_TYPE_ROBOT_TEXT = 400;

    /**
     * Inclusive range mapped to call items. Hang-up statuses stored as contentType land here.
     */
    public static final int CONTENT_TYPE_VIDEO_START = 200;
    public static final int CONTENT_TYPE_VIDEO_CANCEL = 202;
    public static final int CONTENT_TYPE_VIDEO_TIMEOUT = 203;
    public static final int CONTENT_TYPE_VIDEO_REJECT = 205;
    public static final int CONTENT_TYPE_VIDEO_COMPLATE = 206;
    public static final int CONTENT_TYPE_VIDEO_COMPLATE_WITH_COMMENT = 221;
    public static final int CONTENT_TYPE_VIDEO_END = 299;
    public static final int CONTENT_TYPE_ROBOT_VIDEO_REJECT = 425;

    public static final int CONTENT_TYPE_GIFT_START = 100;
    public static final int CONTENT_TYPE_GIFT_END = 199;
    /**
     * Only 900 itself is matched in getItemType. The other 9xx system values defined here match no
     * branch and fall back to the text item.
     */
    public static final int CONTENT_TYPE_SYS = 900;
    public static final int MESSAGE_TYPE_SYS_OFF = 901;
    public static final int MESSAGE_TYPE_SYS_BAN = 902;
    public static final int MESSAGE_TYPE_SYS_CHARHE_SUCCESSED = 920;
    public static final int MESSAGE_TYPE_SYS_PRIZE_COIN = 921;
    public static final int MESSAGE_TYPE_SYS_PRIZE_PHONEBILL = 922;
    public static final int MESSAGE_TYPE_SYS_PRIZE_USERGIFT = 923;
    public static final int MESSAGE_TYPE_SYS_SBS_THUMBUP = 930;
    public static final int MESSAGE_TYPE_SYS_SBS_COMMENT = 931;
    public static final int MESSAGE_TYPE_SYS_SBS_REPLY = 932;
    public static final int MESSAGE_TYPE_SYS_SBS_GIFT = 933;
    public static final int MESSAGE_TYPE_SYS_SECRET_QUESTION = 940;
    public static final int MESSAGE_TYPE_SYS_SECRET_ANSWER = 941;
    /**
     * Boxed so it can be null until the row is given a key.
     */
    private Long id;
    /**
     * Sole identity key for equals and hashCode. It defaults to an empty string, so beans that
     * never set it all compare equal.
     */
    private String messageId = "";
    /**
     * Written by constructors and setIsSend, but getIsSend works its answer out from formId
     * instead of reading this field.
     */
    private boolean isSend = false;
    /***
     * @see  #CONTENT_TYPE_TEXT_START
     * @see  #CONTENT_TYPE_TEXT_END */
    private int contentType=0;
    /**
     * Protocol-based and copy constructors replace a zero time with the current clock.
     */
    private long time=0;
    private String formId="";
    private String formNickName="";
    private String formPhoto="";
    private String spend="";
    private String content="";
    private String toId="";
    private String localUrl="";
    private String url="";

    private String localvideoCoverUrl;
    private String videoCoverUrl;
    /**
     * Boxed dimensions that start at 0. The full constructor can set them to null.
     */
    private Integer picWidth=0;
    private Integer picHeight=0;
    /**
     * Filled by the voice branch as the parsed time length multiplied by 1000.
     */
    private int AudioLen;
    //视频消息 tag默认为0  为1是为语音  否则为视频
    private long tag=0;
    /**
     * Id taken from the parsed image, voice or video JSON. It stays null for other kinds.
     */
    private Long sourceId;


    /**
     * Starts at STATUS_SEND_INIT. No constructor apart from the two explicit ones moves it.
     */
    private int sendStatus=STATUS_SEND_INIT;

    private boolean isRead = false;
    /**
     * Besides its setter, it is set true by each interactive-notification branch of the protocol
     * Message constructor.
     */
    private boolean isRevoke = false;
    private boolean isInteractiveNotification = false;

    /**
     * Defaults mean free, not secret and paid. Only the image and video branches overwrite free,
     * paid and price, and only the image branch sets secret.
     */
    private boolean free=true;
    private boolean secret=false;
    private boolean paid=true;
    private Integer price=0;
    private String tempUrl="";
    private boolean autoPlay=false;
    private int sex;
    /**
     * Copied from AppStatus.realDestId when a protocol Message is converted.
     */
    private long realDestId;
    /**
     * For a received gift this is the sender's income. For a sent gift it is the sum of normal and
     * system coins spent.
     */
    private long consumeCoin;

    //动态id
    private long momentId;

    //消息类型
    private int type;

    //评论消息 动态内容
    private String momentContent;

    //评论id
    private long commentId;

    //评论内容
    private String commentContent;

    //评论 或者 秘密问题 内容
    private String dynamicContent;
    //秘密问题 邀请的问题ID
    private long questionId;

    //秘密问题 回答的答案
    private long answerId;

    //自定义消息
    private Integer customMsg=0;
    /**
     * Shares its field with getIsInteractiveNotification and setIsInteractiveNotification, so
     * either pair reads and writes the same flag.
     */
    public boolean isInteractiveNotification() {
        return isInteractiveNotification;
    }

    public void setInteractiveNotification(boolean interactiveNotification) {
        isInteractiveNotification = interactiveNotification;
    }

    /**
     * Chooses the adapter layout in four stages: a range check on contentType, a tag override,
     * overrides for 1, 2 and 3 and for socket media types, then a side offset. For example,
     * contentType 206 with tag 1, sent by another user, gives 103, then 105, then 105 + 1000 =
     * 1105.
     */
    @Override
    public int getItemType() {

        // Any contentType matched by no branch, such as 500 or 931, keeps this text default.
        int itemType = ITEM_TYPE_TEXT;
        // Also matches the socket media types 120 to 161; getSocketItemType corrects those later.
        if(contentType>= CONTENT_TYPE_GIFT_START&& contentType<= CONTENT_TYPE_GIFT_END){
            itemType = ITEM_TYPE_GIFT;
        }else if(contentType>= CONTENT_TYPE_VIDEO_START&& contentType<= CONTENT_TYPE_VIDEO_END){
            itemType = ITEM_TYPE_VIDEO_CALL;
        }else if(contentType>= CONTENT_TYPE_USER_START && contentType<= CONTENT_TYPE_USER_END){
            itemType = ITEM_TYPE_TEXT;
        }else if((contentType>= CONTENT_TYPE_TEXT_START && contentType<= CONTENT_TYPE_TEXT_END)  || contentType==CONTENT_TYPE_ROBOT_TEXT){
            itemType = ITEM_TYPE_TEXT;
        }else if(contentType== CONTENT_TYPE_ROBOT_VIDEO_REJECT){
            itemType = ITEM_TYPE_VIDEO_CALL;
        }else if(contentType== CONTENT_TYPE_SYS){
            itemType = ITEM_TYPE_TEXT;
        }else if(contentType==MESSAGE_TYPE_SYSTEM_TIPS){
            return  MESSAGE_TYPE_SYSTEM_TIPS;
        }else if(contentType==MESSAGE_TYPE_SYSTEM_QUESTION){
            return  MESSAGE_TYPE_SYSTEM_QUESTION;
        }

        // Overrides whatever range result came before, for example a gift, as long as no later
        // step replaces it.
        if(tag==1){
            itemType = ITEM_TYPE_VOICE_CALL;
        }
        // Runs after the tag check, so contentType 1 with tag 1 still gives an image item.
        if(contentType==1){
            itemType = ITEM_TYPE_IMAGE;
        }else if(contentType ==2){
            itemType = ITEM_TYPE_VOICE;
        }else if(contentType ==3){
            itemType = ITEM_TYPE_VIDEO;
        }

        // Must run after the range chain. Otherwise 120, 140 and 160 would stay gift items,
        // because they fall inside 100 to 199.
        itemType = getSocketItemType(itemType);

        // Side comes from getIsSend, which compares formId with the current user.
        if(!getIsSend()) {
            return itemType+ITEM_LEFT;
        } else {
            return itemType+ITEM_RIGHT;
        }
    }

    /**
     * Returns itemType unchanged unless contentType is one of the six socket picture, voice or
     * video types.
     */
    private int getSocketItemType(int itemType) {
        if(contentType==MESSAGE_TYPE_PIC || contentType==MESSAGE_TYPE_USER_PHOTO){
            itemType = ITEM_TYPE_IMAGE;
        }else if(contentType ==MESSAGE_TYPE_VOICE || contentType ==MESSAGE_TYPE_USER_VOICE){
            itemType = ITEM_TYPE_VOICE;
        }else if(contentType ==MESSAGE_TYPE_VIDEO || contentType ==MESSAGE_TYPE_USER_VIDEO){
            itemType = ITEM_TYPE_VIDEO;
        }
        return itemType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * The result depends only on whether formId equals the current user's id turned into a string.
     * A bean whose formId is the empty default counts as received.
     */
    public boolean getIsSend() {
        if(("" +AppStatus.ownUserInfo.getUserId()).equals(formId)){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Stores the flag, which only the full and partial constructors read. getItemType and the copy
     * constructor use getIsSend instead.
     */
    public void setIsSend(boolean send) {
        isSend = send;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getFormNickName() {
        return formNickName;
    }

    public void setFormNickName(String formNickName) {
        this.formNickName = formNickName;
    }

    public String getFormPhoto() {
        return formPhoto;
    }

    public void setFormPhoto(String formPhoto) {
        this.formPhoto = formPhoto;
    }

    public String getSpend() {
        return spend;
    }

    public void setSpend(String spend) {
        this.spend = spend;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public boolean getIsRevoke() {
        return isRevoke;
    }

    public void setIsRevoke(boolean revoke) {
        isRevoke = revoke;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(Integer picWidth) {
        this.picWidth = picWidth;
    }

    public Integer getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(Integer picHeight) {
        this.picHeight = picHeight;
    }

    public int getAudioLen() {
        return AudioLen;
    }

    public void setAudioLen(int audioLen) {
        AudioLen = audioLen;
    }

    public String getLocalvideoCoverUrl() {
        return localvideoCoverUrl;
    }

    public void setLocalvideoCoverUrl(String localvideoCoverUrl) {
        this.localvideoCoverUrl = localvideoCoverUrl;
    }

    public String getVideoCoverUrl() {
        return videoCoverUrl;
    }

    public void setVideoCoverUrl(String videoCoverUrl) {
        this.videoCoverUrl = videoCoverUrl;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isSecret() {
        return secret;
    }

    public void setSecret(boolean secret) {
        this.secret = secret;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    /**
     * Reads the same field as isFree. getSecret and getPaid below mirror isSecret and isPaid in
     * the same way.
     */
    public boolean getFree() {
        return free;
    }


    public boolean getSecret() {
        return secret;
    }


    public boolean getPaid() {
        return paid;
    }


    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * Leaves contentType at 0, so the row renders as a plain text item.
     */
    public MessageBean(long createTime,  String content) {
        this.time=createTime;
        this.content=content;
    }

    public MessageBean() {
    }

    /**
     * Assigns the given values directly, so null strings replace the empty-string defaults. Fields
     * it does not take keep their initializers.
     */
    public MessageBean(Long id, String messageId, boolean isSend, int contentType, long time, String formId,
                       String formNickName, String formPhoto, String spend, String content, String toId,
                       int sendStatus, boolean isRead,boolean isRevoke) {
        this.id = id;
        this.messageId = messageId;
        this.isSend = isSend;
        this.contentType = contentType;
        this.time = time;
        this.formId = formId;
        this.formNickName = formNickName;
        this.formPhoto = formPhoto;
        this.spend = spend;
        this.content = content;
        this.toId = toId;
        this.sendStatus = sendStatus;
        this.isRead = isRead;
        this.isRevoke = isRevoke;
    }



    /**
     * Sets every stored field in argument order with no checks or fallbacks. A zero time stays
     * zero here, unlike in the protocol constructors.
     */
    public MessageBean(Long id, String messageId, boolean isSend, int contentType, long time, String formId,
                       String formNickName, String formPhoto, String spend, String content, String toId,
                       String localUrl, String url, String localvideoCoverUrl, String videoCoverUrl,
                       Integer picWidth, Integer picHeight, int audioLen, long tag, int sendStatus,
                       boolean isRead, boolean isInteractiveNotification, int sex,Integer customMsg, Long sourceId,boolean isRevoke,
                        boolean free, boolean secret, boolean paid,Integer price,  int type, long momentId,
                       String momentContent, long commentId, String commentContent, String dynamicContent, String tempUrl,boolean autoPlay,
                       long questionId,long answerId,long realDestId,long consumeCoin) {

        this.id = id;
        this.messageId = messageId;
        this.isSend = isSend;
        this.contentType = contentType;
        this.time = time;
        this.formId = formId;
        this.formNickName = formNickName;
        this.formPhoto = formPhoto;
        this.spend = spend;
        this.content = content;
        this.toId = toId;
        this.localUrl = localUrl;
        this.url = url;
        this.localvideoCoverUrl = localvideoCoverUrl;
        this.videoCoverUrl = videoCoverUrl;
        this.picWidth = picWidth;
        this.picHeight = picHeight;
        AudioLen = audioLen;
        this.tag = tag;
        this.sendStatus = sendStatus;
        this.isRead = isRead;
        this.isInteractiveNotification = isInteractiveNotification;
        this.sex = sex;
        this.customMsg=customMsg;
        this.sourceId = sourceId;
        this.isRevoke = isRevoke;

        this.free=free;
        this.secret=secret;
        this.paid=paid;
        this.price=price;
        this.type = type;
        this.momentId = momentId;
        this.momentContent = momentContent;
        this.commentId = commentId;
        this.commentContent = commentContent;
        this.dynamicContent = dynamicContent;
        this.tempUrl=tempUrl;
        this.autoPlay = autoPlay;
        this.questionId = questionId;
        this.answerId = answerId;
        this.realDestId = realDestId;
        this.consumeCoin = consumeCoin;
    }

    /**
     * Converts an incoming message. It first parses the JSON content for media and notification
     * types, then sets the common fields. The current user is the receiver, and isSend is false.
     */
    public MessageBean( OTOMsgProto.Message msg){
        this.content=msg.getContent();
        this.contentType=msg.getType();

        DebugLog.e("TAG","收到 消息：消息内容："+content);
        if(contentType==MESSAGE_TYPE_PIC || contentType==MESSAGE_TYPE_USER_PHOTO){
            //图片
            MessageImageContentBean bean = new Gson().fromJson(content , MessageImageContentBean.class);
            // free and secret arrive as 1 or other integers. Only 1 counts as true.
            free=bean.getFree()==1;
            paid=bean.isPaid();
            price=bean.getSecretPhotoPrice();
            url=bean.getImgAddress();
            secret = bean.getSecret()==1;
            sourceId = bean.getId();
        }else if(contentType==MESSAGE_TYPE_VOICE || contentType==MESSAGE_TYPE_USER_VOICE){
            //语音
            DebugLog.e("TAG","收到一条语音消息：消息内容："+content);
            // Incoming voice messages are flagged to start playing on their own.
            autoPlay=true;
            MessageAudioContentBean bean = new Gson().fromJson(content , MessageAudioContentBean.class);
            url=bean.getVoiceUrl();
            // The parsed length is scaled by 1000 and cast to int. For example, a length of 3
            // becomes 3000.
            AudioLen = (int)(bean.getTimeLength()*1000L);
            sourceId = bean.getId();
        }else if(contentType==MESSAGE_TYPE_VIDEO || contentType==MESSAGE_TYPE_USER_VIDEO){
            //视频
            MessageVideoContentBean bean = new Gson().fromJson(content , MessageVideoContentBean.class);
            free=bean.getFree()==1;
            paid=bean.isPaid();
            price=bean.getPrice();
            url=bean.getVideoUrl();
            videoCoverUrl=bean.getVideoPhotoUrl();
            sourceId = bean.getId();
        }else if(contentType==MESSAGE_TYPE_SYS_SBS_THUMBUP || contentType==MESSAGE_TYPE_SYS_SBS_COMMENT
                || contentType==MESSAGE_TYPE_SYS_SBS_REPLY){
            //动态评论
            DynamicCommentContentBean bean = new Gson().fromJson(content , DynamicCommentContentBean.class);
            // Like, comment and reply notifications take the sender's name, photo and sex from the
            // JSON instead of the protocol header.
            this.type = bean.getType();
            this.momentId = bean.getMomentId();
            this.momentContent = bean.getMomentContent();
            this.commentId = bean.getCommentId();
            this.commentContent = bean.getCommentContent();
            this.dynamicContent = bean.getContent();
            this.formNickName = bean.getSrcName();
            this.formPhoto = bean.getSrcHeadImg();
            this.sex = bean.getSrcSex();
            this.isInteractiveNotification = true;
            this.isRevoke = true;
        }else if(contentType== MESSAGE_TYPE_SYS_SBS_GIFT){
            //动态礼物
            DynamicGiftContentBean bean = new Gson().fromJson(content , DynamicGiftContentBean.class);
            this.momentId = bean.getMomentId();
            // content is replaced by Gson's serialization of the parsed bean, so later readers see
            // it in Gson's own form.
            this.content = new Gson().toJson(bean);
            this.formNickName = bean.getSrcUser().getNickName();
            this.formPhoto = bean.getSrcUser().getSmallImage();
            this.sex = bean.getSrcUser().getSex();
            this.isInteractiveNotification = true;
            this.isRevoke = true;
        }else if (contentType == MESSAGE_TYPE_SYS_SECRET_QUESTION ||
                contentType == MESSAGE_TYPE_SYS_SECRET_ANSWER ){
            //秘密问题 提问或回答 通知
            SecretQuestionOrAnswerContentBean bean = new Gson().fromJson(content , SecretQuestionOrAnswerContentBean.class);
            // Here momentId holds the source id from the question or answer payload.
            this.type = bean.getType();
            this.formNickName = bean.getSrcName();
            this.formPhoto = bean.getSrcHeadImg();
            this.sex = bean.getSrcSex();
            this.momentId = bean.getSrcId();
            this.questionId = bean.getQuestionId();
            this.dynamicContent = bean.getContent();
            this.answerId = bean.getAnswerId();
            this.url = bean.getVoice_url();

            this.isInteractiveNotification = true;
            this.isRevoke = true;
        }

        // A zero create time falls back to the current clock.
        this.time=msg.getCreateTime();
        if(time==0){
            time=System.currentTimeMillis();
        }

        // The own-user id and message id are stringified by concatenation. formId comes from the
        // sender id, so getIsSend is true only for the user's own echoes.
        this.toId= AppStatus.ownUserInfo.getUserId()+"";
        messageId =""+msg.getId();
        isSend=false;
        formId=msg.getSrcId()+"";
        tag=msg.getTag();
        // Taken from shared app state at the moment of conversion, not from the message.
        this.realDestId = AppStatus.realDestId;
    }
    /**
     * Received gift: builds a small JSON content holding the gift id and quantity. messageId comes
     * from the record, and the current user is the receiver.
     */
    public MessageBean(OTOMsgProto.SendGiftMsg msg){
        MessageGiftContentBean bean=new MessageGiftContentBean();
        bean.setGiftId(msg.getGiftId());
        bean.setQuantity(msg.getQuantity());
        this.content = new Gson().toJson(bean);
        this.consumeCoin=msg.getIncome();
        this.isSend=false;
        // Using the gift range start makes getItemType choose the gift layout.
        this.contentType=CONTENT_TYPE_GIFT_START;
        this.time= msg.getCreateTime();
        if(time==0){
            time=System.currentTimeMillis();
        }

        this.toId=AppStatus.ownUserInfo.getUserId()+"";
        this.formId=msg.getSrcUser().getId()+"";
        this.formNickName = msg.getSrcUser().getNickName();
        this.messageId = msg.getMessageId() + "";

    }
    /**
     * Sent-gift response: the current user is the sender and destUser is the receiver. The
     * sender's nickname comes from the response.
     */
    public MessageBean(OTOMsgProto.SendGiftResp resp){
        MessageGiftContentBean bean=new MessageGiftContentBean();
        bean.setGiftId(resp.getGiftId());
        bean.setQuantity(resp.getQuantity());
        // Total spend adds both coin kinds. For example, 30 normal and 20 system coins give 50.
        this.consumeCoin=resp.getConsumeCoin()+resp.getConsumeSysCoin();
        this.content = new Gson().toJson(bean);
        this.isSend=true;
        this.contentType=CONTENT_TYPE_GIFT_START;
        this.time=resp.getCreateTime();
        if(time==0){
            time=System.currentTimeMillis();
        }
        this.toId=resp.getDestUser().getId()+"";
        this.formId=AppStatus.ownUserInfo.getUserId()+"";
        this.formNickName = resp.getSrcUser().getNickName();
        this.messageId = resp.getMessageId() + "";


    }
    /**
     * Hang-up record: stores duration, consumption, revenue and the payer flag as JSON. isCaller
     * decides which side is sender and receiver.
     */
    public MessageBean(OTOMsgProto.VideoHangupMsg msg){
        MessageVideoCallContentBean bean = new MessageVideoCallContentBean();
        bean.setDuring(msg.getDuration());
        bean.setSrcConsume(msg.getConsume());
        bean.setDestRevenue(msg.getRevenue());
        bean.setFreePayer(msg.getIsPayer());

        this.content = new Gson().toJson(bean);
        this.isSend=msg.getIsCaller();
        this.time=msg.getCreateTime();
        if(time==0){
            time=System.currentTimeMillis();
        }
        if(msg.getIsCaller()){
            this.toId=msg.getDestUser().getId()+"";
            this.formId=AppStatus.ownUserInfo.getUserId()+"";
        }else{
            this.toId=AppStatus.ownUserInfo.getUserId()+"";
            this.formId=msg.getSrcUser().getId()+"";
        }
        // The hang-up status becomes contentType. A status such as 206 falls in the 200 to 299
        // range and renders as a call item.
        this.contentType= msg.getStatus();

        this.messageId = msg.getMessageId() + "";
        // Voice calls get tag 1, so getItemType turns them into voice-call items.
        this.tag=msg.getIsVoice()?1:0;

    }
    /**
     * Copies only content, type, time and tag from a conversation summary. messageId stays empty,
     * so all such beans compare equal.
     */
    public MessageBean(MessageUserBean.DataBean.MaxMessageBean bean) {
        this.content = bean.getContent();
        this.contentType=bean.getType();
        this.time=bean.getCreateTime();
        this.tag=bean.getTag();
    }

    /**
     * Local system tip. getItemType returns 9999 for it without a side offset.
     */
    public MessageBean( String content) {
        super();
        this.contentType = MESSAGE_TYPE_SYSTEM_TIPS;
        this.time = System.currentTimeMillis();
        this.content = content ;
    }

    /**
     * Serializes the list as JSON into content under the system question type, timestamped now.
     */
    public MessageBean(List<ServiceInfoBean.ListBean> list) {
        super();
        this.contentType = MESSAGE_TYPE_SYSTEM_QUESTION;
        this.time = System.currentTimeMillis();
        this.content = new Gson().toJson(list);
    }

    /**
     * Partial copy: id, price, free, secret, paid, sourceId, read, revoke and notification fields,
     * realDestId and AudioLen are not copied and keep their defaults.
     */
    public MessageBean(MessageBean msg) {
        this.content = msg.getContent();
        this.consumeCoin = msg.getConsumeCoin();
        // Takes the derived sender check, not the source's stored flag.
        this.isSend = msg.getIsSend();
        this.contentType = msg.getContentType();
        this.time = msg.getTime();
        if(time==0){
            time=System.currentTimeMillis();
        }
        this.toId = msg.getToId();
        this.formId = msg.getFormId();
        this.messageId = msg.getMessageId();
        this.formNickName = msg.getFormNickName();
        this.localUrl =msg.getLocalUrl();
        this.localvideoCoverUrl = msg.getLocalvideoCoverUrl();
        this.picHeight = msg.getPicHeight();
        this.picWidth = msg.getPicWidth();
        this.sex = msg.getSex();
        this.tag = msg.getTag();
        this.tempUrl = msg.getTempUrl();
        this.type = msg.getType();
        this.url = msg.getUrl();
        this.videoCoverUrl = msg.getVideoCoverUrl();
    }

    public long getRealDestId() {
        return realDestId;
    }

    public void setRealDestId(long realDestId) {
        this.realDestId = realDestId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMomentId() {
        return momentId;
    }

    public void setMomentId(long momentId) {
        this.momentId = momentId;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getDynamicContent() {
        return dynamicContent;
    }

    public void setDynamicContent(String dynamicContent) {
        this.dynamicContent = dynamicContent;
    }

    public boolean getIsInteractiveNotification() {
        return isInteractiveNotification;
    }

    public void setIsInteractiveNotification(boolean isInteractiveNotification) {
        this.isInteractiveNotification = isInteractiveNotification;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public long getConsumeCoin() {
        return consumeCoin;
    }

    public void setConsumeCoin(long consumeCoin){
        this.consumeCoin=consumeCoin;
    }

    /**
     * Two beans are equal when the other's messageId is non-null and equals this one's. Other
     * fields play no part, so a copy with the same id replaces the original in hashed collections.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof  MessageBean && obj!=null){
            MessageBean msg=(MessageBean)obj;

            // A null id on the argument never matches, even if this bean's id is also null.
            if(msg.messageId==null){
                return false;
            }
            if(msg.messageId.equals(this.messageId)){
                return true ;
            }
        }
        return false ;
    }

    /**
     * Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return messageId == null ? 0 : messageId.hashCode();
    }

    /**
     * Boxed flag that defaults to 0 and is set only by the full constructor or this setter.
     */
    public Integer getCustomMsg() {
        return customMsg;
    }

    public void setCustomMsg(Integer customMsg) {
        this.customMsg = customMsg;
    }
}
