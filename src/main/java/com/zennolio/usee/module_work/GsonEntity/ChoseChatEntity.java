/*
 * Response whose data holds two lists: anchors with a price, two media addresses and a free flag,
 * and impression tags with a name, a color and an anchor count. Unlike most responses here it has
 * no code or message field, so only data can be checked.
 */
package com.zennolio.usee.module_work.GsonEntity;

import java.util.List;

public class ChoseChatEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AnchorsBean> anchors;
        private List<ImpressTagsBean> impressTags;

        public List<AnchorsBean> getAnchors() {
            return anchors;
        }

        public List<ImpressTagsBean> getImpressTags() {
            return impressTags;
        }

        /**
         * An id of -1 marks a placeholder cell.
         */
        public static class AnchorsBean {
            private int id;
            private int chatPrice;
            private String videoPhotoUrl;
            private String videoUrl;
            private boolean free;

            /**
             * Written out because declaring AnchorsBean(int) removes the implicit no-argument
             * constructor.
             */
            public AnchorsBean() {
            }

            /**
             * Sets only id; every other field keeps its default, so new AnchorsBean(-1) has
             * chatPrice 0, null video addresses and free false.
             */
            public AnchorsBean(int id) {
                this.id = id;
            }

            public int getId() {
                return id;
            }

            public int getChatPrice() {
                return chatPrice;
            }

            public String getVideoPhotoUrl() {
                return videoPhotoUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public boolean isFree() {
                return free;
            }
        }

        /**
         * anchorQuantity is an int kept as received; this class does not check it against the size
         * of anchors.
         */
        public static class ImpressTagsBean {
            private int id;
            private String name;
            private String color;
            private int anchorQuantity;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getColor() {
                return color;
            }

            public int getAnchorQuantity() {
                return anchorQuantity;
            }
        }
    }
}
