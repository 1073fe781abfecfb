/*
 * Binds the messages of one chat conversation, choosing the left or right text layout from each
 * item's type. Text messages have emoticons rendered into their content, and any other kind shows
 * a not-supported string. Each row can show a time stamp, a send-error icon that resends when
 * tapped, and the avatar of either the current user or the chat partner. The host sets the
 * partner's id, avatar and name through setters and receives resend and avatar taps through
 * onSendMessageListener.
 */
package com.zennolio.usee.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.chat.emoji.MoonUtil;
import com.zennolio.usee.module_work.entity.MessageBean;

import java.util.List;

/**
 * 字段注释:单次聊天信息列表的适配器
 */
public class EMessageListAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {

    /**
     * onSendMessage fires when the error icon is tapped, so the host can resend; onHeadClick
     * reports whether the tapped avatar belongs to a sent message.
     */
    public interface onSendMessageListener {
        void onSendMessage(MessageBean bean);

        void onHeadClick(boolean isMySend);
    }

    private Context context;
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000.
     */
    private static long SHOWTIME_INTERVAL = 2 * 60 * 1000;

    /**
     * Received rows load toUserHeadImg as their avatar, while toId and toUserName are only stored
     * here.
     */
    String toId = "";
    String toUserHeadImg = "";
    String toUserName = "";

    private onSendMessageListener listener;

    public EMessageListAdapter(Context context, List<MessageBean> data) {
        super(data);
        this.context = context;
        // 1xxx: 收到的消息, 2xxx: 发出的消息
        addItemType(1101, R.layout.e_item_message_text_left);
        // All sent types share the right text layout and all received types the left, whatever
        // their kind; convert tells the kinds apart later.
        addItemType(2101, R.layout.e_item_message_text_right);
        addItemType(1102, R.layout.e_item_message_text_left);
        addItemType(1107, R.layout.e_item_message_text_left);
        addItemType(1108, R.layout.e_item_message_text_left);
        addItemType(1106, R.layout.e_item_message_text_left);
        addItemType(1103, R.layout.e_item_message_text_left);
        addItemType(1105, R.layout.e_item_message_text_left);

        addItemType(2102, R.layout.e_item_message_text_right);
        addItemType(2107, R.layout.e_item_message_text_right);
        addItemType(2108, R.layout.e_item_message_text_right);
        addItemType(2106, R.layout.e_item_message_text_right);
        addItemType(2103, R.layout.e_item_message_text_right);
        addItemType(2105, R.layout.e_item_message_text_right);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageBean item) {

        // The adapter position is passed in and used directly as an index into getData().
        if (isShowTime(helper.getAdapterPosition())) {
            helper.getView(R.id.tv_date_time).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_date_time).setVisibility(View.GONE);
        }
        // The remainder drops the direction digit, so 1101 and 2101 both give 101 and are tested
        // against ITEM_TYPE_TEXT in the same way.
        int type = helper.getItemViewType() % 1000;
        if (type == MessageBean.ITEM_TYPE_TEXT) {
            initTextHolder(helper, item);
        } else {
            initOtherHolder(helper, item);//其他类型的消息显示为不支持
        }
        // 0: 发送中, 1: 发送成功, 2: 发送失败
        if (item.getSendStatus() == MessageBean.STATUS_SEND_ERROR) {
            helper.getView(R.id.img_send_error).setVisibility(View.VISIBLE);
        } else if (item.getSendStatus() == MessageBean.STATUS_SEND_SUCCESS) {
            helper.getView(R.id.img_send_error).setVisibility(View.GONE);
        } else if (item.getSendStatus() == MessageBean.STATUS_SEND_INIT) {
            helper.getView(R.id.img_send_error).setVisibility(View.GONE);
        }

        SimpleDraweeView view = helper.getView(R.id.img_head);
        // Sent messages take the user's own avatar from AppStatus.ownUserInfo, and received ones
        // use the partner image given through setChatUserImg.
        if (item.getIsSend()) {
            setImageViewPic(view, AppStatus.ownUserInfo.getHeadImage());
        } else {
            setImageViewPic(view, toUserHeadImg);
        }

        helper.setText(R.id.tv_date_time, TimeUtil.splitTimeShort(helper.itemView.getContext(), item.getTime()));

        // Tapping the error icon hides it at once and hands the message to the listener for
        // resending.
        helper.getView(R.id.img_send_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.getView(R.id.img_send_error).setVisibility(View.GONE);
                if (listener != null) {
                    listener.onSendMessage(item);
                }
            }
        });
        helper.getView(R.id.img_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHeadClick(item.getIsSend());
                }
            }
        });
    }

    public void setChatUserID(String userID) {
        this.toId = userID;
    }

    public void setChatUserImg(String toUserImg) {
        this.toUserHeadImg = toUserImg;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    /**
     * 是否显示时间戳
     *
     * @return true 是  false 不显示
     */
    private boolean isShowTime(int position) {
        // The last item always shows its time. Any other item shows it only when its time is at
        // least 120000 ms after the next item's: 1000000 against 850000 differs by 150000 and
        // shows, while against 900000 it differs by 100000 and stays hidden.
        if (position == getData().size() - 1) {
            return true;
        } else if (getData().get(position).getTime() - getData().get(position + 1).getTime() >= SHOWTIME_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化图片
     */
    private void setImageViewPic(SimpleDraweeView view, String addressUrl) {
        String url = addressUrl;
        if (!url.startsWith("http")) {
            url = "http://" + addressUrl;
        }
        FrescoUtil.loadUrl(url, view);
    }

    public void setOnSendMessageListener(onSendMessageListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化内容是文字类型
     */
    private void initTextHolder(BaseViewHolder helper, MessageBean item) {
        TextView tv_text = helper.getView(R.id.tv_text);
        // The content is copied into an Editable so MoonUtil can replace emoticon text across its
        // whole length, from 0 to length, before it is displayed.
        Editable ebl = Editable.Factory.getInstance().newEditable(item.getContent());
        MoonUtil.replaceEmoticons2(context, ebl, 0, ebl.length());
        tv_text.setText(ebl);
    }

    private void initOtherHolder(BaseViewHolder helper, MessageBean item) {
        TextView tv_text = helper.getView(R.id.tv_text);
        // Non-text kinds show only the not-supported string, whatever their content.
        tv_text.setText(ApplicationUtils.getString(R.string.not_supported_message));
    }
}
