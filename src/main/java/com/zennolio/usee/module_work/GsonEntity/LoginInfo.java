/*
 * Wraps the login response: code and msg report the outcome, and data carries a session token plus
 * the user's profile. The profile mixes identity and images, body and personal details, coin
 * balance, level and counts, VIP and anchor state, account binding flags, and the socket server
 * address to connect to. All fields are read-only, so a caller copies what it needs elsewhere.
 * anchorTags reuses the tag type of UserInformation, so both share one shape.
 */
package com.zennolio.usee.module_work.GsonEntity;

import com.zennolio.usee.module_common.entity.UserInformation;
import java.util.List;

public class LoginInfo {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null if the response had no data, so check it before reading the token or the profile.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserInfoBean userInfo;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public static class UserInfoBean {
            /**
             * id is an int here, while the ids in MessageEntity are longs, so widen it before
             * comparing the two.
             */
            private int id;
            private String nickName;
            private String smallImage;
            private String bigImage;
            private String password;
            private int sex;
            /**
             * birthday and vipExpirationTime are kept as strings, so any date math needs them
             * parsed first.
             */
            private String birthday;
            /**
             * height is an int with no unit fixed here, while bust, waistline and hip are strings.
             */
            private int height;
            private String country;
            private String autograph;
            private String occupation;
            private String emotionally;
            private String bust;
            private String waistline;
            private String hip;
            /**
             * goldCoin is a long while the other counters are ints, leaving room for large
             * balances.
             */
            private long goldCoin;
            private int level;
            private int fansQuantity;
            private int followsQuantity;
            private int chatPrice;
            private String inviteCode;
            private String vipExpirationTime;
            private List<UserInformation.AnchorTagsBean> anchorTags;
            /**
             * The boolean flags default to false when absent, so a missing anchor or vip field
             * reads as not an anchor and not VIP.
             */
            private boolean anchor;
            private boolean vip;
            private boolean newer;
            private boolean firstLoginToday;
            private boolean guestBind;
            private boolean mobileBind;
            /**
             * The socket server to use; 0 and \"\" keep the configured one.
             */
            private int socketPort;
            /**
             * Host half of the socket address whose port is socketPort; read both together so a
             * port is never combined with another server's host.
             */
            private String parseIp;

            public int getId() {
                return id;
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

            public String getPassword() {
                return password;
            }

            public int getSex() {
                return sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getHeight() {
                return height;
            }

            public String getCountry() {
                return country;
            }

            public String getAutograph() {
                return autograph;
            }

            public String getOccupation() {
                return occupation;
            }

            public String getEmotionally() {
                return emotionally;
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

            public long getGoldCoin() {
                return goldCoin;
            }

            public int getLevel() {
                return level;
            }

            public int getFansQuantity() {
                return fansQuantity;
            }

            public int getFollowsQuantity() {
                return followsQuantity;
            }

            public int getChatPrice() {
                return chatPrice;
            }

            public String getInviteCode() {
                return inviteCode;
            }

            public String getVipExpirationTime() {
                return vipExpirationTime;
            }

            /**
             * Returns the list itself, not a copy, so changes by a caller show in this object.
             */
            public List<UserInformation.AnchorTagsBean> getAnchorTags() {
                return anchorTags;
            }

            public boolean isAnchor() {
                return anchor;
            }

            public boolean isVip() {
                return vip;
            }

            public boolean isNewer() {
                return newer;
            }

            public boolean isFirstLoginToday() {
                return firstLoginToday;
            }

            public boolean isGuestBind() {
                return guestBind;
            }

            public boolean isMobileBind() {
                return mobileBind;
            }

            public int getSocketPort() {
                return socketPort;
            }

            public String getParseIp() {
                return parseIp;
            }
        }
    }
}
