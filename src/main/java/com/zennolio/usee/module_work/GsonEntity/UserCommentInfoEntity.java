/*
 * Holds a status code and a data object with a result list. Each result gives a user's id,
 * nickname, two image strings and a list of tags, and each tag has an English name and a color.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class UserCommentInfoEntity {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * data, result or impressTagResponseVOs can each be null when its key is missing, so
         * reaching the tags needs a null check at every level.
         */
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private int userId;
            private String nickName;
            private String smallImage;
            private String smallPhotoSuffix;
            private List<ImpressTagResponseVOsBean> impressTagResponseVOs;

            public int getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getSmallImage() {
                return smallImage;
            }

            public String getSmallPhotoSuffix() {
                return smallPhotoSuffix;
            }

            public List<ImpressTagResponseVOsBean> getImpressTagResponseVOs() {
                return impressTagResponseVOs;
            }

            public static class ImpressTagResponseVOsBean {
                /**
                 * Has the same two fields as RoomHotRankEntity's AnchorTagsBean, but this type is
                 * not Serializable, so it cannot travel in an Intent as a Serializable extra.
                 */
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
