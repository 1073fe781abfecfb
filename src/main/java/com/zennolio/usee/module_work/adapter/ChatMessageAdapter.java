/*
 * Binds each chat message to one of fourteen row layouts, chosen by a four-digit view type whose
 * last three digits pick the message kind and whose leading digit picks the received or sent side.
 * Each row first gets the shared parts in convert: the timestamp, the send-status icons, the
 * avatar and the click callbacks. It is then routed to a per-kind init method, which may parse
 * JSON content with Gson, load images through Fresco or Glide, or start audio playback through
 * AudioHelper. Voice playback can chain on to the next row flagged for auto-play. Clicks that need
 * the host screen go out through onSendMessageListener, and voice clicks that lack permissions go
 * out as an EventBus event.
 */
package com.zennolio.usee.module_work.adapter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FileUtil;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.TimeUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.Event.ApplyAudioPermession;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.GsonEntity.MessageGiftContentBean;
import com.zennolio.usee.module_work.GsonEntity.MessageVideoCallContentBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.activity.ChatPicActivity;
import com.zennolio.usee.module_work.chat.activity.ChatVideoPlayActivity;
import com.zennolio.usee.module_work.chat.emoji.MoonUtil;
import com.zennolio.usee.module_work.chat.picker.util.ScreenUtil;
import com.zennolio.usee.module_work.chat.xmpp.messagType.BaseMessageEntity;
import com.zennolio.usee.module_work.entity.MessageBean;
import com.zennolio.usee.module_work.manager.GiftManager;
import com.zennolio.usee.module_work.utils.GlideEngine;
import com.zennolio.usee.module_work.utils.ImageUtil;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天界面信息的适配器
 */

public class ChatMessageAdapter extends BaseMultiItemQuickAdapter<MessageBean, BaseViewHolder> {
    private static String TAG = "ChatMessageAdapter";
    /**
     * Voice bubble width bounds and the width added per second of audio, converted to pixels once
     * at class load with the application context.
     */
    private static final int MIN_AUDIO_WIDTH = Utility.dip2px(ApplicationUtils.getContext(), 80);
    private static final int MAX_AUDIO_WIDTH = Utility.dip2px(ApplicationUtils.getContext(), 160);
    private static final int AUDIO_WIDTH_SECODE = Utility.dip2px(ApplicationUtils.getContext(), 10);
    private Context context;

    String toId = "";
    String toUserHeadImg = "";
    String toUserName = "";
    /**
     * The list given to the constructor, which is also passed to super; indexOf and neighbour
     * lookups for media preview and audio chaining search this reference.
     */
    private List<MessageBean> data;

    /**
     * Thumbnail edge bounds, fixed at class load from the screen width; for a width of 1080 px,
     * minEdge is (int) 256.5 = 256 and maxEdge is (int) 556.875 = 556.
     */
    public static final int minEdge = (int) (ScreenUtil.screenWidth * 0.2375);
    public static final int maxEdge = (int) (ScreenUtil.screenWidth * 0.515625);

    public ChatMessageAdapter(Context context, List<MessageBean> data) {
        super(data);
        this.context = context;
        this.data = data;
        // 1xxx 为接收的消息，2xxx 为发送的消息，后三位为消息种类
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
    }

