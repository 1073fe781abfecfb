/*
 * Binds a feed of user posts to a RecyclerView, choosing one of four row layouts by item type and
 * filling the shared header, counters and action buttons before handing image, video and audio
 * rows to their own setup. Paid media is gated: the poster, VIP users, free posts (cost <= 0) and
 * posts already paid for see or play the content directly, while others get a blurred preview or a
 * payment dialog offering VIP or a coin payment. The coin path first queries the remaining coins,
 * then posts a deduction, then marks the item paid and refreshes the list or opens the media. The
 * adapter keeps mutable state across rows (the last bound context, one shared video option
 * builder, the last request and the last payment dialog), so callbacks act on whichever was set
 * most recently. Gift taps and VIP-only topic taps are passed to an optional listener.
 */
package com.zennolio.usee.module_work.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.dynamic.DynamicDetailActivity;
import com.zennolio.usee.module_work.activity.dynamic.TopicDynamicActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewVideoPlayActivity;
import com.zennolio.usee.module_work.chat.picker.util.ScreenUtil;
import com.zennolio.usee.module_work.dialog.DynamicOperateDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.DynamicBean;
import com.zennolio.usee.module_work.entity.DynamicZanBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.ImageUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Util;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.view.DynamicVideoPlayer;

import java.util.Arrays;
import java.util.List;

public class HotDynamicAdapter extends BaseMultiItemQuickAdapter<DynamicBean, BaseViewHolder> {

    /**
     * A single builder is reused for every video row; each bind overwrites its settings before
     * build applies them to that row's player.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    /**
     * Overwritten on every convert call, so the single-image preview, audio playback and the
     * dialogs use the context of the most recently bound row rather than the clicked view.
     */
    private Context context;

    /**
     * Bounds for the single-image thumbnail, as fractions of the screen width, read once when the
     * class is initialised. For example, on a 1080 px wide screen minEdge is (int) 256.5 = 256 and
     * maxEdge is (int) 556.875 = 556.
     */
    public static final int minEdge = (int) (0.2375 * ScreenUtil.screenWidth);
    public static final int maxEdge = (int) (0.515625 * ScreenUtil.screenWidth);

    private OrientationUtils orientationUtils;
    /**
     * Cover address of the last bound video row; each bind of a posted video overwrites it before
     * use.
     */
    private String imgAddress;
    /**
     * Shared by the coin-balance query and the coin deduction; each request replaces it.
     */
    private RequestParam requestParam;
    /**
     * The payment dialog shown most recently; the balance check and a failed deduction dismiss
     * whatever dialog this field holds at that moment.
     */
    private GotoVipOrWatchDialog gotoVipOrWatchDialog;


    /**
     * Registers layouts for type keys 0 to 3. They line up with the getType values that convert
     * dispatches on: 1 image, 2 video and 3 audio. Any other value gets only the shared binding.
     */
    public HotDynamicAdapter(List<DynamicBean> data) {
        super(data);
        addItemType(0, R.layout.item_dynamic_text);
        addItemType(1, R.layout.item_dynamic_image);
        addItemType(2, R.layout.item_dynamic_video);
        addItemType(3, R.layout.item_dynamic_audio);
    }

