/*
 * Converts between chat data and MessageBean records in both directions. For outgoing messages,
 * the createMessageBeanFor* wrappers fill createMessageBean with the fields of one content type,
 * and getAudioBody, getVideobody and getImageBody turn a media entity into a JSON body. For
 * incoming messages, createMessageBean(Message) reads the numeric type from a custom extension
 * element of a Smack Message, parses the body into the matching entity, and copies its fields into
 * a bean. JSON work goes through one lazily created Gson, and bad numbers or JSON fall back to
 * defaults instead of throwing.
 */
package com.zennolio.usee.module_work.chat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zennolio.usee.module_work.chat.xmpp.messagType.AudioMessageEntity;
import com.zennolio.usee.module_work.chat.xmpp.messagType.BaseMessageEntity;
import com.zennolio.usee.module_work.chat.xmpp.messagType.ImageMessageEntity;
import com.zennolio.usee.module_work.chat.xmpp.messagType.VideoMessageEntity;
import com.zennolio.usee.module_work.chat.xmpp.packetExtension.CustomElement;
import com.zennolio.usee.module_work.entity.MessageBean;

import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;

public class MessageUtil {

    /**
     * Created on first use by getGson and reused by every later call.
     */
    private static Gson gson;

    /**
     * 创建文本类型消息的MessageBean
     *
     * @param content
     * @param toStrId
     * @param fromId
     * @return
     */
    public static MessageBean createMessageBeanForText(String content, String toStrId, String fromId) {
        // Text beans carry only content; every URL is empty, every size is 0, and tag is false.
        return createMessageBean(content, "", "", "", "",0,0,0, false, true, toStrId, fromId,BaseMessageEntity.MESSAGE_TYPE_TEXT);
    }

    public static MessageBean createMessageBeanForAudio(String audioFilePath, int duraction, String toStrId, String fromId) {
        // The recording path goes into localUrl and the duration into audioLen; the server URL
        // stays empty until it is set elsewhere.
        return createMessageBean("", "", audioFilePath,"","",duraction,0,0,false, true, toStrId, fromId,BaseMessageEntity.MESSAGE_TYPE_AUDIO);
    }

    public static MessageBean createMessageBeanForVideo(int picWidth,int picHeight,String localVideoCoverUrl,String localVideoUrl,String toStrId, String fromId,int durationSecond) {
        // The video file goes to localUrl, its cover to localCoverUrl, and durationSecond reuses
        // the audioLen slot.
        return createMessageBean("", "",localVideoUrl,"", localVideoCoverUrl,
                durationSecond,picWidth,picHeight, false, true, toStrId, fromId,BaseMessageEntity.MESSAGE_TYPE_VIDEO);
    }

    /**
     * 创建图片类型消息的MessageBean
     *
     * @param picFilepath
     * @param toStrId
     * @param fromId
     * @return
     */
    public static MessageBean createMessageBeanForImage(String picFilepath, int picWidth, int picHeight, String toStrId, String fromId) {
        // The picture file goes into localUrl; width and height are copied so a view can size the
        // image before it is uploaded.
        return createMessageBean("", "", picFilepath,"", "",0,
                picWidth, picHeight, false, true, toStrId, fromId,BaseMessageEntity.MESSAGE_TYPE_IMAGE);
    }

    /**
     * @param tag      1为本人发送
     * @param showtime
     * @param toStrId
     * @param fromId
     * @return
     */
    public static MessageBean createMessageBean(String content,String serverUrl,String localUrl,String serverCoverUrl,String localCoverUrl,int audioLen,
                                                int picWidth,int picHeight,boolean tag, boolean showtime, String toStrId, String fromId,int contentType) {
        // One timestamp serves as both the message id and the time, so two beans built in the same
        // millisecond get the same id.
        long nowTime = System.currentTimeMillis();
        MessageBean bean = new MessageBean();
        bean.setTag(tag ? 1L : 0L);
        bean.setContent(content);
        bean.setToId(toStrId);
        bean.setFormId(fromId);
        bean.setContentType(contentType);
        bean.setMessageId(nowTime + "");
        bean.setTime(nowTime);
        bean.setLocalUrl(localUrl);
        bean.setAudioLen(audioLen);
        bean.setPicWidth(picWidth);
        bean.setPicHeight(picHeight);
        bean.setUrl(serverUrl);
        bean.setLocalvideoCoverUrl(localCoverUrl);
        bean.setVideoCoverUrl(serverCoverUrl);
        return bean;
    }

    /**
     * Builds the JSON body for a message whose media is already at url.
     */
    public static String getAudioBody(String url, int duraction){
        AudioMessageEntity entity=new AudioMessageEntity(url,duraction);
        return getMessageBody(entity);
    }
    public static String getVideobody(String videoUrl,String coverUrl,int pictureWidth,int pictureHeight){
        VideoMessageEntity entity=new VideoMessageEntity(pictureWidth, pictureHeight,  coverUrl, videoUrl);
        return getMessageBody(entity);
    }
    public static String getImageBody(String url,int pictureWidth,int pictureHeight){
        ImageMessageEntity entity=new ImageMessageEntity(url,pictureWidth,pictureHeight);
        return getMessageBody(entity);
    }
    /**
     * Every branch ends in Gson.toJson, which serializes the fields of the entity's runtime class,
     * so each media type yields its own JSON object.
     */
    private static String getMessageBody(BaseMessageEntity messageEntity){
        if(messageEntity instanceof AudioMessageEntity){
            AudioMessageEntity entity=(AudioMessageEntity)messageEntity;
            return getGson().toJson(entity);
        }else if(messageEntity instanceof ImageMessageEntity){
            ImageMessageEntity entity=(ImageMessageEntity)messageEntity;
            return getGson().toJson(entity);
        }else if(messageEntity instanceof VideoMessageEntity){
            VideoMessageEntity entity=(VideoMessageEntity)messageEntity;
            return getGson().toJson(entity);
        }else{
            return getGson().toJson(messageEntity);
        }
    }

