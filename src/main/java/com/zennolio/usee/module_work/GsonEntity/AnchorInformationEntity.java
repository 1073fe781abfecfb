/*
 * Parses one response into a code plus a DataBean grouping nine parts of a user's profile:
 * personal info, a comment summary, a voice introduction, and lists of fan avatars, tags from
 * others, tags from the user, cover photos, paid photos and videos. Every nested bean is
 * Serializable, but the outer class is not, so only data or its parts can be passed that way. Most
 * values are read-only after parsing; the few setters (attention, costPhoto, costVideo and the
 * UserVideosBean owner fields) let a screen change those values in place without a new fetch.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Everything the user home page shows about one user. The beans travel in Intents and Bundles.
 */
public class AnchorInformationEntity {
    /**
     * code sits outside data; data is left null when the response has no data object, so read code
     * and check data before use.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Writing this bean writes its whole object graph, every list included; each list object and
     * each element must itself be serializable or writing fails with NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Single-object parts: each of these three is left null when the response omits it.
         */
        private UserPersonalInfoBean userPersonalInfo;
        private UserCommentInfoMoreBean userCommentInfoMore;
        private UserVoiceResponseVO userVoiceResponseVO;
        /**
         * List parts: an omitted key leaves the list null rather than empty, so a missing section
         * and an empty one look different to callers.
         */
        private List<FansDevotesBean> fansDevotes;
        private List<OtherImpressTagsBean> otherImpressTags;
        private List<SelfImpressTagsBean> selfImpressTags;
        private List<UserPhotoCoversBean> userPhotoCovers;
        private List<UserSecretPhotoSecretBean> userSecretPhotoSecret;
        private List<UserVideosBean> userVideos;

        /**
         * Returns the field itself, not a copy, so a change made through one of its setters is
         * seen by every holder of this DataBean.
         */
        public UserPersonalInfoBean getUserPersonalInfo() {
            return userPersonalInfo;
        }

        public UserCommentInfoMoreBean getUserCommentInfoMore() {
            return userCommentInfoMore;
        }

        public UserVoiceResponseVO getUserVoiceResponseVO() {
            return userVoiceResponseVO;
        }

        public List<FansDevotesBean> getFansDevotes() {
            return fansDevotes;
        }

        public List<OtherImpressTagsBean> getOtherImpressTags() {
            return otherImpressTags;
        }

        public List<SelfImpressTagsBean> getSelfImpressTags() {
            return selfImpressTags;
        }

        public List<UserPhotoCoversBean> getUserPhotoCovers() {
            return userPhotoCovers;
        }

        public List<UserSecretPhotoSecretBean> getUserSecretPhotoSecret() {
            return userSecretPhotoSecret;
        }

        public List<UserVideosBean> getUserVideos() {
            return userVideos;
        }

        /**
         * Of all these profile fields only attention has a setter, so it is the one value a screen
         * changes in place; everything else reflects the last fetch.
         */
        public static class UserPersonalInfoBean implements Serializable {
            /**
             * id and mainUserId are separate ints; nothing in this class ties one to the other.
             */
            private int id;
            private int mainUserId;
            private String nickName;
            private String smallImage;
            /**
             * sex, level, star and userStatus are raw ints; this class gives no meaning to their
             * values and checks no range.
             */
            private int sex;
            private int age;
            /**
             * height is an int, while bust, waistline and hip are Strings, so those three hold
             * text as received and need parsing before any arithmetic.
             */
            private int height;
            private String bust;
            private String waistline;
            private String hip;
            private String country;
            private String occupation;
            private String emotionally;
            private String autograph;
            private int level;
            private int star;
            private int userStatus;
            private int fansQuantity;
            /**
             * Prices are plain ints with no unit stated in this class.
             */
            private int chatPrice;
            private int voiceChatPrice;
            private boolean voiceChatOpen;
            /**
             * connectRate is a double, so compare it with a tolerance rather than ==, and format
             * it before showing it.
             */
            private double connectRate;
            /**
             * Epoch milliseconds.
             */
            private long vipExpirationTime;
            /**
             * These flags are primitives, so any the response leaves out stay false rather than
             * null.
             */
            private boolean anchor;
            private boolean attention;
            private boolean fictitious;
            private boolean vip;
            private boolean communityComment;

            public int getId() {
                return id;
            }

