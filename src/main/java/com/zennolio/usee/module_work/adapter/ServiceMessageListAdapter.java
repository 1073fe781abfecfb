/*
 * Renders a customer-service chat as a multi-type list. Types 1xxx use left layouts and 2xxx right
 * layouts, with the last three digits naming the content kind, plus two system types for tips and
 * an FAQ list. convert sends each item to a content binder by type, then sets the shared parts:
 * send-status indicators, avatar, timestamp visibility and the retry tap. FAQ messages hold a JSON
 * list of question/answer pairs, turned into numbered clickable lines that open the answer URL in
 * WebViewActivity. Image messages are sized from the picture dimensions and pick a local or remote
 * (decrypted) URL. Unpaid user photos are blurred for non-VIP viewers, and a tap previews every
 * image message.
 */
package com.zennolio.usee.module_work.adapter;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.GsonUtil;
import com.ixderen.module.lib.utils.SpannableStringUtils;
import com.ixderen.module.lib.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.ServiceInfoBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.chat.activity.ChatPicActivity;
import com.zennolio.usee.module_work.chat.emoji.MoonUtil;
import com.zennolio.usee.module_work.chat.picker.util.ScreenUtil;
import com.zennolio.usee.module_work.chat.xmpp.messagType.BaseMessageEntity;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.utils.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceMessageListAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * Computed once at class load from ScreenUtil.screenWidth, so the width must already be set by
     * then. A width of 1080 gives minEdge (int) 256.5 = 256 and maxEdge (int) 556.875 = 556.
     */
    public static final int minEdge;
    public static final int maxEdge;
    /**
     * 3 * 60 * 1000 = 180000 ms, the gap needed before a new timestamp is shown.
     */
    private static long SHOWTIME_INTERVAL = 3 * 60 * 1000;//显示时间的间隔

    static {
        double width = (double) ScreenUtil.screenWidth;
        minEdge = (int) (width * 0.2375);
        maxEdge = (int) (width * 0.515625);
    }

    /**
     * Each chat type is registered once per side with its own layout; the two system types follow.
     */
    public ServiceMessageListAdapter(List<MessageBean> data) {
        super(data);
        addItemType(1101, R.layout.item_chat_message_text_left);
        addItemType(1102, R.layout.item_chat_message_gift_left);
        addItemType(1107, R.layout.item_chat_message_voice_left);
        addItemType(1108, R.layout.item_chat_message_video_left);
        addItemType(1106, R.layout.item_chat_message_image_left);
        addItemType(1103, R.layout.item_chat_message_video_call_left);
        addItemType(1105, R.layout.item_chat_message_voice_call_left);

        addItemType(2101, R.layout.item_chat_message_text_right);
        addItemType(2102, R.layout.item_chat_message_gift_right);
        addItemType(2107, R.layout.item_chat_message_voice_right);
        addItemType(2108, R.layout.item_chat_message_video_right);
        addItemType(2106, R.layout.item_chat_message_image_right);
        addItemType(2103, R.layout.item_chat_message_video_call_right);
        addItemType(2105, R.layout.item_chat_message_voice_call_right);

        addItemType(MessageBean.MESSAGE_TYPE_SYSTEM_TIPS, R.layout.item_chat_message_system_tips);
        addItemType(MessageBean.MESSAGE_TYPE_SYSTEM_QUESTION, R.layout.item_chat_message_system_question);

    }

    @Override
    protected void convert(final BaseViewHolder helper, MessageBean item) {

        int type = helper.getItemViewType();
        switch (type) {
            case MessageBean.MESSAGE_TYPE_SYSTEM_TIPS:
                initSystemTipsHolder(helper, item);
                break;
            case MessageBean.MESSAGE_TYPE_SYSTEM_QUESTION:
                initQuestionHolder(helper, item);
                break;
            default:
                // Drops the direction digit, so 1106 and 2106 both give 106. Unknown kinds have
                // their content overwritten with the "not supported" string and are drawn as text.
                switch (type % 1000) {
                    case MessageBean.ITEM_TYPE_IMAGE:
                        initImageHolder(helper, item);
                        break;
                    case MessageBean.ITEM_TYPE_TEXT:
                        initTextHolder(helper, item);
                        break;
                    default:
                        item.setContent(ApplicationUtils.getString(R.string.not_supported_message));
                        initTextHolder(helper, item);
                        break;
                }
                // Only layouts that have a progress bar get status handling. An error shows the
                // error icon, success hides both, and init shows the spinner. Other statuses only
                // hide the error icon. Received messages never show the spinner.
                final ProgressBar pb = helper.getView(R.id.chat_progressbar);
                if (pb != null) {
                    if (item.getSendStatus() == MessageBean.STATUS_SEND_ERROR) {
                        helper.getView(R.id.img_send_error).setVisibility(View.VISIBLE);
                        pb.setVisibility(View.GONE);
                    } else if (item.getSendStatus() == MessageBean.STATUS_SEND_SUCCESS) {
                        helper.getView(R.id.img_send_error).setVisibility(View.GONE);
                        pb.setVisibility(View.GONE);
                    } else if (item.getSendStatus() == MessageBean.STATUS_SEND_INIT) {
                        helper.getView(R.id.img_send_error).setVisibility(View.GONE);
                        pb.setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.img_send_error).setVisibility(View.GONE);
                    }

                    if (!item.getIsSend()) {
                        pb.setVisibility(View.GONE);
                    }
                }
                break;
        }

        final SimpleDraweeView siv_head = helper.getView(R.id.img_head);
        if (siv_head != null) {
            if (item.getIsSend()) {
                setImageViewPic(siv_head, AppStatus.ownUserInfo.getHeadImage());
            } else {
                setImageViewPic(siv_head, "res:///" + R.drawable.ic_online_service);
            }
        }

        final TextView tvDateTime = helper.getView(R.id.tv_date_time);
        if (tvDateTime != null) {
            tvDateTime.setText(TimeUtil.splitTimeShort(helper.itemView.getContext(), item.getTime()));
            // The time text is always filled in, and isShowTime decides whether it is visible.
            if (isShowTime(helper.getAdapterPosition())) {
                tvDateTime.setVisibility(View.VISIBLE);
            } else {
                tvDateTime.setVisibility(View.GONE);
            }
        }
        final TextView tv_des_text = helper.getView(R.id.tv_des_text);
        if (tv_des_text != null) {
            tv_des_text.setVisibility(View.GONE);
        }

        // The retry tap reports the holder's position at tap time, not the one at bind time.
        if (helper.getView(R.id.img_send_error) != null)
            helper.getView(R.id.img_send_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onRetry(helper.getAdapterPosition());
                }
            });
    }

    /**
     * 头像
     */
    private void setImageViewPic(SimpleDraweeView imageView, String image) {
        if (image.startsWith("res://") || image.startsWith("http")) {
            FrescoUtil.loadUrl(image, imageView);
        } else {
            FrescoUtil.loadUrl("http://" + image, imageView);
        }
    }


    /**
     * 客服的常见问题和答案
     */
    private void initQuestionHolder(final BaseViewHolder helper, final MessageBean item) {
        final TextView tv_text = helper.getView(R.id.tv_text);
        int size = 0;
        // The message content must be a JSON array of ListBean question/answer pairs.
        final List<ServiceInfoBean.ListBean> ListBeanList = (List<ServiceInfoBean.ListBean>) GsonUtil.getObject(item.getContent(), new TypeToken<List<ServiceInfoBean.ListBean>>() {
        }.getType());

        SpannableStringUtils.Builder builder;
        // The header line is the service title filled in with the app name.
        builder = SpannableStringUtils.getBuilder(helper.itemView.getContext().getResources().getString(R.string.tips_online_service_title, helper.itemView.getContext().getResources().getString(R.string.app_name))).append("\n");

        for (int i = 0; i < ListBeanList.size(); i++) {
            String question = ListBeanList.get(i).getQuestion();
            final String url = ListBeanList.get(i).getAnswer();
            // Numbering is 1-based: i = 0 produces "1." followed by the question.
            size = i + 1;
            // Each question becomes a clickable span that opens its answer URL in a
            // WebViewActivity. It is drawn in a fixed blue, with no underline and no shadow.
            builder.append(size + "." + question).setClickSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // 处理事件
                    WebViewActivity.startActivity(helper.itemView.getContext(), url, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#25C5FF"));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                }

            }).append("\n");

        }
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());
        tv_text.setText(builder.create());
    }


    /**
     * 系统提示
     */
    private void initSystemTipsHolder(BaseViewHolder helper, MessageBean item) {
        final TextView tv_system_tips = helper.getView(R.id.tv_system_tips);
        tv_system_tips.setText(item.getContent());
    }

    private void initTextHolder(BaseViewHolder holder, MessageBean item) {
        TextView tv_text = holder.getView(R.id.tv_text);
        String content = item.getContent();

        // An Editable is used so the emoticon pass can put its spans into the text in place, over
        // its full length.
        Editable editable = Editable.Factory.getInstance().newEditable(content);
        MoonUtil.replaceEmoticons2(holder.itemView.getContext(), editable, 0, editable.length());

        tv_text.setText(editable);
    }


    /**
     * 图片
     */
    private void initImageHolder(final BaseViewHolder helper, final MessageBean item) {
        // The view size is computed from the stored picture width and height, with maxEdge and
        // minEdge passed as the bounds.
        SimpleDraweeView chat_item_image_view = helper.getView(R.id.chat_item_image_view);

        //根据宽高显示图片
        ImageUtil.ImageSize dispalySize=ImageUtil.getThumbnailDisplaySize(item.getPicWidth().intValue(), item.getPicHeight().intValue(), maxEdge, minEdge);
        setLayoutParams(dispalySize.width, dispalySize.height, chat_item_image_view);

        String currentUrl = "";
        String picUrlLocal = item.getLocalUrl();
        String picUrl = item.getUrl();
        if (!TextUtils.isEmpty(picUrlLocal)) {
            currentUrl = picUrlLocal.startsWith("file://") ? picUrlLocal : "file://" + picUrlLocal;
        } else if (!TextUtils.isEmpty(picUrl)) {
            currentUrl = picUrl.startsWith("http") ? picUrl : AESUtil.decryptString(picUrl, "AES_KEY_PLACEHOLDER");
        }

        DebugLog.e(TAG, "imagePath:" + currentUrl);

        final String finalCurrentUrl = currentUrl;

        // Both variants add a resize query asking for height 50 or 200 to the URL, and a local
        // file URL gets it too.
        final String smallThumbnailUrl = finalCurrentUrl + "?x-oss-process=image/resize,h_50";//请求小尺寸的图片
        final String largeThumbnailUrl = finalCurrentUrl + "?x-oss-process=image/resize,h_200";//请求大尺寸的图片

            // Blur applies only when the sender is not the current user (or is unknown), the
            // message is a user photo, and the viewer is not VIP. The photo must also be neither
            // free nor paid, and the blur then uses the full URL. Integer.valueOf throws
            // NumberFormatException on a non-numeric sender id.
            if (TextUtils.isEmpty(item.getFormId()) || Integer.valueOf(item.getFormId()) != AppStatus.ownUserInfo.getUserId()) {
                if (item.getContentType() == MessageBean.MESSAGE_TYPE_USER_PHOTO){
                    if (AppStatus.ownUserInfo.isVip()){
                        setPicture(item, chat_item_image_view, smallThumbnailUrl, largeThumbnailUrl);
                    }else {
                        if (item.isFree()){
                            setPicture(item, chat_item_image_view, smallThumbnailUrl, largeThumbnailUrl);
                        }else {
                            if (item.isPaid()) {
                                setPicture(item, chat_item_image_view, smallThumbnailUrl, largeThumbnailUrl);
                            } else {
                                FrescoUtil.showUrlBlur(chat_item_image_view, currentUrl, 5, 10);
                            }
                        }
                    }
                }else {
                    setPicture(item, chat_item_image_view, smallThumbnailUrl, largeThumbnailUrl);
                }

            } else {
                setPicture(item, chat_item_image_view, smallThumbnailUrl, largeThumbnailUrl);
            }

        chat_item_image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取出图片列表
                List<MessageBean> list = new ArrayList<>();
                // Collects every image, picture and user-photo message from the whole list for the
                // preview.
                for (int i = 0; i < mData.size(); i++) {
                    MessageBean typeItem = mData.get(i);
                    int contentType = typeItem.getContentType();
                    if (contentType == BaseMessageEntity.MESSAGE_TYPE_IMAGE || contentType==MessageBean.MESSAGE_TYPE_PIC||contentType==MessageBean.MESSAGE_TYPE_USER_PHOTO) {
                        list.add(typeItem);
                    }
                }
                // Reversed, so the preview runs in the opposite order to the adapter's list.
                Collections.reverse(list);

                //找出选中的图片的位置，未找到时为列表长度
                int selectedPosition;
                // Matches by messageId; if no match is found, selectedPosition ends equal to
                // list.size().
                for (selectedPosition = 0; selectedPosition < list.size(); selectedPosition++) {
                    if (list.get(selectedPosition).getMessageId() == item.getMessageId()) {
                        break;
                    }
                }
                ChatPicActivity.previewList(helper.itemView.getContext(), item, list, selectedPosition, 0);
            }
        });
    }

    /**
     * Changes the view's existing layout params, so the view must already have some.
     */
    protected void setLayoutParams(int width, int height, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 显示图片
     */
    private void setPicture(MessageBean item, SimpleDraweeView imageView, String smallThumbnailUrl, String largeThumbnailUrl) {
        // Loads the height-200 thumbnail.
        FrescoUtil.loadUrl(largeThumbnailUrl, imageView);
    }

    /**
     * 是否显示时间
     */
    private boolean isShowTime(int position) {
        // The last item always shows its time. Any other item shows it when its time is at least
        // 180000 ms after the next item's: a 240000 ms gap shows it, and 120000 ms hides it.
        if (position == (getData().size() - 1))
            return true;

        return getData().get(position).getTime() - getData().get(position + 1).getTime() >= SHOWTIME_INTERVAL;
    }

    /**
     * Receives retry taps from the send-error icon.
     */
    onItemClickListener listener;

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {
        void onRetry(int position);
    }
}
