/*
 * Codes choosing whether to open the binding page or the anchor authentication page.
 */
package com.zennolio.usee.module_common.entity;

public class GotoBindingType {
    //去绑定页面
    public static final int GO_TO_BINDING = 1;
    //去认证页面，主播身份
    public static final int GO_TO_AUTH = 2;
}