    public static MessageBean createMessageBean(Message message){

        // The extension is cast to DefaultExtensionElement; an extension of another class under
        // this name and namespace would throw ClassCastException here.
        DefaultExtensionElement defaultExtensionElement=(DefaultExtensionElement) message.getExtension(CustomElement.ELEMENT_NAME, CustomElement.NAME_SPACE);
        // Without the extension, contentType stays 0 and the switch below handles the message by
        // that value.
        String type="0";
        int contentType=0;
        if(defaultExtensionElement!=null) {
             type = defaultExtensionElement.getValue(CustomElement.ELEMENT_NAME_MSGTYPE);
             // getValue may return null or non-numeric text; string2int maps both to 0.
             contentType=string2int(type);
        }
        // Keeps only the part before '@', e.g. "u123@server/phone" becomes "u123".
        String toId=getUserId(message.getTo());
        String fromId=getUserId(message.getFrom());
        MessageBean bean=new MessageBean();
        bean.setContentType(contentType);
        // Incoming beans take the packet id, unlike outgoing beans, which use a timestamp; no time
        // is set here.
        bean.setMessageId(message.getPacketID());
        bean.setToId(toId);
        bean.setFormId(fromId);

        switch (contentType){
            case BaseMessageEntity.MESSAGE_TYPE_TEXT:
                bean.setContent(message.getBody());
                break;
            case BaseMessageEntity.MESSAGE_TYPE_IMAGE:
                ImageMessageEntity imageEntity=parseBody(message.getBody(),ImageMessageEntity.class);
                // If the body is not valid JSON for the entity, the bean keeps only its type, id
                // and addresses.
                if(imageEntity==null) break;
                bean.setPicHeight(imageEntity.getImgHeight());
                bean.setPicWidth(imageEntity.getImgWidth());
                bean.setUrl(imageEntity.getUrl());
                break;
            case BaseMessageEntity.MESSAGE_TYPE_AUDIO:
                AudioMessageEntity audioEntity=parseBody(message.getBody(),AudioMessageEntity.class);
                if(audioEntity==null) break;
                bean.setAudioLen(audioEntity.getDuration());
                // Incoming audio is flagged to play automatically.
                bean.setAutoPlay(true);
                bean.setUrl(audioEntity.getUrl());
                break;
            case BaseMessageEntity.MESSAGE_TYPE_VIDEO:
                VideoMessageEntity videoEntity=parseBody(message.getBody(),VideoMessageEntity.class);
                if(videoEntity==null) break;
                bean.setPicHeight(videoEntity.getImgHeight());
                bean.setPicWidth(videoEntity.getImgWidth());
                bean.setUrl(videoEntity.getUrl());
                // The parsed cover URL goes to the server cover field, not the local one.
                bean.setVideoCoverUrl(videoEntity.getCoverUrl());
                break;
            // these types carry no content
            case BaseMessageEntity.MESSAGE_TYPE_LOCATION:
            case BaseMessageEntity.MESSAGE_TYPE_NOTIFICATION:
            case BaseMessageEntity.MESSAGE_TYPE_FILE:
            case BaseMessageEntity.MESSAGE_TYPE_TIP:
            case BaseMessageEntity.MESSAGE_TYPE_ROBOT:
            case BaseMessageEntity.MESSAGE_TYPE_GIFT:
            case BaseMessageEntity.MESSAGE_TYPE_VOICE_CALL:
            case BaseMessageEntity.MESSAGE_TYPE_VIDEO_CALL:
            case BaseMessageEntity.MESSAGE_TYPE_CUSTOM:
                break;
            // Any numeric type not listed above is treated like text, and the raw body becomes the
            // content.
            default:
                bean.setContent(message.getBody());
                break;
        }
        return bean;
    }

    private static String getUserId(String id){
        // Edge cases: an id with no '@' is returned whole, and "@" alone splits to an empty array,
        // so "" is returned.
        String[] array=id.split("@");
        String userId="";
        if(array.length>0){
            userId=array[0];
        }
        return userId;
    }
    private static Gson getGson(){
        if(gson==null){
            gson=new Gson();
        }
        return gson;
    }
    /**
     * Returns null on JsonParseException, which includes JsonSyntaxException; a null body also
     * gives null from Gson.
     */
    private static <T> T parseBody(String body, Class<T> cls){
        try{
            return getGson().fromJson(body, cls);
        }catch(JsonParseException e){
            return null;
        }
    }
    /**
     * Any exception maps to 0, e.g. "3" gives 3, while "abc" or null give 0.
     */
    private static int string2int(String content){
        try{
            return Integer.parseInt(content);
        }catch(Exception e){
            return 0;
        }
    }
}
