/*
 * Carries one refresh flag given to the constructor. The field is package-private and also has
 * accessors.
 */
package com.zennolio.usee.module_work.Event;

/**
 * Description 进入主播个人中心后， 点击购买跳转到vip界面 再购买退出界面后刷新接口角标
 */
public class RefreshEvent {
    boolean isRefresh;

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public RefreshEvent(boolean refresh) {
        isRefresh = refresh;
    }
}
