package com.zennolio.usee.module_work.Event;

/**
 * Carries a WeChat sign-in (token and openid) to the bind dialog.
 */
public class showBindDialogEvent {
    private String token;
    private String userId;

    public showBindDialogEvent(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
