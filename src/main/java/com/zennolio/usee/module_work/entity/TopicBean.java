/*
 * Holds one topic that moments can be filed under, filled by name from JSON. It is Serializable so
 * it can be passed whole as an Intent or Bundle extra; only title has a setter path, through the
 * title-only constructor.
 */
package com.zennolio.usee.module_work.entity;

import java.io.Serializable;

/**
 * A moment topic. The \"more topics\" cell is built from its title alone.
 */
public class TopicBean implements Serializable {
    private int id;
    private String title;
    private String content;
    private String url;
    /**
     * Read only through getRole; what its values mean is not fixed here.
     */
    private int role;
    private boolean vip;

    public TopicBean() {
    }

    public TopicBean(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getRole() {
        return role;
    }

    public boolean isVip() {
        return vip;
    }
}
