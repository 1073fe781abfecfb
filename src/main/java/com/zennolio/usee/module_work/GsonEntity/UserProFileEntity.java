/*
 * Holds a user profile response as a plain mutable object: an integer status code, a message
 * string and a nested DataBean with the profile fields, which in turn holds a list of
 * FansDevoteRankBean entries. All state lives in private fields reached only through getters and
 * setters, which store and return values as given, with no checks, copies or conversions beyond
 * Java boxing. A fresh instance holds 0, false or null in each field until a setter or a JSON
 * mapper fills it, so callers reading data or fansDevoteRank must handle null.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class UserProFileEntity {

    private int code;
    private String msg;
    /**
     * Nested profile payload; it is null until set and is stored apart from code, so callers must
     * check it for null before reading any profile field.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Profile fields of one user plus the fans-devote ranking. Each field is stored on its own and
     * nothing here keeps them consistent; for example goldCoin and goldFreeCoin are separate longs
     * that are never summed or compared.
     */
    public static class DataBean {
        /**
         * Held as a long like goldCoin, so amounts above 2,147,483,647 fit without wrapping.
         */
        private long goldFreeCoin;
        private boolean headAudit;
        private boolean drawPrizeOpen;
        private boolean voiceChatOpen;
        private int voiceChatPrice;
        private int id;
        private String nickName;
        private String smallImage;
        private String bigImage;
        private long goldCoin;
        private int level;
        private int fansQuantity;
        private int chatPrice;
        /**
         * Kept as the raw text it was given; no date parsing or comparison happens in this class.
         */
        private String vipExpirationTime;
        private boolean anchor;
        private int followsQuantity;
        private String wechat;
        private int authStatus;

        /**
         * Four parallel suffix strings, one plain and three with the endings 640, 320 and 64; each
         * has its own setter, so filling one leaves the others unchanged.
         */
        private String smallPhotoSuffix;
        private String smallPhotoSuffix640;
        private String smallPhotoSuffix320;
        private String smallPhotoSuffix64;


        /**
         * Ranking entries in the order they were given. The getter returns this same list object,
         * so a caller that adds or removes items changes the profile's contents as well.
         */
        private List<FansDevoteRankBean> fansDevoteRank;

        public long getGoldFreeCoin() {
            return goldFreeCoin;
        }

        public void setGoldFreeCoin(long goldFreeCoin) {
            this.goldFreeCoin = goldFreeCoin;
        }

        public boolean isHeadAudit() {
            return headAudit;
        }

        public void setHeadAudit(boolean headAudit) {
            this.headAudit = headAudit;
        }

        /**
         * Returns the primitive field boxed as a Boolean, so the result is never null even though
         * the return type allows it.
         */
        public Boolean getDrawPrizeOpen() {
            return drawPrizeOpen;
        }

        /**
         * The Boolean argument is unboxed into the primitive field, so passing null throws
         * NullPointerException.
         */
        public void setDrawPrizeOpen(Boolean drawPrizeOpen) {
            this.drawPrizeOpen = drawPrizeOpen;
        }

        public int getVoiceChatPrice() {
            return voiceChatPrice;
        }

        public void setVoiceChatPrice(int voiceChatPrice) {
            this.voiceChatPrice = voiceChatPrice;
        }

        public boolean isVoiceChatOpen() {
            return voiceChatOpen;
        }

        public void setVoiceChatOpen(boolean voiceChatOpen) {
            this.voiceChatOpen = voiceChatOpen;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public long getGoldCoin() {
            return goldCoin;
        }

        public void setGoldCoin(long goldCoin) {
            this.goldCoin = goldCoin;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getFansQuantity() {
            return fansQuantity;
        }

        public void setFansQuantity(int fansQuantity) {
            this.fansQuantity = fansQuantity;
        }

        public int getChatPrice() {
            return chatPrice;
        }

        public void setChatPrice(int chatPrice) {
            this.chatPrice = chatPrice;
        }

        public String getVipExpirationTime() {
            return vipExpirationTime;
        }

        public void setVipExpirationTime(String vipExpirationTime) {
            this.vipExpirationTime = vipExpirationTime;
        }

        public boolean isAnchor() {
            return anchor;
        }

        public void setAnchor(boolean anchor) {
            this.anchor = anchor;
        }

        public int getFollowsQuantity() {
            return followsQuantity;
        }

        public void setFollowsQuantity(int followsQuantity) {
            this.followsQuantity = followsQuantity;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public int getAuthStatus() {
            return authStatus;
        }

        public void setAuthStatus(int authStatus) {
            this.authStatus = authStatus;
        }

        public String getSmallPhotoSuffix() {
            return smallPhotoSuffix;
        }

        public void setSmallPhotoSuffix(String smallPhotoSuffix) {
            this.smallPhotoSuffix = smallPhotoSuffix;
        }

        public String getSmallPhotoSuffix640() {
            return smallPhotoSuffix640;
        }

        public void setSmallPhotoSuffix640(String smallPhotoSuffix640) {
            this.smallPhotoSuffix640 = smallPhotoSuffix640;
        }

        public String getSmallPhotoSuffix320() {
            return smallPhotoSuffix320;
        }

        public void setSmallPhotoSuffix320(String smallPhotoSuffix320) {
            this.smallPhotoSuffix320 = smallPhotoSuffix320;
        }

        public String getSmallPhotoSuffix64() {
            return smallPhotoSuffix64;
        }

        public void setSmallPhotoSuffix64(String smallPhotoSuffix64) {
            this.smallPhotoSuffix64 = smallPhotoSuffix64;
        }

        public List<FansDevoteRankBean> getFansDevoteRank() {
            return fansDevoteRank;
        }

        public void setFansDevoteRank(List<FansDevoteRankBean> fansDevoteRank) {
            this.fansDevoteRank = fansDevoteRank;
        }

        /**
         * One ranking entry: a user id, a coin amount, name, level and the same image and suffix
         * fields as the profile. Its goldCoin is an int while DataBean.goldCoin is a long, so
         * copying a profile amount into an entry needs a narrowing cast, which wraps for values
         * above 2,147,483,647.
         */
        public static class FansDevoteRankBean {

            /**
             * Identifies the ranked user; it is a separate field from DataBean.id and nothing in
             * this class links the two.
             */
            private int userId;
            private int goldCoin;
            private String nickName;
            private int level;
            private String smallImage;
            private String bigImage;
            private String smallPhotoSuffix;
            private String smallPhotoSuffix640;
            private String smallPhotoSuffix320;
            private String smallPhotoSuffix64;


            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getGoldCoin() {
                return goldCoin;
            }

            public void setGoldCoin(int goldCoin) {
                this.goldCoin = goldCoin;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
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

            public String getSmallPhotoSuffix() {
                return smallPhotoSuffix;
            }

            public void setSmallPhotoSuffix(String smallPhotoSuffix) {
                this.smallPhotoSuffix = smallPhotoSuffix;
            }

            public String getSmallPhotoSuffix640() {
                return smallPhotoSuffix640;
            }

            public void setSmallPhotoSuffix640(String smallPhotoSuffix640) {
                this.smallPhotoSuffix640 = smallPhotoSuffix640;
            }

            public String getSmallPhotoSuffix320() {
                return smallPhotoSuffix320;
            }

            public void setSmallPhotoSuffix320(String smallPhotoSuffix320) {
                this.smallPhotoSuffix320 = smallPhotoSuffix320;
            }

            public String getSmallPhotoSuffix64() {
                return smallPhotoSuffix64;
            }

            public void setSmallPhotoSuffix64(String smallPhotoSuffix64) {
                this.smallPhotoSuffix64 = smallPhotoSuffix64;
            }
        }
    }
}
