package com.zennolio.usee.module_work.Event;

/**
 * 支付成功后 60秒倒计时 ,多次失败后的主动刷新
 */

public class PayRefreshEvent {
    /**
     * Empty event; receivers react to its type.
     */
    public PayRefreshEvent() {
    }
}
