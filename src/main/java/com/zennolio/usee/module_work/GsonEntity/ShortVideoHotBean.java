/*
 * Carries a list of video records and lets Android pass them between components inside a Parcel.
 * The outer object writes its list with writeList. Its Parcel constructor reads the list back with
 * readList, using VideoBean's class loader so each element is rebuilt through VideoBean's CREATOR.
 * VideoBean writes its fields one by one in writeToParcel, and its Parcel constructor reads them
 * in the same order. The two sequences must stay aligned, because a Parcel holds no field names
 * and a mismatch shifts or swaps the values that follow. The no-argument constructors leave the
 * list empty, name empty and isCheck false.
 */
package com.zennolio.usee.module_work.GsonEntity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoHotBean implements Parcelable {
    /**
     * Starts as an empty list, so getVideo is non-null on a new object. setVideo replaces the
     * reference without copying it.
     */
    private List<VideoBean> video = new ArrayList<VideoBean>();

    public List<VideoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    /**
     * Used when an object is built directly rather than from a Parcel; it keeps the empty list
     * from the field initializer.
     */
    public ShortVideoHotBean(){

    }

    /**
     * Makes a fresh list first because readList adds into the list it is given. The class loader
     * lets the Parcel find VideoBean's CREATOR for each element.
     */
    protected ShortVideoHotBean(Parcel in) {
        video = new ArrayList<VideoBean>();
        in.readList(video, VideoBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild the object from a
     * Parcel, so renaming or removing it breaks unparcelling.
     */
    public static final Creator<ShortVideoHotBean> CREATOR = new Creator<ShortVideoHotBean>() {
        @Override
        public ShortVideoHotBean createFromParcel(Parcel in) {
            return new ShortVideoHotBean(in);
        }

        @Override
        public ShortVideoHotBean[] newArray(int size) {
            // Used when an array of these objects is created; its entries start null.
            return new ShortVideoHotBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the written data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes each element together with its type so the Parcel constructor's readList can
        // restore it. The list is the only data written for the outer object.
        dest.writeList(video);
    }


    /**
     * One video record. Its getter and setter pairs expose the fields unchanged, and the Parcel
     * methods below copy the fields one at a time.
     */
    public static class VideoBean implements Parcelable {
        /**
         id: from int 视频id
         name: from string 视频标题
         videourl: from string 视频url
         smallpic: from string 视频缩略图
         liketotal: from int 视频点赞量
         commenttotal: from int 评论数量
         createtime: from string 创建时间
         updatetime: from string 更新时间
         uid: from string 用户id
         usersmallpic: from string 用户头像
         userbigpic:  from string 用户头像
         username: string用户名
         likestatus: from int 视频点赞状态
         status: from int 资源状态
         visible: from int 展示状态
         sharetotal：分享数
         toparward: 奖励币数
         isCheck:是否被选中
         */

        private int id;
        private String uid;
        /**
         * Starts as an empty string on a new object. The Parcel constructor, however, assigns
         * whatever string was written, which may be null.
         */
        private String name = "";
        private String videourl;
        private String smallpic;
        private int liketotal;
        private int commenttotal;
        private String createtime;
        private String updatetime;
        private String usersmallpic;
        private String userbigpic;
        private String username;
        private int likestatus;
        private int status;
        private int visible;
        /**
         * Travels through the Parcel like the other counters, placed between likestatus and
         * visible in the write order.
         */
        private int playtotal;
        private int sharetotal;
        private int toparward;
        /**
         * Defaults to false. It is written to the Parcel as well, so a record marked in one
         * component arrives marked in the other.
         */
        private boolean isCheck;

        public VideoBean(){

            // Sets the flag to false, which is already the boolean default.
            isCheck = false;
        }

        /**
         * Reads in exactly the order writeToParcel writes. status comes before likestatus, and
         * playtotal before visible, which differs from the declaration order. Because each pair
         * consists of two ints, swapping a pair on only one side raises no error; the received
         * values simply trade places.
         */
        protected VideoBean(Parcel in) {
            // This value is overwritten by the final read below.
            isCheck = false;
            id = in.readInt();
            uid = in.readString();
            name = in.readString();
            videourl = in.readString();
            smallpic = in.readString();
            liketotal = in.readInt();
            commenttotal = in.readInt();
            createtime = in.readString();
            updatetime = in.readString();
            usersmallpic = in.readString();
            userbigpic = in.readString();
            username = in.readString();
            status = in.readInt();
            likestatus = in.readInt();
            playtotal = in.readInt();
            visible = in.readInt();
            sharetotal = in.readInt();
            toparward = in.readInt();
            // The flag travels as an int: 1 means true, and 0 or any other value reads as false.
            isCheck = (in.readInt() == 1);

        }

        public String getVideourl() {
            return videourl;
        }

        public int getPlaytotal() {
            return playtotal;
        }

        public void setPlaytotal(int playtotal) {
            this.playtotal = playtotal;
        }

        public int getLikestatus() {
            return likestatus;
        }

        public void setLikestatus(int likestatus) {
            this.likestatus = likestatus;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getSmallpic() {
            return smallpic;
        }

        public void setSmallpic(String smallpic) {
            this.smallpic = smallpic;
        }

        public int getLiketotal() {
            return liketotal;
        }

        public void setLiketotal(int liketotal) {
            this.liketotal = liketotal;
        }

        public int getCommenttotal() {
            return commenttotal;
        }

        public void setCommenttotal(int commenttotal) {
            this.commenttotal = commenttotal;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getUsersmallpic() {
            return usersmallpic;
        }

        public void setUsersmallpic(String usersmallpic) {
            this.usersmallpic = usersmallpic;
        }

        public String getUserbigpic() {
            return userbigpic;
        }

        public void setUserbigpic(String userbigpic) {
            this.userbigpic = userbigpic;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getVisible() {
            return visible;
        }

        public void setVisible(int visible) {
            this.visible = visible;
        }

        public int getToparward() {
            return toparward;
        }

        public void setToparward(int toparward) {
            this.toparward = toparward;
        }

        public int getSharetotal() {
            return sharetotal;
        }

        public void setSharetotal(int sharetotal) {
            this.sharetotal = sharetotal;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        /**
         * Looked up by name when ShortVideoHotBean's readList restores each element.
         */
        public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel in) {
                return new VideoBean(in);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the contract with the Parcel constructor above. Any new field
         * must be added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(uid);
            dest.writeString(name);
            dest.writeString(videourl);
            dest.writeString(smallpic);
            dest.writeInt(liketotal);
            dest.writeInt(commenttotal);
            dest.writeString(createtime);
            dest.writeString(updatetime);
            dest.writeString(usersmallpic);
            dest.writeString(userbigpic);
            dest.writeString(username);
            dest.writeInt(status);
            dest.writeInt(likestatus);
            dest.writeInt(playtotal);
            dest.writeInt(visible);
            dest.writeInt(sharetotal);
            dest.writeInt(toparward);
            // The boolean is sent as 1 or 0 to match the comparison in the read above.
            dest.writeInt(isCheck ? 1 : 0);
        }
    }
}