    /**
     * Delegates to the base multi-item adapter, which resolves the row type from the item itself;
     * the value must be one of the codes registered in the constructor to get a layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }




    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // Time visibility is set on every bind because holders are recycled and would otherwise
        // keep the previous row's state.
        if (isShowTime(helper.getAdapterPosition())) {
            helper.getView(R.id.tv_date_time).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_date_time).setVisibility(View.GONE);
        }
        // Hidden by default; only the gift and call holders turn it back on, so a recycled row
        // never shows a stale amount.
        helper.getView(R.id.tv_des_text).setVisibility(View.GONE);
        // Drops the side digit so both sides share one branch, e.g. 1107 and 2107 both reduce to
        // 107.
        int type = helper.getItemViewType() % 1000;
        // A tag of 1 takes priority over the view type and is rendered as a call row with isVoice
        // true.
        if (item.getTag() == 1) {
            initVideoCallHolder(helper, item, true);
        } else if (type == MessageBean.ITEM_TYPE_GIFT) {
            initGiftHolder(helper, item);
        } else if (type == MessageBean.ITEM_TYPE_VIDEO_CALL) {
            initVideoCallHolder(helper, item, false);
        } else if (type == MessageBean.ITEM_TYPE_TEXT) {
            initTextHolder(helper, item);
        } else if (type == MessageBean.ITEM_TYPE_IMAGE) {
            initImageHolder(helper, item);
        } else if (type == MessageBean.ITEM_TYPE_VOICE) {
            initVoiceHolder(helper, item);
        } else if (type == MessageBean.ITEM_TYPE_VIDEO) {
            initVideoHolder(helper, item);
        } else {
            initOtherHolder(helper, item);
        }
        ProgressBar progressBar = helper.getView(R.id.chat_progressbar);
        // 发送状态：2 失败，1 成功，0 发送中
        if (item.getSendStatus() == MessageBean.STATUS_SEND_ERROR) {
            helper.getView(R.id.img_send_error).setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else if (item.getSendStatus() == MessageBean.STATUS_SEND_SUCCESS) {
            helper.getView(R.id.img_send_error).setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else if (item.getSendStatus() == MessageBean.STATUS_SEND_INIT) {
            helper.getView(R.id.img_send_error).setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
        SimpleDraweeView headView = helper.getView(R.id.img_head);
        if (item.getIsSend()) {
            setImageViewPic(headView, AppStatus.ownUserInfo.getHeadImage());
        } else {
            // Received messages never show the sending spinner, whatever their status.
            progressBar.setVisibility(View.GONE);
            setImageViewPic(headView, toUserHeadImg);
        }
        helper.setText(R.id.tv_date_time, TimeUtil.splitTimeShort(helper.itemView.getContext(), item.getTime()));
        // Tapping the error icon hides it right away and hands the same message back to the
        // listener to send again.
        helper.getView(R.id.img_send_error).setOnClickListener(v -> {
            helper.getView(R.id.img_send_error).setVisibility(View.GONE);
            if (listener != null) {
                listener.onSendMessage(item);
            }
        });
        helper.getView(R.id.img_head).setOnClickListener(v -> {
            if (listener != null) {
                listener.onHeadClick(item.getIsSend());
            }
        });

        // Returns false, so the long press is not reported as consumed.
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
                return false;
            }
        });
    }

    private void initVideoHolder(BaseViewHolder helper, MessageBean item) {
        SimpleDraweeView image = helper.getView(R.id.chat_item_image_view);
        ImageView start_play_iv = helper.getView(R.id.iv_play);
        String videoPath = item.getLocalvideoCoverUrl();
        String videoCoverUrl = item.getVideoCoverUrl();
        DebugLog.e(TAG, "videoCoverUrl:" + videoCoverUrl);
        // A local cover path takes priority; if it is set but the file is gone, nothing is loaded
        // and the remote cover is not tried.
        if (!TextUtils.isEmpty(videoPath)) {
            if (FileUtil.isFileExist(videoPath)) {
                GlideEngine.getInstance().loadRoundCorner(context, image, videoPath, 10, 1);
            }
        } else if (!TextUtils.isEmpty(videoCoverUrl)) {
            GlideEngine.getInstance().loadRoundCorner(context, image, videoCoverUrl, 10, 1);
        }
        // Builds the list for the player from every video message of the three video content
        // types, reversed, and opens it at this message's index; if no id matches, it opens at 0,
        // and a later match overwrites an earlier one.
        image.setOnClickListener(v -> {
            List<MessageBean> messages = new ArrayList<>();
            int defPosition = 0;
            for (int i = 0; i < data.size(); i++) {
                MessageBean data1 = data.get(i);
                int type = data1.getContentType();
                if (type == BaseMessageEntity.MESSAGE_TYPE_VIDEO || type == MessageBean.MESSAGE_TYPE_VIDEO || type == MessageBean.MESSAGE_TYPE_USER_VIDEO) {
                    messages.add(data1);
                }
            }
            Collections.reverse(messages);
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageId() == item.getMessageId()) {
                    defPosition = i;
                }
            }
            ChatVideoPlayActivity.startActivity(context, defPosition, messages);
        });
    }

    private void initVoiceHolder(BaseViewHolder helper, MessageBean item) {
        TextView tv_audio_length = helper.getView(R.id.tv_audio_length);
        RelativeLayout rl_audio = helper.getView(R.id.rl_audio);
        // Integer division truncates to whole seconds; 4500 ms gives 80 dp + 4 × 10 dp = 120 dp,
        // and 8 s or more reaches the 160 dp cap.
        int width = MIN_AUDIO_WIDTH + item.getAudioLen() / 1000 * AUDIO_WIDTH_SECODE;
        if (width > MAX_AUDIO_WIDTH) {
            width = MAX_AUDIO_WIDTH;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_audio.getLayoutParams();
        params.width = width;
        rl_audio.setLayoutParams(params);
        // On received rows the marker is shown while the auto-play flag is set, so the flag marks
        // a voice message that has not been played yet.
        if (!item.getIsSend()) {
            if (item.getAutoPlay()) {
                helper.getView(R.id.imag_has_play_not).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.imag_has_play_not).setVisibility(View.GONE);
            }
        }
        tv_audio_length.setText(getAudioLen(item.getAudioLen()));
        rl_audio.setOnClickListener(v -> {
            // Assumes the adapter's context is a ChatActivity; taps are ignored once that activity
            // is finishing.
            if (((ChatActivity) context).isFinishing()) {
                return;
            }
            int permission = ActivityCompat.checkSelfPermission(ApplicationUtils.getContext(), Manifest.permission.RECORD_AUDIO);
            int writepermission = ActivityCompat.checkSelfPermission(ApplicationUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readpermission = ActivityCompat.checkSelfPermission(ApplicationUtils.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            // Playback needs record, write and read storage permissions all granted; if any is
            // missing, an event is posted for a subscriber to request them, and nothing plays.
            if (permission != PackageManager.PERMISSION_GRANTED || writepermission != PackageManager.PERMISSION_GRANTED || readpermission != PackageManager.PERMISSION_GRANTED) {
                ApplyAudioPermession applyAudioPermession = new ApplyAudioPermession();
                EventBus.getDefault().post(applyAudioPermession);
            } else {
                playAudio(item);
            }
        });
    }
    private void playAudio(MessageBean messageBean) {
        // The position is looked up by identity in the list, so the message must be an element of
        // it; the row's views are fetched from the currently bound holder.
        int position = data.indexOf(messageBean);
        SimpleDraweeView img_audio = (SimpleDraweeView) getViewByPosition(position, R.id.img_audio);
        TextView tv_audio_length = (TextView) getViewByPosition(position, R.id.tv_audio_length);
        ImageView imag_has_play_not = (ImageView) getViewByPosition(position, R.id.imag_has_play_not);
        // If the row has no bound view (for example, off screen), nothing is played, which also
        // stops an auto-play chain at that row.
        if (img_audio == null || tv_audio_length == null) {
            return;
        }
        if (position >= 0 && position < data.size()) {
            // The callback below is registered only after AudioHelper reports that playback
            // started.
            boolean suc = AudioHelper.getInstance().playAudioAll(context, messageBean, true);
            if (!suc) {
                return;
            }
            // Clears the unplayed flag and saves it through the DAO so it stays cleared; if the
            // marker view is missing, the method returns before the callback is added.
            if (messageBean.getAutoPlay()) {
                messageBean.setAutoPlay(false);
                ChatApplication.getDaoSession().getMessageBeanDao().update(messageBean);
                if (imag_has_play_not == null) {
                    return;
                }
                imag_has_play_not.setVisibility(View.GONE);
            }
            DebugLog.e(TAG, "开启监听：=======" + messageBean.getLocalUrl() + "----" + messageBean.getUrl());
            AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                @Override
                public void onStart() {
                    // Swaps in the animated voice drawable for the side the message is on while it
                    // plays.
                    if (messageBean.getIsSend()) {
                        FrescoUtil.loadUrl("res:///" + R.drawable.voice_right, img_audio);
                    } else {
                        FrescoUtil.loadUrl("res:///" + R.drawable.voice_left, img_audio);
                    }
                }

                @Override
                public void onFinish(boolean succ) {
                    DebugLog.e(TAG, "播放結束：=======" + messageBean.getLocalUrl() + "----" + messageBean.getUrl());
                    if (messageBean.getIsSend()) {
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_chat_audio_right, img_audio);
                    } else {
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_chat_audio, img_audio);
                    }
                    // Restores the static icon and the total length text, then plays the next list
                    // entry if it is still flagged as unplayed; each chained call repeats this
                    // path.
                    tv_audio_length.setText(getAudioLen(messageBean.getAudioLen()));
                    MessageBean nextMessage = getNextMessage(messageBean);
                    if (nextMessage != null && nextMessage.getAutoPlay()) {
                        playAudio(nextMessage);
                    }
                }

                @Override
                public void onPlayError(String reason) {
                    DebugLog.e(TAG, "播放錯誤：" + messageBean.getLocalUrl());
                    // The static icon is restored after a one second delay, while the length text
                    // is reset at once and the reason is shown as a toast.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (messageBean.getIsSend()) {
                                FrescoUtil.loadUrl("res:///" + R.drawable.ic_chat_audio_right, img_audio);
                            } else {
                                FrescoUtil.loadUrl("res:///" + R.drawable.ic_chat_audio, img_audio);
                            }
                        }
                    }, 1000);
                    tv_audio_length.setText(getAudioLen(messageBean.getAudioLen()));
                    ToastUtil.showToast(reason);
                }

                @Override
                public void onProgress(int curPosition, int total) {
                    ((ChatActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_audio_length.setText((curPosition / 1000) + "″");
                        }
                    });
                }
            });
        }
    }
    private MessageBean getNextMessage(MessageBean messageBean) {
        int index = data.indexOf(messageBean);
        // Returns null for the last entry and for a message not in the list, where indexOf gives
        // -1, so index + 1 is 0.
        if (index + 1 >= data.size() || index + 1 <= 0) {
            return null;
        }
        return data.get(index + 1);
    }

    private String getAudioLen(long audioLen) {
        // Rounds milliseconds to the nearest second, e.g. 4500 gives 4.5f, which rounds to 5 and
        // shows as 5″.
        return Math.round(audioLen / 1000f) + "″";
    }

    private void initImageHolder(BaseViewHolder helper, MessageBean item) {
        SimpleDraweeView imageView = helper.getView(R.id.chat_item_image_view);
        // Sizes the view from the picture's own dimensions, kept between the screen-based minEdge
        // and maxEdge, before any image loads.
        ImageUtil.ImageSize thumbnailDisplaySize = ImageUtil.getThumbnailDisplaySize(item.getPicWidth(), item.getPicHeight(), maxEdge, minEdge);
        setLayoutParams(thumbnailDisplaySize.width, thumbnailDisplaySize.height, imageView);
        String completePicUrl = "";
        String localUrl = item.getLocalUrl();
        String url = item.getUrl();

        if (!TextUtils.isEmpty(localUrl)) {
            if (!localUrl.startsWith("file://")) {
                completePicUrl = "file://" + localUrl;
            } else {
                completePicUrl = localUrl;
            }
        } else if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http")) {
                completePicUrl = url;
            } else {
                completePicUrl = AESUtil.decryptString(url, "AES_KEY_16_BYTES");
            }

        }
        DebugLog.e(TAG, "imagePath:" + completePicUrl);
        // Resize query strings asking for heights of 50 and 200 are appended to whatever URL was
        // chosen, including local file URLs.
        String smallUrl = completePicUrl + "?x-oss-process=image/resize,h_50";
        String largeUrl = completePicUrl + "?x-oss-process=image/resize,h_200";

        // With an empty sender id nothing is loaded at all; a non-numeric id makes Integer.valueOf
        // throw.
        if (!TextUtils.isEmpty(item.getFormId())) {
            if (Integer.valueOf(item.getFormId()) != AppStatus.ownUserInfo.getUserId()) {
                // 121：收费图片，非 VIP 未付费时显示模糊图
                if (item.getContentType() == MessageBean.MESSAGE_TYPE_USER_PHOTO) {
                    if (AppStatus.ownUserInfo.isVip()) {
                        setPicture(item, imageView, smallUrl, largeUrl);
                    } else {
                        if (item.isFree()) {
                            setPicture(item, imageView, smallUrl, largeUrl);
                        } else if (item.isPaid()){
                            setPicture(item, imageView, smallUrl, largeUrl);
                        } else {
                            FrescoUtil.showUrlBlur(imageView , completePicUrl, 5, 10);
                        }
                    }
                } else {
                    setPicture(item, imageView, smallUrl, largeUrl);
                }
            } else {
                setPicture(item, imageView, smallUrl, largeUrl);
            }
        }

        // Same preview list building as for video, restricted to the three image content types.
        imageView.setOnClickListener(v -> {
            List<MessageBean> messages = new ArrayList<>();
            int defPosition = 0;
            for (int i = 0; i < data.size(); i++) {
                MessageBean data1 = data.get(i);
                int type = data1.getContentType();
                if (type == BaseMessageEntity.MESSAGE_TYPE_IMAGE || type == MessageBean.MESSAGE_TYPE_PIC || type == MessageBean.MESSAGE_TYPE_USER_PHOTO) {
                    messages.add(data1);
                }
            }
            Collections.reverse(messages);
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMessageId() == item.getMessageId()) {
                    defPosition = i;
                }
            }
            ChatPicActivity.previewList(context, item, messages, defPosition, 0);
        });
    }

    /**
     * Loads only the larger resized URL into the view.
     */
    private void setPicture(MessageBean message, SimpleDraweeView imageView, String smallUrl, String largeUrl) {
        FrescoUtil.loadUrl(largeUrl, imageView);
    }

