/*
 * Serializable record of one chat contact: identity, display name and avatar, last message preview
 * and time, unread counts, last and read message ids, and several flags, with a getter and setter
 * per field. Objects come from the no-argument constructor, from a full constructor taking every
 * field, or from a short one for identity, name, avatar and the anchor flag. Any field not set
 * keeps the default declared below.
 */
package com.zennolio.usee.module_work.entity;

import java.io.Serializable;

public class ContactBean implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 8081531048853927186L;
	/**
	 * Boxed, so it is null until set, unlike the primitive fields.
	 */
	private Long Id;
    private String nickName = "";
    private String headImg = "";
    private String lastMessage = "";
    /**
     * The time is kept as a string, starting at "0" rather than empty.
     */
    private String lastMessageTime = "0";
    private int unReadMessageCount = 0;
    private String userId = "";
	private String friendId = "";
	private boolean hasVideoCall = false;
	private boolean isAnchor = false;
	private boolean isOpenVoice = false;
	/**
	 * Both message ids start at -1 until set.
	 */
	private long lastMessageId = -1;
	private long readMessageId = -1;
	private int unReadDynamicMessageCount = 0;
	/**
	 * Boxed Integer starting at 0; setCustomMsg can store null, which getCustomMsg then returns as
	 * it is.
	 */
	private Integer customMsg = 0;

	public ContactBean() {
		super();
	}

	/**
	 * Assigns each parameter to the field of the same name, in declaration order; no value is
	 * checked.
	 */
	public ContactBean(Long Id, String nickName, String headImg, String lastMessage, String lastMessageTime, int unReadMessageCount, String userId, String friendId, boolean hasVideoCall, boolean isAnchor, boolean isOpenVoice, long lastMessageId, long readMessageId, int unReadDynamicMessageCount, Integer customMsg) {
		this.Id = Id;
		this.nickName = nickName;
		this.headImg = headImg;
		this.lastMessage = lastMessage;
		this.lastMessageTime = lastMessageTime;
		this.unReadMessageCount = unReadMessageCount;
		this.userId = userId;
		this.friendId = friendId;
		this.hasVideoCall = hasVideoCall;
		this.isAnchor = isAnchor;
		this.isOpenVoice = isOpenVoice;
		this.lastMessageId = lastMessageId;
		this.readMessageId = readMessageId;
		this.unReadDynamicMessageCount = unReadDynamicMessageCount;
		this.customMsg = customMsg;
	}

	/**
	 * Parameter order differs from field order: userId comes first and imgUrl is stored as
	 * headImg; all other fields keep their defaults.
	 */
	public ContactBean(String userId, String nickName, String imgUrl, boolean isAnchor) {
		this.nickName = nickName;
		this.userId = userId;
		this.headImg = imgUrl;
		this.isAnchor = isAnchor;
	}

	public Long getId() {
		return Id;
	}

	public void setId(Long Id) {
		this.Id = Id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public String getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(String lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public int getUnReadMessageCount() {
		return unReadMessageCount;
	}

	public void setUnReadMessageCount(int unReadMessageCount) {
		this.unReadMessageCount = unReadMessageCount;
	}

	/**
	 * Kept apart from unReadMessageCount; each has its own setter and neither updates the other.
	 */
	public int getUnReadDynamicMessageCount() {
		return unReadDynamicMessageCount;
	}

	public void setUnReadDynamicMessageCount(int unReadDynamicMessageCount) {
		this.unReadDynamicMessageCount = unReadDynamicMessageCount;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
	
	public boolean getHasVideoCall() {
		return hasVideoCall;
	}

	public void setHasVideoCall(boolean hasVideoCall) {
		this.hasVideoCall = hasVideoCall;
	}
	
	/**
	 * The boolean getters use the get prefix with the field name, so this one is getIsAnchor
	 * rather than isAnchor.
	 */
	public boolean getIsAnchor() {
		return isAnchor;
	}

	public void setIsAnchor(boolean isAnchor) {
		this.isAnchor = isAnchor;
	}

	public long getLastMessageId() {
		return lastMessageId;
	}

	public void setLastMessageId(long lastMessageId) {
		this.lastMessageId = lastMessageId;
	}

	public long getReadMessageId() {
		return readMessageId;
	}

	public void setReadMessageId(long readMessageId) {
		this.readMessageId = readMessageId;
	}

	public boolean getIsOpenVoice() {
		return isOpenVoice;
	}

	public void setIsOpenVoice(boolean isOpenVoice) {
		this.isOpenVoice = isOpenVoice;
	}

	public Integer getCustomMsg() {
		return customMsg;
	}

	public void setCustomMsg(Integer customMsg) {
		this.customMsg = customMsg;
	}
}