            public int getMainUserId() {
                return mainUserId;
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

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public String getBust() {
                return bust;
            }

            public String getWaistline() {
                return waistline;
            }

            public String getHip() {
                return hip;
            }

            public String getCountry() {
                return country;
            }

            public String getOccupation() {
                return occupation;
            }

            public String getEmotionally() {
                return emotionally;
            }

            public String getAutograph() {
                return autograph;
            }

            public int getLevel() {
                return level;
            }

            public int getStar() {
                return star;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public int getFansQuantity() {
                return fansQuantity;
            }

            public int getChatPrice() {
                return chatPrice;
            }

            public int getVoiceChatPrice() {
                return voiceChatPrice;
            }

            public boolean getVoiceChatOpen() {
                return voiceChatOpen;
            }

            public double getConnectRate() {
                return connectRate;
            }

            /**
             * Kept as long because an int holds at most 2147483647 ms, under 25 days of epoch
             * time, so an epoch value would overflow it; compare it with
             * System.currentTimeMillis() directly.
             */
            public long getVipExpirationTime() {
                return vipExpirationTime;
            }

            public boolean isAnchor() {
                return anchor;
            }

            public boolean isAttention() {
                return attention;
            }

            /**
             * Changes only this object; any other copy of the profile keeps its old value until
             * fetched again.
             */
            public void setAttention(boolean attention) {
                this.attention = attention;
            }

            public boolean isFictitious() {
                return fictitious;
            }

            public boolean isVip() {
                return vip;
            }

            public boolean isCommunityComment() {
                return communityComment;
            }
        }

        /**
         * The two vote counts are independent ints; nothing here keeps them in step with the
         * comment page below.
         */
        public static class UserCommentInfoMoreBean implements Serializable {
            private int favoriteCount;
            private int unFavoriteCount;
            private UserCommentInfoBean userCommentInfo;

            public int getFavoriteCount() {
                return favoriteCount;
            }

            public int getUnFavoriteCount() {
                return unFavoriteCount;
            }

            public UserCommentInfoBean getUserCommentInfo() {
                return userCommentInfo;
            }

            /**
             * The first page of comments; its rows are fetched again through
             * UserCommentInfoEntity.
             */
            public static class UserCommentInfoBean implements Serializable {
                /**
                 * pageNo and pageSize are kept as received; this class does not check that the
                 * size of result matches pageSize.
                 */
                private int pageNo;
                private int pageSize;
                private List<ResultBean> result;

                public int getPageNo() {
                    return pageNo;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public List<ResultBean> getResult() {
                    return result;
                }

                /**
                 * Declares no fields, so each row is kept only as an element of result and carries
                 * no values of its own.
                 */
                public static class ResultBean implements Serializable {
                }
            }
        }

        /**
         * voiceUrl is kept as a received String and timeLength as an int with no unit stated here.
         */
        public static class UserVoiceResponseVO implements Serializable {
            private int timeLength;
            private String voiceUrl;

            public int getTimeLength() {
                return timeLength;
            }

            public String getVoiceUrl() {
                return voiceUrl;
            }
        }

        /**
         * Two strings per fan entry kept apart; this class does not join smallImage with
         * smallPhotoSuffix.
         */
        public static class FansDevotesBean implements Serializable {
            private String smallImage;
            private String smallPhotoSuffix;

            public String getSmallImage() {
                return smallImage;
            }

            public String getSmallPhotoSuffix() {
                return smallPhotoSuffix;
            }
        }

        /**
         * Tags given by others carry a count; SelfImpressTagsBean below has the same enName and
         * color but no count. color is a String and is not parsed here.
         */
        public static class OtherImpressTagsBean implements Serializable {
            private String enName;
            private String color;
            private int count;

            public String getEnName() {
                return enName;
            }

            public String getColor() {
                return color;
            }

            public int getCount() {
                return count;
            }
        }

        public static class SelfImpressTagsBean implements Serializable {
            private String enName;
            private String color;

            public String getEnName() {
                return enName;
            }

            public String getColor() {
                return color;
            }
        }

        /**
         * name, imgAddress and smallPhotoSuffix640 are all kept as received Strings with no
         * checks.
         */
        public static class UserPhotoCoversBean implements Serializable {
            private String name;
            private String imgAddress;
            private String smallPhotoSuffix640;

            public String getName() {
                return name;
            }

            public String getImgAddress() {
                return imgAddress;
            }

            public String getSmallPhotoSuffix640() {
                return smallPhotoSuffix640;
            }
        }

        /**
         * costPhoto is true once the viewer has paid for the photo; free photos need no payment.
         */
        public static class UserSecretPhotoSecretBean implements Serializable {
            /**
             * price is an int; a row with free true needs no payment whatever price holds.
             * costPhoto is the only field with a setter, so the paid state is the one value
             * changed in place.
             */
            private int id;
            private String imgAddress;
            private String smallPhotoSuffix;
            private int price;
            private boolean free;
            private boolean costPhoto;

            public int getId() {
                return id;
            }

            public String getImgAddress() {
                return imgAddress;
            }

            public String getSmallPhotoSuffix() {
                return smallPhotoSuffix;
            }

            public int getPrice() {
                return price;
            }

            public boolean isFree() {
                return free;
            }

            public boolean isCostPhoto() {
                return costPhoto;
            }

            public void setCostPhoto(boolean costPhoto) {
                this.costPhoto = costPhoto;
            }
        }

        /**
         * userid, name, userStatus and attion are filled from the owner's profile when the list is
         * played.
         */
        public static class UserVideosBean implements Serializable {
            /**
             * id is a String here, unlike the int ids of the other beans, so compare it with
             * equals rather than ==.
             */
            private String id;
            private int userid;
            private String name;
            private int userStatus;
            private String videoUrl;
            private String videoPhotoUrl;
            private String smallPhotoSuffix;
            /**
             * timeLength is a long here but an int in UserVoiceResponseVO; convert before
             * comparing the two.
             */
            private long timeLength;
            /**
             * price, free and costVideo follow the same pattern as price, free and costPhoto in
             * UserSecretPhotoSecretBean, with costVideo the one of the three that can be set in
             * place.
             */
            private int price;
            private boolean free;
            private boolean costVideo;
            private boolean attion;

            public String getId() {
                return id;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public void setUserStatus(int userStatus) {
                this.userStatus = userStatus;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public String getVideoPhotoUrl() {
                return videoPhotoUrl;
            }

            public String getSmallPhotoSuffix() {
                return smallPhotoSuffix;
            }

            public long getTimeLength() {
                return timeLength;
            }

            public int getPrice() {
                return price;
            }

            public boolean isFree() {
                return free;
            }

            public boolean isCostVideo() {
                return costVideo;
            }

            public void setCostVideo(boolean costVideo) {
                this.costVideo = costVideo;
            }

            public boolean isAttion() {
                return attion;
            }

            public void setAttion(boolean attion) {
                this.attion = attion;
            }
        }
    }
}
