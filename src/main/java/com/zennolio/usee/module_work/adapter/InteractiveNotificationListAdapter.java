/*
 * Binds interaction messages into list rows. The sender's avatar, name, sex icon and short
 * timestamp are always filled. The message's content type then picks the status text and whether
 * the gift image and content text are shown. Gift messages carry JSON content that is parsed for a
 * gift id and quantity, and the gift's icon is looked up through the gift manager before loading.
 * The layout resource comes from the caller and must contain every view id used here.
 */
package com.zennolio.usee.module_work.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.TimeUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zennolio.usee.module_work.GsonEntity.DynamicGiftContentBean;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.manager.GiftManager;

import java.util.List;

public class InteractiveNotificationListAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public InteractiveNotificationListAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ImageView ivSex = (ImageView) helper.getView(R.id.iv_sex);
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_head);
        int contentType = item.getContentType();
        // Sex 0 selects ic_dynamic_nv; every other value, including unexpected ones, selects
        // ic_dynamic_nan.
        if (item.getSex() == 0) {
            ivSex.setBackgroundResource(R.drawable.ic_dynamic_nv);
        } else {
            ivSex.setBackgroundResource(R.drawable.ic_dynamic_nan);
        }
        FrescoUtil.loadUrl(item.getFormPhoto(), simpleDraweeView);
        helper.setText(R.id.tv_name, item.getFormNickName());
        // The date is the message time formatted by TimeUtil.splitTimeShort using the row's own
        // context.
        helper.setText(R.id.tv_date, TimeUtil.splitTimeShort(helper.itemView.getContext(), item.getTime()));
        // Each branch sets both the gift and content visibilities, because a recycled row may have
        // been left with either one visible by an earlier binding.
        if (contentType == MessageBean.MESSAGE_TYPE_SYS_SBS_GIFT) { // gift
            helper.getView(R.id.gift).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
            String content = item.getContent();
            Gson gson = new Gson();
            // The content is expected to be a JSON object that Gson maps onto
            // DynamicGiftContentBean; only its gift id and quantity are used below.
            DynamicGiftContentBean giftContentBean = gson.fromJson(content, DynamicGiftContentBean.class);
            // The message only carries an id, which is resolved to a full Gift through the manager
            // obtained with the row's context; that Gift supplies the icon URL.
            Gift gift = GiftManager.getGiftManager(helper.itemView.getContext()).getGiftById(giftContentBean.getGiftId());
            SimpleDraweeView giftView = (SimpleDraweeView) helper.getView(R.id.gift);
            FrescoUtil.loadUrl(gift.getIcon(), giftView);
            // The status text is the send_to_you string, two tab characters, the quantity and the
            // ge string; a quantity of 3 gives send_to_you + "\t\t3" + ge.
            helper.setText(R.id.tv_staus, ApplicationUtils.getString(R.string.send_to_you) + "\t\t" + giftContentBean.getQuantity() + ApplicationUtils.getString(R.string.ge));
        } else if (contentType == MessageBean.MESSAGE_TYPE_SYS_SBS_THUMBUP) { // praise
            helper.getView(R.id.gift).setVisibility(View.GONE);
            helper.getView(R.id.tv_content).setVisibility(View.GONE);
            helper.setText(R.id.tv_staus, ApplicationUtils.getString(R.string.praise_you));
        } else if (contentType == MessageBean.MESSAGE_TYPE_SYS_SBS_COMMENT) { // comment
            helper.getView(R.id.gift).setVisibility(View.GONE);
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_staus, ApplicationUtils.getString(R.string.commented_on_you));
            helper.setText(R.id.tv_content, item.getDynamicContent());
        } else if (contentType == MessageBean.MESSAGE_TYPE_SYS_SBS_REPLY) { // reply
            helper.getView(R.id.gift).setVisibility(View.GONE);
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_staus, ApplicationUtils.getString(R.string.reply_to_you));
            helper.setText(R.id.tv_content, item.getDynamicContent());
        } else if (contentType == MessageBean.MESSAGE_TYPE_SYS_SECRET_QUESTION) { // question
            helper.getView(R.id.gift).setVisibility(View.GONE);
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_staus, ApplicationUtils.getString(R.string.ask_you_secret));
            helper.setText(R.id.tv_content, item.getDynamicContent());
        } else if (contentType == MessageBean.MESSAGE_TYPE_SYS_SECRET_ANSWER) { // answer
            helper.getView(R.id.gift).setVisibility(View.GONE);
            helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_staus, ApplicationUtils.getString(R.string.answer_your_question));
            helper.setText(R.id.tv_content, ApplicationUtils.getString(R.string.click_to_see));
        }
    }
}
