package com.zennolio.usee.jobs.money;

import com.zennolio.usee.module_work.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** My page from the profile answer. */
public class MyPageTest extends MoneyJobBase {

    @Test
    public void meTabShowsTheProfileAnswer() throws Exception {
        me.coin = 1234;
        me.chatPrice = 30;
        openMe();
        runUntil(10, () -> text(R.id.chat_price).equals("30" + screen().getString(R.string.coins_min)));
        assertEquals("Mia", text(R.id.tv_nick_name));
        // paid coins plus the free coins a new user got
        assertEquals(String.valueOf(1234 + me.freeCoin), text(R.id.recharge_price));
        assertEquals("30" + screen().getString(R.string.coins_min), text(R.id.chat_price));
    }
}
