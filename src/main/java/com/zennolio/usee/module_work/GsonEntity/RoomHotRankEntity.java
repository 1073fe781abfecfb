/*
 * Models one page of a ranked list of anchors: code and msg give the status, and data.page holds a
 * hasNext flag and the result entries. Each ResultBean carries profile, pricing, distance and tag
 * fields and is Serializable so that a card can be put into an Intent. AnchorTagsBean is
 * Serializable too, because it sits inside ResultBean's tag list. Only videoUrl and follow have
 * setters, so they are the only values callers can change after parsing.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.io.Serializable;
import java.util.List;

public class RoomHotRankEntity {
    private int code;
    private String msg;
    /**
     * The three levels (data, page, result) mirror the nesting of the JSON. Any level is null if
     * its key is missing, so callers reach result only through a null check at each step.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageBean page;

        public PageBean getPage() {
            return page;
        }

        public static class PageBean {
            /**
             * Flag for whether more pages follow this one; it is false when the key is absent.
             */
            private boolean hasNext;
            private List<ResultBean> result;

            public boolean isHasNext() {
                return hasNext;
            }

            public List<ResultBean> getResult() {
                return result;
            }

            /**
             * One anchor card of the home lists; it travels in Intents to the video cover screens.
             */
            public static class ResultBean implements Serializable {
                /**
                 * Three ids are kept side by side, and none is derived from another here.
                 */
                private int userId;
                private int anchorId;
                private int mainUserId;
                private String nickName;
                private String smallImage;
                private String bigImage;
                private String smallPhotoSuffix640;
                private String videoUrl;
                private String autograph;
                private String occupation;
                private String color;
                private int sex;
                private int age;
                private int star;
                private int userStatus;
                private int chatPrice;
                private int voiceChatPrice;
                private boolean voiceChatOpen;
                private int yesterdayRevenueRankNo;
                /**
                 * distance is numeric, while distanceStr is a separate string. The class never
                 * formats one from the other, so the two are only as consistent as the response
                 * makes them.
                 */
                private int distance;
                private String distanceStr;
                private List<AnchorTagsBean> anchorTags;
                /**
                 * The only boolean with a setter. Changing it affects just this object, so other
                 * copies of the same card keep their old value.
                 */
                private boolean follow;

                public int getUserId() {
                    return userId;
                }

                public int getAnchorId() {
                    return anchorId;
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

                public String getBigImage() {
                    return bigImage;
                }

                public String getSmallPhotoSuffix640() {
                    return smallPhotoSuffix640;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                /**
                 * An object that went through an Intent is a serialized copy, so setting videoUrl
                 * on the receiving side leaves the sender's ResultBean unchanged.
                 */
                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public String getAutograph() {
                    return autograph;
                }

                public String getOccupation() {
                    return occupation;
                }

                public String getColor() {
                    return color;
                }

                public int getSex() {
                    return sex;
                }

                public int getAge() {
                    return age;
                }

                public int getStar() {
                    return star;
                }

                public int getUserStatus() {
                    return userStatus;
                }

                public int getChatPrice() {
                    return chatPrice;
                }

                public int getVoiceChatPrice() {
                    return voiceChatPrice;
                }

                public boolean isVoiceChatOpen() {
                    return voiceChatOpen;
                }

                public int getYesterdayRevenueRankNo() {
                    return yesterdayRevenueRankNo;
                }

                public int getDistance() {
                    return distance;
                }

                public String getDistanceStr() {
                    return distanceStr;
                }

                public List<AnchorTagsBean> getAnchorTags() {
                    return anchorTags;
                }

                public boolean isFollow() {
                    return follow;
                }

                /**
                 * The same copy rule applies as for setVideoUrl. After an Intent round trip the
                 * two screens hold different objects, so a changed follow flag shows on the other
                 * side only if it is sent back explicitly.
                 */
                public void setFollow(boolean follow) {
                    this.follow = follow;
                }

                /**
                 * Must stay Serializable. Writing a ResultBean into an Intent serializes
                 * anchorTags with it, and any non-serializable element would make that write throw
                 * NotSerializableException.
                 */
                public static class AnchorTagsBean implements Serializable {
                    private String enName;
                    private String color;

                    public String getEnName() {
                        return enName;
                    }

                    public String getColor() {
                        return color;
                    }
                }
            }
        }
    }
}