    /**
     * Binds the parts every row has: avatar, name, time, gender icon, content, the
     * like/comment/gift counters, location, topic, and the more and greeting buttons. It then
     * calls the setup for the item's media type. Because rows are recycled, every view state is
     * set explicitly in both branches.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final DynamicBean item) {
        context = helper.itemView.getContext();
        final SimpleDraweeView imgHead = helper.getView(R.id.img_head);
        FrescoUtil.loadUrl(item.getPic(), imgHead);
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An isSubmit value of 1 marks a post that is still being submitted; nearly every
                // click handler in this adapter returns early for it.
                if (item.isSubmit() == 1) {
                    return;
                }
                UserPersonalInfoActivity.startActivity(helper.itemView.getContext(),
                        item.getUserId());
            }
        });
        helper.setText(R.id.tv_name, item.getUserName());
        helper.setText(R.id.tv_time, item.getShowTime());

        if (item.getGender() == 1) {
            helper.setImageResource(R.id.img_sex, R.drawable.ic_dynamic_nan);
        } else {
            helper.setImageResource(R.id.img_sex, R.drawable.ic_dynamic_nv);
        }
        TextView text = helper.getView(R.id.tv_content);
        final String content = item.getContent();
        text.setText(content);

        // Counts of zero show a label string instead of "0". The like listener later reads its
        // count back from this shown text rather than from the item.
        if (item.getLikes() > 0) {
            helper.setText(R.id.tv_zan, DynamicUtils.getNumStr(item.getLikes()));
        } else {
            helper.setText(R.id.tv_zan, helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
        }

        if (item.getComments() > 0) {
            helper.setText(R.id.tv_comment, DynamicUtils.getNumStr(item.getComments()));
        } else {
            helper.setText(R.id.tv_comment,
                    helper.itemView.getContext().getString(R.string.cbx_dynamic_comment));
        }

        if (item.getCoins() > 0) {
            helper.setText(R.id.tv_gift, DynamicUtils.getNumStr(item.getCoins()));
        } else {
            helper.setText(R.id.tv_gift, helper.itemView.getContext().getString(R.string.cbx_dynamic_gift));
        }

        // The trailing spaces pad the location text. The view is hidden below when the location is
        // null or empty.
        helper.setText(R.id.tv_location, item.getLocate() + "    ");

        if (item.getLocate() == null || "".equals(item.getLocate())) {
            helper.getView(R.id.tv_location).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_location).setVisibility(View.VISIBLE);
        }
        // tv_zan is a CheckBox. The old listener is cleared before setChecked so that restoring a
        // recycled view's checked state does not fire the previous row's listener and send a like
        // request.
        CheckBox checkBox = helper.getView(R.id.tv_zan);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isLikeFlag());
        if (item.isSubmit() == 1) {
            checkBox.setEnabled(false);
        } else {
            checkBox.setEnabled(true);
        }
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                // Every toggle sends the same like request, and the count is updated locally
                // without waiting for the reply. For example, checking when the text is "12"
                // stores and shows 13; unchecking from "1" gives 0, and the zero label replaces
                // the number.
                zan(item.getId() + "");
                int num = DynamicUtils.string2int(buttonView.getText().toString());
                item.setLikeFlag(isChecked);
                if (isChecked) {
                    num += 1;
                    item.setLikes(num);
                    buttonView.setText(num + "");
                } else {
                    num -= 1;
                    item.setLikes(num);
                    buttonView.setText(num + "");
                }
                if (num == 0) {
                    buttonView.setText(helper.itemView.getContext().getString(R.string.cbx_dynamic_zan));
                }

            }
        });

        helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSubmit() == 1) {
                    return;
                }
                DynamicDetailActivity.startActivity(helper.itemView.getContext(), item.getId() + "");
            }
        });

        helper.getView(R.id.tv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSubmit() == 1) {
                    return;
                }
                // Gifts to the viewer's own posts are ignored; other posts are passed to the
                // listener, if one is set.
                if (item.getUserId() == AppStatus.ownUserInfo.getUserId()) {
                    return;
                }

                if (listener != null) listener.onSendGift(item);
            }
        });

        helper.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSubmit() == 1) {
                    return;
                }
                // The post id and whether the viewer wrote the post are handed to the operations
                // dialog.
                boolean isOwn = false;
                if (AppStatus.ownUserInfo.getUserId() == item.getUserId()) {
                    isOwn = true;
                }

                DynamicOperateDialog dialog = new DynamicOperateDialog(
                        helper.itemView.getContext(),
                        item.getId(),
                        isOwn);
                dialog.show();
            }
        });

        // The greeting button shows only on other users' posts, and only when the viewer or the
        // poster is an anchor. INVISIBLE keeps its space in the layout.
        if (AppStatus.ownUserInfo.getUserId() != item.getUserId() && (AppStatus.ownUserInfo.isAnchor() || item.isAnchor())) {
            helper.getView(R.id.img_hi).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_hi).setVisibility(View.INVISIBLE);
        }

        helper.getView(R.id.img_hi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSubmit() == 1) {
                    return;
                }
                // Opens a chat with the poster, with voice enabled and the friend id set to the
                // current user's id.
                ContactBean contactBean = new ContactBean(item.getUserId() + "", item.getUserName(),
                        item.getPic(), item.isAnchor());
                contactBean.setIsOpenVoice(true);

                contactBean.setFriendId(AppStatus.ownUserInfo.getUserId() + "");
                ChatActivity.startThisActivity(helper.itemView.getContext(), contactBean);
            }
        });

        //话题
        if (item.getTopicTitle() == null || "".equals(item.getTopicTitle())) {
            // The topic line is hidden when the title is null or empty, but its click listener is
            // still attached.
            helper.getView(R.id.tv_topic_title).setVisibility(View.GONE);
        } else {
            helper.setVisible(R.id.tv_topic_title, true);
            helper.setText(R.id.tv_topic_title, helper.itemView.getContext().getString(R.string.text_topic_dec, item.getTopicTitle()));
        }
        helper.getView(R.id.tv_topic_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isSubmit() == 1) {
                    return;
                }
                // A VIP topic opens only for viewers who are VIP or anchors; anyone else triggers
                // the listener's needVip.
                if (item.isVip() && !AppStatus.ownUserInfo.isVip() && !AppStatus.ownUserInfo.isAnchor()) {
                    if (listener != null) listener.needVip();
                } else {
                    TopicDynamicActivity.startActivity(helper.itemView.getContext(), item.getTopicTitle(), item.getTopicId(), true);
                }
            }
        });


        // Text posts (type 0) need nothing beyond the shared binding.
        if (item.getType() == 1) {
            initImageHolder(helper, item);
        } else if (item.getType() == 2) {
            initVideoHolder(helper, item);
        } else if (item.getType() == 3) {
            initAudioHolder(helper, item);
        }
    }


    /**
     * 初始化图片类型
     */
    private void initImageHolder(final BaseViewHolder helper, final DynamicBean item) {

        // Local urls are used while the post is being submitted and server urls after that; both
        // hold a comma-separated list.
        final RecyclerView rvImage = helper.getView(R.id.rv_image);
        final SimpleDraweeView singleImage = helper.getView(R.id.img_single);

        String urls = "";
        if (item.isSubmit() == 1) {
            urls = item.getLocalUrls();
        } else {
            urls = item.getUrls();
        }

        // With no urls the grid is hidden and nothing else is set up.
        if (urls == null || "".equals(urls)) {
            rvImage.setVisibility(View.GONE);
            return;
        }

        rvImage.setVisibility(View.VISIBLE);
        // Splitting decides the layout: "a.jpg" yields one entry and uses the sized single-image
        // view, while "a.jpg,b.jpg" yields two and uses the three-column grid.
        List<String> imageList = Arrays.asList(urls.split(","));
        if (imageList != null && imageList.size() == 1) {
            //图片大小显示
            rvImage.setVisibility(View.GONE);
            singleImage.setVisibility(View.VISIBLE);
            String imgPath = imageList.get(0);

            initImageHolder2(singleImage, imgPath, item);
        } else {
            singleImage.setVisibility(View.GONE);
            rvImage.setVisibility(View.VISIBLE);

            // A new child adapter is created on each bind. It receives the pay flag, poster id and
            // cost so that it can apply the same gating to its own cells.
            final DynamicImageAdapter imageAdapter =
                    new DynamicImageAdapter(imageList, item.isPayFlag(), item.getUserId(), item.getCost());
            rvImage.setAdapter(imageAdapter);
            RecyclerViewNoBugGridLayoutManager gridLayoutManager = new RecyclerViewNoBugGridLayoutManager(helper.itemView.getContext(), 3);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The point id is set to the image value before any check; isOrNotshowDialog
                    // overwrites it with the coin variant when payment is needed.
                    AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                    //跳转图片查看
                    if (item.isSubmit() == 1) { //正在提交中
                        return;
                    }
                    String url = (String) adapter.getData().get(position);
                    // Checks run in order: the poster, then VIP or a free post, then an earlier
                    // payment. Only when none applies does the payment dialog open.
                    if (AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) {
                        //自己发布的动态
                        ViewPicActivity.previewList(helper.itemView.getContext(), url, adapter.getData(), position);
                    } else {
                        if (AppStatus.ownUserInfo.isVip() || item.getCost() <= 0) {
                            ViewPicActivity.previewList(helper.itemView.getContext(), url, adapter.getData(), position);
                        } else {
                            //判断当前用户是否已经支付了
                            if (item.isPayFlag()) {
                                ViewPicActivity.previewList(helper.itemView.getContext(), url, adapter.getData(), position);
                            } else {
                                isOrNotshowDialog(item, "LOOK_SECRET_PHOTO");
                            }
                        }
                    }
                }
            });
            rvImage.setLayoutManager(gridLayoutManager);


            // This adapter adds one decoration per bind, so removing the first one before adding
            // keeps recycled rows from piling up offsets.
            if (rvImage.getItemDecorationCount() > 0) rvImage.removeItemDecoration(rvImage.getItemDecorationAt(0));
            rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int curPosition = params.getViewLayoutPosition();
                    // With three columns, positions 3 and above sit in the second row or later and
                    // get a 5 dp top gap; position 4, for example, gets the gap and position 2
                    // does not. Every cell also gets a 5 dp right gap.
                    if (curPosition >= 3) {
                        outRect.top = Utility.dip2px(helper.itemView.getContext(), 5);
                    }
                    outRect.right = Utility.dip2px(helper.itemView.getContext(), 5);
                }
            });
        }
    }

    /**
     * Sizes the single image from the width and height that DynamicUtils reads from the path,
     * bounded by maxEdge and minEdge. The size is read from the path as stored, before any
     * decryption. Paths that do not start with "http" are decrypted with AESUtil before loading.
     */
    private void initImageHolder2(SimpleDraweeView singleImage, String imgPath, final DynamicBean item) {
        int[] wh = DynamicUtils.getWHFromUrl(imgPath);
        ImageUtil.ImageSize imageSize = ImageUtil.getThumbnailDisplaySize(wh[0], wh[1], maxEdge, minEdge);
        setLayoutParams(imageSize.width, imageSize.height, singleImage);
        //不是以http开头
        if (!imgPath.startsWith("http")) {
            //对url进行解密
            String url = AESUtil.decryptString(imgPath, "YOUR_AES_KEY");
            imgPath = url;
        }
        DebugLog.e(TAG, "imagePath:" + imgPath);
        final String finalImgPath = imgPath;
        // The image loads sharp for the poster, free posts, VIP viewers or paid posts; otherwise
        // it is shown blurred with showUrlBlur.
        if (AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId()) || item.getCost() <= 0 || AppStatus.ownUserInfo.isVip()) {
            FrescoUtil.loadUrl(finalImgPath, singleImage);
        } else {
            //判断当前用户是否已经支付了
            if (item.isPayFlag()) {
                FrescoUtil.loadUrl(finalImgPath, singleImage);
            } else {
                FrescoUtil.showUrlBlur(singleImage, finalImgPath, 10, 10);
            }
        }

        // The click repeats the same gating to choose between a full preview and the payment
        // dialog. It uses the shared context field and the decrypted path.
        singleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                //跳转图片查看
                if (item.isSubmit() == 1) { //正在提交中
                    return;
                }
                if (AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) {
                    //自己发布的动态
                    ViewPicActivity.previewSingle(context, finalImgPath);
                } else {
                    if (AppStatus.ownUserInfo.isVip() || item.getCost() <= 0) {
                        ViewPicActivity.previewSingle(context, finalImgPath);
                    } else {
                        //判断当前用户是否已经支付了
                        if (item.isPayFlag()) {
                            ViewPicActivity.previewSingle(context, finalImgPath);
                        } else {
                            isOrNotshowDialog(item, "LOOK_SECRET_PHOTO");
                        }
                    }
                }


            }
        });
    }


    /**
     * 初始化语音类型
     */
    private void initAudioHolder (final BaseViewHolder helper, final DynamicBean item) {
        // Shows the duration with a ″ suffix and wires the whole record area as the play button.
        final SimpleDraweeView audio = helper.getView(R.id.img_audio_play);
        //播放时间
        helper.setText(R.id.tv_during, item.getDuration() + "″");
        helper.getView(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETVOICE;

                if (item.isSubmit() == 1) { //正在提交中
                    return;
                }
                DebugLog.e(TAG, "开启监听：=======");

                // Gating matches the image and video rows: the poster, VIP, free posts or paid
                // posts play at once; others get the voice payment dialog.
                if (AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) {
                    //自己发布的动态
                    playAudio(item);
                } else {
                    if (AppStatus.ownUserInfo.isVip() || item.getCost() <= 0) {
                        playAudio(item);
                    } else {
                        if (item.isPayFlag()) {
                            playAudio(item);
                        } else {
                            isOrNotshowDialog(item, "VOICE");
                        }

                    }
                }

                //音频开始和结束的监听事件
                AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
                    // This callback is registered with the AudioHelper singleton on each click,
                    // after playback was requested, even when the payment dialog opened instead.
                    // It swaps this row's icon to the playing drawable on start, and on finish or
                    // error restores the idle icon and the total duration.
                    @Override
                    public void onStart() {
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, audio);
                    }

                    @Override
                    public void onFinish(boolean isStopAudio) {
                        DebugLog.e(TAG, "播放結束：=======");
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, audio);
                        helper.setText(R.id.tv_during, item.getDuration() + "″");
                    }

                    @Override
                    public void onPlayError(String errorMessage) {
                        DebugLog.e(TAG, "播放錯誤：");
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, audio);
                        helper.setText(R.id.tv_during, item.getDuration() + "″");
                        ToastUtil.showToast(errorMessage);
                    }


                    // The progress update is wrapped in runOnUiThread. This needs the row's
                    // context to be an Activity, since any other context makes the cast throw
                    // ClassCastException.
                    @Override
                    public void onProgress(final int curPosition, final int totalDuration) {

                        ((Activity) helper.itemView.getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Integer division turns milliseconds into whole seconds, e.g.
                                // 7500 / 1000 shows "7″".
                                helper.setText(R.id.tv_during, curPosition / 1000 + "″");
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * Streams the item's urls value through AudioHelper, using the shared context field.
     */
    private void playAudio (DynamicBean item) {

            AudioHelper.getInstance().playAudioformNet(context,
                    item.getUrls(), true);

    }


    /**
     * 初始化视频类型
     */
    private void initVideoHolder (final BaseViewHolder helper, final DynamicBean item) {
        // Both the play icon and the cover start visible on every bind; the play icon is hidden
        // again once the inline player is prepared.
        final FrameLayout videoContainer = helper.getView(R.id.fl_video);
        SimpleDraweeView imgCover = helper.getView(R.id.sim_video);
        helper.setVisible(R.id.img_play, true).setVisible(R.id.sim_video, true);

        DynamicVideoPlayer videoPlayer = helper.getView(R.id.sim_video_player);
        // For posted items the cover view is taken out of its parent so that setThumbImageView can
        // place it inside the player, because a view that still has a parent cannot be added to
        // another. The parent check skips views that were already moved in an earlier bind.
        if (item.isSubmit() != 1 && imgCover.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) imgCover.getParent();
            viewGroup.removeView(imgCover);
        }

        // Posts still being submitted only show the local cover and skip the player setup.
        if (item.isSubmit() == 1) {
            FrescoUtil.loadUrl(item.getLocalCover(), imgCover);
        } else {
            // Configures the inline player: touch gestures off, looping, caching while playing,
            // and the TAG and this row's adapter position as play tag and position. onPrepared
            // sets show type 4 and muting through library-wide state, so these also affect other
            // players.
            gsyVideoOptionBuilder.setIsTouchWiget(false)
                    .setUrl(Util.getVideoUrl(item.getUrls()))
                    .setThumbImageView(imgCover)
                    .setVideoTitle("")
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(false)
                    .setLockLand(true)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setLooping(true)
                    .setPlayPosition(helper.getAdapterPosition())
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            GSYVideoType.setShowType(4);
                            GSYVideoManager.instance().setNeedMute(true); //是否需要静音
                            helper.setVisible(R.id.img_play, false);
                        }
                    })
                    .build(videoPlayer);

            //对url进行解密
            if (item.getCover().startsWith("http")) {
                imgAddress = item.getCover();
            } else {
                String url = AESUtil.decryptString(item.getCover(), "YOUR_AES_KEY");
                imgAddress = url;
            }

            // imgAddress holds the cover, decrypted when it does not start with "http". An empty
            // result hides the whole video container, including the tap overlay.
            if (null == imgAddress || "".equals(imgAddress)) {
                videoContainer.setVisibility(View.GONE);
            } else {
                videoContainer.setVisibility(View.VISIBLE);
                //设置动态封面的显示效果

                //自己发布的动态
                if (AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) {
                    // The lock icon shows only when the cover is blurred, i.e. the viewer is not
                    // the poster, not VIP, the post has a cost and it has not been paid.
                    FrescoUtil.loadUrl(imgAddress, imgCover);
                    helper.setVisible(R.id.img_lock, false);
                } else {
                    if (AppStatus.ownUserInfo.isVip() || item.getCost() <= 0) {
                        FrescoUtil.loadUrl(imgAddress, imgCover);
                        helper.setVisible(R.id.img_lock, false);
                    } else {
                        //判断当前用户是否已经支付了
                        if (item.isPayFlag()) {
                            FrescoUtil.loadUrl(imgAddress, imgCover);
                            helper.setVisible(R.id.img_lock, false);
                        } else {
                            FrescoUtil.showUrlBlur(imgCover, imgAddress, 10, 10);
                            helper.setVisible(R.id.img_lock, true);
                        }
                    }
                }

                // A transparent overlay takes the row's taps. It opens the full player with the
                // raw urls value, whereas the inline player was given Util.getVideoUrl of that
                // value.
                helper.getView(R.id.sim_transparent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isSubmit() == 1) { //正在提交中
                            return;
                        }
                        String url = item.getUrls();
                        //自己发布的动态
                        if (AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) {
                            ViewVideoPlayActivity.previewList(helper.itemView.getContext(), url);
                        } else {
                            if (item.getCost() <= 0 || AppStatus.ownUserInfo.isVip()) {
                                ViewVideoPlayActivity.previewList(helper.itemView.getContext(), url);
                            } else {
                                //判断当前用户是否已经支付了
                                if (item.isPayFlag()) {
                                    ViewVideoPlayActivity.previewList(helper.itemView.getContext(), url);
                                } else {
                                    isOrNotshowDialog(item, "WATCH_VIDEO");
                                }
                            }
                        }
                    }
                });
            }
        }
    }
    /**
     * Sends the like toggle as a PUT form with the post id. The success reply is ignored and
     * failures go only to the base callback; the row's state has already been changed by the
     * caller.
     */
    private void zan (String momentId) {
        RequestParam requestParam = new RequestParam(HttpAPI.likeDynamic());
        requestParam.put("momentId", momentId);
        HttpSender.enqueuePutForm(requestParam, new JsonCallback<DynamicZanBean>() {
            @Override
            public void onFailure (String f) {
                super.onFailure(f);
            }

            @Override
            public void onSuccess (DynamicZanBean dynamicZanBean) {
            }
        });
    }


    /**
     * 事件处理
     */
    public ExtraClickListener listener;

    public void setListener (ExtraClickListener listener) {
        this.listener = listener;
    }

    /**
     * onSendGift fires for gift taps on other users' posts that are not being submitted; needVip
     * fires for VIP-only topic taps by viewers who are neither VIP nor anchor.
     */
    public interface ExtraClickListener {
        void onSendGift (DynamicBean item);

        void needVip ();
    }

    /**
     * Builds a new payment dialog each time and stores it in the shared field. The type is one of
     * the three literals passed by the click handlers; it selects the point id and the prompt
     * text, into which the cost is formatted.
     */
    private void isOrNotshowDialog (final DynamicBean item, final String type) {
        gotoVipOrWatchDialog = new GotoVipOrWatchDialog(context);

        if (type == "LOOK_SECRET_PHOTO") {
            AppStatus.pointId = PointIdStatus.COINDYNAMICSECRECTIMAGE;
            gotoVipOrWatchDialog.setContext(String.format(context.getResources().getString(R.string.dynamic_coins_picture_to_vip),
                    item.getCost() + ""));
        } else if (type == "WATCH_VIDEO") {
            AppStatus.pointId = PointIdStatus.COINDYNAMICSECRECTVIDEO;
            gotoVipOrWatchDialog.setContext(String.format(context.getResources().getString(R.string.dynamic_coins_video_to_vip),
                    item.getCost() + ""));
        } else if (type == "VOICE") {
            AppStatus.pointId = PointIdStatus.COINDYNAMICSECRECTVOICE;
            gotoVipOrWatchDialog.setContext(String.format(context.getResources().getString(R.string.dynamic_coins_voice_to_vip),
                    item.getCost() + ""));
        }

        // The click listener is set right after show; it only needs to be in place before the user
        // taps.
        gotoVipOrWatchDialog.show();

        //点击观看
        gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
            @Override
            public void onGotoWatchClick () {
                //查询资产剩余的金币
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                // Payment proceeds only when the balance is strictly greater than the cost: with
                // 51 coins and cost 50 the deduction runs, but with exactly 50 the dialog closes
                // and the recharge prompt opens. A reply with a code other than OK does nothing,
                // and the dialog stays open.
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess (CoinResidueEntity coinResidueEntity) {
                        if (coinResidueEntity.getCode() == Code.OK) {
                            if (coinResidueEntity.getData().getCoin() > item.getCost()) {
                                //进行扣除操作
                                costCoin(item, type);
                            } else {
                                gotoVipOrWatchDialog.dismiss();
                                showGoToRechargeDialog();
                            }
                        }
                    }
                });
            }

            @Override
            public void onBeVipClick () {
                // Choosing VIP resets the point id to the non-coin variant for the media type
                // before the VIP page opens.
                if (type == "LOOK_SECRET_PHOTO") {
                    AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                } else if (type == "WATCH_VIDEO") {
                    AppStatus.pointId = PointIdStatus.DYNAMICSERCRETVIDEO;
                } else if (type == "VOICE") {
                    AppStatus.pointId = PointIdStatus.DYNAMICSERCRETVOICE;
                }
                GotoWebViewUtil.goToVip(context);
            }
        });

    }
    /**
     * 金币不足
     * 跳转到充值界面
     */
    private void showGoToRechargeDialog () {

        // A separate dialog is created per call; its button opens the recharge screen and then
        // dismisses it.
        final GoToChargeDialog savePhotoDialog = new GoToChargeDialog(context);
        savePhotoDialog.setContext(context.getResources().getString(R.string.go_to_charge));

        savePhotoDialog.show();
        //点击立即充值
        savePhotoDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick () {
                RechargeActivity.startActivity(context);
                savePhotoDialog.dismiss();
            }
        });
    }

    private void costCoin (final DynamicBean item, final String type) {
        // Posts the deduction with the poster as anchorId, the post's cost as coin, a fixed
        // consumeType and the post id as sourceId. It reuses the shared requestParam field.
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        requestParam.put("anchorId", item.getUserId());
        requestParam.put("coin", item.getCost());
        requestParam.put("consumeType", "COMMUNITY_COMMENT");
        requestParam.put("sourceId", item.getId());
        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess (CostCoinEntity coinResidueEntity) {
                // On OK the item is marked paid and the cost is subtracted from the locally held
                // cash, e.g. 120 - 50 leaves 70. Code 316 also marks the item paid but leaves the
                // local cash unchanged. Any other code closes the payment dialog and shows the
                // server message.
                if (coinResidueEntity.getCode() == Code.OK) { //扣款成功
                    setCostSuccess(item, type);
                    AppStatus.ownUserInfo.setUserCash(AppStatus.ownUserInfo.userCash - item.getCost());

                } else if (coinResidueEntity.getCode() == 316) {
                    setCostSuccess(item, type);
                    DebugLog.e(TAG, "316:" + coinResidueEntity.getMsg());
                } else {
                    gotoVipOrWatchDialog.dismiss();
                    ToastUtil.showToast(coinResidueEntity.getMsg());
                }


            }
        });

    }

    /**
     * 设置支付成功
     */
    private void setCostSuccess (DynamicBean item, String type) {
        //设置支付成功
        item.setPayFlag(true);
        // After the pay flag is set, images redraw the whole list so the blur is dropped, video
        // opens the full player at once, and voice redraws and starts playback.
        if (type.equals("LOOK_SECRET_PHOTO")) {
            notifyDataSetChanged();

        } else if (type.equals("WATCH_VIDEO")) {
            String url = item.getUrls();
            ViewVideoPlayActivity.previewList(context, url);
        } else if (type.equals("VOICE")) {
            notifyDataSetChanged();
            playAudio(item);
        }
        // The header count turns a data index into an adapter position; for example, index 2 with
        // one header refreshes position 3.
        notifyItemChanged(mData.indexOf(item) + getHeaderLayoutCount());

    }


    /**
     * Edits the view's existing layout params in place and reapplies them, so the view must
     * already have params, as inflated views do; getLayoutParams returns null otherwise.
     */
    protected void setLayoutParams (int width, int height, View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }



}
