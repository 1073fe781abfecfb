/*
 * Chat action that shows the gift icon and label and, when clicked, posts a new SendGiftEvent on
 * the default EventBus for a subscriber to handle.
 */
package com.zennolio.usee.module_work.chat.actions;

import com.zennolio.usee.module_work.Event.SendGiftEvent;
import com.zennolio.usee.module_work.R;

import org.greenrobot.eventbus.EventBus;

public class GiftAction extends BaseAction {

    public GiftAction() {
        super(R.drawable.ic_aciton_gift, R.string.text_gift_revenue);
    }

    @Override
    public void onClick() {
        EventBus.getDefault().post(new SendGiftEvent());
    }
}
