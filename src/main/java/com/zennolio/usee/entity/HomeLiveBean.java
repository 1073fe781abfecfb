/*
 * Read-only nested holder for a list of video entries, each with a name, a small picture, a video
 * url and a like total. No setter or constructor sets a field, so every getter returns null or 0
 * until something outside these methods fills them.
 */
package com.zennolio.usee.entity;

import java.util.List;

public class HomeLiveBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<VideoBean> video;

        public List<VideoBean> getVideo() {
            return video;
        }

        public static class VideoBean {
            private String name;
            private String smallpic;
            private String videourl;
            /**
             * Stays 0 when the value was never filled.
             */
            private int liketotal;

            public String getName() {
                return name;
            }

            public String getSmallpic() {
                return smallpic;
            }

            public String getVideourl() {
                return videourl;
            }

            public int getLiketotal() {
                return liketotal;
            }
        }
    }
}