    public void setChatUserID(String id) {
        toId = id;
    }

    public void setChatUserImg(String img) {
        toUserHeadImg = img;
    }

    public void setToUserName(String name) {
        toUserName = name;
    }

    /**
     * Two minutes in milliseconds.
     */
    private static long SHOWTIME_INTERVAL = 2 * 60 * 1000;

    /**
     * The last position always shows its time; any other row shows it when its time exceeds the
     * next entry's by at least two minutes, e.g. 150000 ms apart shows and 90000 ms apart does
     * not.
     */
    private boolean isShowTime(int pos) {
        if (pos == getData().size() - 1) {
            return true;
        }
        return getData().get(pos).getTime() - getData().get(pos + 1).getTime() >= SHOWTIME_INTERVAL;
    }

    private void setImageViewPic(SimpleDraweeView view, String url) {
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        FrescoUtil.loadUrl(url, view);
    }

    private onSendMessageListener listener;

    public void setOnSendMessageListener(onSendMessageListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for actions the adapter leaves to its host; every call site checks that a listener
     * is set, so an unset listener just drops the action.
     */
    public interface onSendMessageListener {
        void onSendMessage(MessageBean bean);

        void onHeadClick(boolean isMine);

        void onItemClick(MessageBean bean);

        void onItemLongClick(MessageBean bean);

        void onCallHolderClick(boolean isVoice);
    }

    /**
     * The content is parsed as gift JSON and the gift is looked up by id; a sent gift shows the
     * own nickname with a minus sign, and a received one shows the partner's name with a plus
     * sign.
     */
    private void initGiftHolder(BaseViewHolder helper, MessageBean item) {
        Gson gson = new Gson();
        MessageGiftContentBean giftBean = gson.fromJson(item.getContent(), MessageGiftContentBean.class);
        Gift gift = GiftManager.getGiftManager(helper.itemView.getContext()).getGiftById(giftBean.getGiftId());
        String text;
        String des = "+";
        if (item.getIsSend()) {
            text = AppStatus.ownUserInfo.getNickName();
            des = "-";
        } else {
            text = toUserName;
        }
        TextView giftText = helper.getView(R.id.tv_text);
        float length = giftText.getPaint().measureText(text);
        float maxSize = DensityUtil.dp2px(100);
        // Cuts the name to fit 100 dp using its average character width: a 400 px name of 10
        // characters averages 40 px, so with a 300 px limit it keeps 300 / 40 = 7 characters plus
        // "...".
        if (length > maxSize) {
            int textLength = (int) (maxSize / (length / text.length()));
            text = text.substring(0, textLength) + "...";
        }
        text = text + "\t\t" + ApplicationUtils.getString(R.string.send) + "\t\t" + giftBean.getQuantity() + "\tx";
        helper.setText(R.id.tv_text, text);
        // When the gift id is unknown, the icon is not reloaded and the coin text stays hidden.
        if (gift != null) {
            setImageViewPic(helper.getView(R.id.img_gift), gift.getIcon());
            helper.setText(R.id.tv_des_text, des + item.getConsumeCoin());
            helper.getView(R.id.tv_des_text).setVisibility(View.VISIBLE);
        }
    }

    private void initVideoCallHolder(BaseViewHolder helper, MessageBean item, boolean isVoice) {
        String text;
        // Cancel and timeout both show the cancel text; the three finished or started types parse
        // the call JSON to show its duration and signed amount.
        if (item.getContentType() == MessageBean.CONTENT_TYPE_VIDEO_CANCEL) {
            text = ApplicationUtils.getString(R.string.message_video_cancel);
        } else if (item.getContentType() == MessageBean.CONTENT_TYPE_VIDEO_TIMEOUT) {
            text = ApplicationUtils.getString(R.string.message_video_cancel);
        } else if (item.getContentType() == MessageBean.CONTENT_TYPE_VIDEO_REJECT) {
            text = ApplicationUtils.getString(R.string.message_video_declined);
        } else if (item.getContentType() == MessageBean.CONTENT_TYPE_VIDEO_COMPLATE) {
            Gson gson = new Gson();
            MessageVideoCallContentBean contentBean = gson.fromJson(item.getContent(), MessageVideoCallContentBean.class);
            helper.setText(R.id.tv_des_text, getRevenue(item, contentBean));
            helper.getView(R.id.tv_des_text).setVisibility(View.VISIBLE);
            text = ApplicationUtils.getString(R.string.message_video_duration) + "\t" + TimeUtil.secToTime(contentBean.getDuring());
        } else if (item.getContentType() == MessageBean.CONTENT_TYPE_VIDEO_START) {
            Gson gson = new Gson();
            MessageVideoCallContentBean contentBean = gson.fromJson(item.getContent(), MessageVideoCallContentBean.class);
            helper.setText(R.id.tv_des_text, getRevenue(item, contentBean));
            helper.getView(R.id.tv_des_text).setVisibility(View.VISIBLE);
            text = ApplicationUtils.getString(R.string.message_video_duration) + "\t" + TimeUtil.secToTime(contentBean.getDuring());
        } else if (item.getContentType() == MessageBean.CONTENT_TYPE_VIDEO_COMPLATE_WITH_COMMENT) {
            Gson gson = new Gson();
            MessageVideoCallContentBean contentBean = gson.fromJson(item.getContent(), MessageVideoCallContentBean.class);
            helper.setText(R.id.tv_des_text, getRevenue(item, contentBean));
            helper.getView(R.id.tv_des_text).setVisibility(View.VISIBLE);
            text = ApplicationUtils.getString(R.string.message_video_duration) + "\t" + TimeUtil.secToTime(contentBean.getDuring());
        } else {
            // For any other content type, the text depends on who sent the message: the cancel
            // text when it is the current user, the declined text otherwise.
            if (item.getFormId().equals("" + AppStatus.ownUserInfo.getUserId())) {
                text = ApplicationUtils.getString(R.string.message_video_cancel);
            } else {
                text = ApplicationUtils.getString(R.string.message_video_declined);
            }
        }
        helper.setText(R.id.tv_text, text);
        // The whole row reports a tap with the isVoice value that convert chose for it.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCallHolderClick(isVoice);
            }
        });
    }

    private String getRevenue(MessageBean item, MessageVideoCallContentBean contentBean) {
        String cost = "";
        // For a free payer the sign of srcConsume is inverted, so -30 shows "+30" and 30 shows
        // "-30"; otherwise destRevenue keeps its sign, so -20 shows "-20" and 0 shows "+0".
        if (contentBean.isFreePayer()) {
            if (contentBean.getSrcConsume() < 0) {
                cost = "+" + Math.abs(contentBean.getSrcConsume());
            } else {
                cost = "-" + Math.abs(contentBean.getSrcConsume());
            }
        } else {
            if (contentBean.getDestRevenue() < 0) {
                cost = "-" + Math.abs(contentBean.getDestRevenue());
            } else {
                cost = "+" + Math.abs(contentBean.getDestRevenue());
            }
        }
        return cost;
    }


    private void initTextHolder(BaseViewHolder helper, MessageBean item) {
        TextView tv = helper.getView(R.id.tv_text);
        {
            // Copies the content into an Editable so MoonUtil can replace emoticon codes across
            // its whole length before display.
            Editable span = Editable.Factory.getInstance().newEditable(item.getContent());
            MoonUtil.replaceEmoticons2(context, span,
                    0, span.length());
            tv.setText(span);
        }
    }

    /**
     * Fallback for view types that match no known message kind.
     */
    private void initOtherHolder(BaseViewHolder helper, MessageBean item) {
        helper.setText(R.id.tv_text, ApplicationUtils.getString(R.string.not_supported_message));
    }

    /**
     * Overwrites the view's existing layout params in place, so the view must already have params,
     * as inflated row views do.
     */
    protected void setLayoutParams(int width, int height, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


}
