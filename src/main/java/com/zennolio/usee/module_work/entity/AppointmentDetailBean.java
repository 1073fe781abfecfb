/*
 * Carries the detail of one appointment: info, with the same fields and getters as
 * AppointmentModule, and the comments on it. Nothing in these classes fills the lists or most
 * fields, so they keep Java defaults (null, 0, false) until set from outside the class.
 */
package com.zennolio.usee.module_work.entity;

import java.util.List;

public class AppointmentDetailBean {
    /**
     * Null until set from outside, since the class has no setter or constructor for it.
     */
    private InfoBean info;
    /**
     * Likewise null, not an empty list, when never set; code iterating it has to check first.
     */
    private List<CommentListBean> commentList;

    public InfoBean getInfo() {
        return info;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    /**
     * A separate class from AppointmentModule, so a field added to one does not appear in the
     * other.
     */
    public static class InfoBean {
        private int id;
        private int userId;
        private String nickName;
        private String smallImage;
        private int sex;
        private String content;
        private String type;
        private String address;
        private String distance;
        private String timePoint;
        private String photo;
        private String locationPhoto;
        /**
         * num, state and arrange are the only InfoBean fields with setters, so they are the only
         * ones this class lets change after the object exists.
         */
        private int num;
        private int state;
        private boolean arrange;
        /**
         * Null when never set; no code here creates an empty list.
         */
        private List<String> userPhotos;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSmallImage() {
            return smallImage;
        }

        public int getSex() {
            return sex;
        }

        public String getContent() {
            return content;
        }

        public String getType() {
            return type;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getTimePoint() {
            return timePoint;
        }

        public String getPhoto() {
            return photo;
        }

        public String getLocationPhoto() {
            return locationPhoto;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isArrange() {
            return arrange;
        }

        public void setArrange(boolean arrange) {
            this.arrange = arrange;
        }

        public List<String> getUserPhotos() {
            return userPhotos;
        }
    }

    /**
     * A single comment; every field except id has a setter, so a comment can be built up in code
     * while id stays 0.
     */
    public static class CommentListBean {
        private int id;
        /**
         * appointmentId and nickName can be set but not read through this class.
         */
        private int appointmentId;
        private int userId;
        private String nickName;
        private String smallImage;
        private String content;

        /**
         * The only field with a getter and no setter.
         */
        public int getId() {
            return id;
        }

        public void setAppointmentId(int appointmentId) {
            this.appointmentId = appointmentId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
