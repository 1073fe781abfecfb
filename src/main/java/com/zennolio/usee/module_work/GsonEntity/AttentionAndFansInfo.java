/*
 * Holds four values copied once from a search row and exposes them through getters only, so the
 * copy never changes afterward.
 */
package com.zennolio.usee.module_work.GsonEntity;

/**
 * One user of the search result list, copied from a SearchEntity row.
 */
public class AttentionAndFansInfo {
    private int id;
    private String nickName;
    private String smallImage;
    private int userStatus;

    /**
     * bean must be non-null: a null argument throws NullPointerException at the first getter call.
     * Later changes to the source bean are not seen here.
     */
    public AttentionAndFansInfo(SearchEntity.DataBean bean) {
        this.id = bean.getId();
        this.nickName = bean.getNickName();
        this.smallImage = bean.getSmallImage();
        this.userStatus = bean.getUserStatus();
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public int getUserStatus() {
        return userStatus;
    }
}
