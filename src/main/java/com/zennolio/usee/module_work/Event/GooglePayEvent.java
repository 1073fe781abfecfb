/*
 * A public, mutable record of an order made of a type code, a point code, an order id and a
 * product id.
 */
package com.zennolio.usee.module_work.Event;

/**
 * 用于记录google未完成的订单,做补单用
 */

public class GooglePayEvent {
    /**
     * 0初始化状态
     * 4极速会员
     */
    public int type;

    /**
     * 点数的mscode
     */
    public String ponitId = "";
    /**
     * 订单号
     */
    public String id = "";

    /**
     * 支付渠道的支付id
     */
    public String productId = "";

    /**
     * Overwrites the empty-string defaults, so passing null leaves that field null.
     */
    public GooglePayEvent(int type, String ponitId, String id, String productId) {
        this.type = type;
        this.ponitId = ponitId;
        this.id = id;
        this.productId = productId;
    }


}
