/*
 * Holds one one-to-one call request between two users: flags for the local side, a price, and a
 * snapshot of the source and destination users. The constructor copies the fields it needs from
 * two OTOMsgProto.User messages into the nested User type, which is Serializable together with
 * this class. The constructor leaves isforAnchor, videoUrl, robotKey and expiry at their defaults,
 * so callers assign them afterwards.
 */
package com.zennolio.usee.module_work.entity;

import com.zennolio.usee.module_common.OTOMsgProto;

import java.io.Serializable;

public class OTOBean implements Serializable {
    public boolean isforAnchor=false;
    public boolean isFollowing=false;
    public boolean isPayer=false; //付费方
    /**
     * Copied straight from the constructor argument; nothing here converts or checks it.
     */
    public long price=0;
    public String videoUrl=null;

    public String robotKey;
    /**
     * A non-static inner class, so every User keeps a hidden reference to the OTOBean that created
     * it, and serializing a User also serializes that enclosing bean.
     */
    public class User implements Serializable{
        long id=0L;
        String nickName="";
        String smallImage="";
        String bigImage="";
        String anchorTag="";
        int age=0;
        int sex=0;
        int height=0;
        /**
         * Not among the constructor parameters, so it stays "" unless its setter is called;
         * registerChannel and registerChannelId behave the same way.
         */
        String constellation="";
        String country="";
        String realName="";
        String mobile="";
        int fansQuantity=0;
        int level=0;
        int connectRate=0;
        long chatPrice=0;
        int anchor=0;//主播
        String registerChannel="";
        String registerChannelId="";
        int language=0;
        //语音
        long voiceChatPrice=0;
        boolean voiceChatOpen=false;

        /**
         * The parameter order differs from the field order (anchor comes second, then roughly
         * alphabetical). Many neighbouring parameters share a type, so swapping two of them still
         * compiles and silently stores values in the wrong fields.
         */
        public User(long id, int anchor, int age, String anchorTag, String bigImage, long chatPrice, int connectRate, String country, int fansQuantity, int height, int language, int level, String mobile, String nickName, String realName, int sex, String smallImage, boolean voiceChatOpen, long voiceChatPrice){
            this.id=id;
            this.anchor=anchor;
            this.age=age;
            this.anchorTag=anchorTag;
            this.bigImage=bigImage;
            this.chatPrice=chatPrice;
            this.connectRate=connectRate;
            this.country=country;
            this.fansQuantity=fansQuantity;
            this.height=height;
            this.language=language;
            this.level=level;
            this.mobile=mobile;
            this.nickName=nickName;
            this.realName=realName;
            this.sex=sex;
            this.smallImage=smallImage;
            this.voiceChatOpen=voiceChatOpen;
            this.voiceChatPrice=voiceChatPrice;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public void setSmallImage(String smallImage) {
            this.smallImage = smallImage;
        }

        public String getBigImage() {
            return bigImage;
        }

        public void setBigImage(String bigImage) {
            this.bigImage = bigImage;
        }

        public String getAnchorTag() {
            return anchorTag;
        }

        public void setAnchorTag(String anchorTag) {
            this.anchorTag = anchorTag;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getSex() {
            return sex;
        }

        public void setSex_(int sex_) {
            this.sex= sex_;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getFansQuantity() {
            return fansQuantity;
        }

        public void setFansQuantity(int fansQuantity) {
            this.fansQuantity = fansQuantity;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getConnectRate() {
            return connectRate;
        }

        public void setConnectRate(int connectRate) {
            this.connectRate = connectRate;
        }

        public long getChatPrice() {
            return chatPrice;
        }

        public void setChatPrice(long chatPrice) {
            this.chatPrice = chatPrice;
        }

        public int getAnchor() {
            return anchor;
        }

        public void setAnchor(int anchor) {
            this.anchor = anchor;
        }

        public String getRegisterChannel() {
            return registerChannel;
        }

        public void setRegisterChannel(String registerChannel) {
            this.registerChannel = registerChannel;
        }

        public String getRegisterChannelId() {
            return registerChannelId;
        }

        public void setRegisterChannelId(String registerChannelId) {
            this.registerChannelId = registerChannelId;
        }

        public int getLanguage() {
            return language;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public long getVoiceChatPrice() {
            return voiceChatPrice;
        }

        public void setVoiceChatPrice(long voiceChatPrice) {
            this.voiceChatPrice = voiceChatPrice;
        }

        public boolean isVoiceChatOpen() {
            return voiceChatOpen;
        }

        public void setVoiceChatOpen(boolean voiceChatOpen) {
            this.voiceChatOpen = voiceChatOpen;
        }
    }

    public long expiry;
    public User srcUser;
    public User destUser;
    public boolean isRobot;
    public boolean isRequest;
    public boolean isVoice;


    /**
     * Both proto users are dereferenced at once, so passing null for either throws
     * NullPointerException before any field is set.
     */
    public OTOBean(OTOMsgProto.User srcUser1, OTOMsgProto.User destUser1, boolean isPayer, long price, boolean isRequest, boolean isVoice, boolean isRobot, boolean isFollowing){
        // Called inside the outer constructor, so the new User's enclosing instance is this bean.
        // The arguments follow the User constructor's parameter order, not the field order.
        srcUser=new User(srcUser1.getId(),srcUser1.getAnchor(),srcUser1.getAge(),srcUser1.getAnchorTag(),srcUser1.getBigImage(),srcUser1.getChatPrice(),srcUser1.getConnectRate(),srcUser1.getCountry(),srcUser1.getFansQuantity(),srcUser1.getHeight(),srcUser1.getLanguage(),srcUser1.getLevel(),srcUser1.getMobile(),srcUser1.getNickName(),srcUser1.getRealName(),srcUser1.getSex(),srcUser1.getSmallImage(),srcUser1.getVoiceChatOpen(),srcUser1.getVoiceChatPrice());
        // Built with exactly the same argument order as srcUser; keep the two lines in step when
        // fields are added.
        destUser=new User(destUser1.getId(),destUser1.getAnchor(),destUser1.getAge(),destUser1.getAnchorTag(),destUser1.getBigImage(),destUser1.getChatPrice(),destUser1.getConnectRate(),destUser1.getCountry(),destUser1.getFansQuantity(),destUser1.getHeight(),destUser1.getLanguage(),destUser1.getLevel(),destUser1.getMobile(),destUser1.getNickName(),destUser1.getRealName(),destUser1.getSex(),destUser1.getSmallImage(),destUser1.getVoiceChatOpen(),destUser1.getVoiceChatPrice());
        this.isRequest=isRequest;
        this.isVoice=isVoice;
        this.isRobot=isRobot;
        this.isFollowing=isFollowing;
        this.isPayer=isPayer;
        this.price=price;
    }

}
