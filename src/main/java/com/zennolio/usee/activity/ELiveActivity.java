/*
 * Plays one stream URL full screen under a chat overlay, with a local message list, a gift panel
 * and simulated room-entry notices. startActivity packs the title, stream URL and cover image URL
 * into the intent. onCreate reads them back, wires the input, builds the player through playVideo
 * and seeds the list with a notice. Sent chat and entry notices append to the shared list and then
 * scroll to its last row. Gifts are paid from AppStatus.ownUserInfo.userCash and shown in the gift
 * container, and the player is released in onDestroy.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.LiveChatMessageAdapter;
import com.zennolio.usee.entity.LiveChatBean;
import com.zennolio.usee.module_agora.view.EmptyControlVideo;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.wdiget.EGiftControlLayout;
import com.zennolio.usee.wdiget.EGiftPanelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ELiveActivity extends EBranchBaseActivity {

    /**
     * These intent extra keys are shared by startActivity and onCreate, so changing one without
     * the other leaves that extra unread.
     */
    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_HEAD_URL = "KEY_HEAD_URL";

    @BindView(R.id.img_head_bg)
    SimpleDraweeView imgHeadBg;
    @BindView(R.id.videoPlay)
    EmptyControlVideo videoPlay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.message_recyclerview)
    RecyclerView messageRecyclerview;
    @BindView(R.id.et_chat)
    EditText etChat;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.img_report)
    ImageView imgReport;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.ll_layer)
    LinearLayout llLayout;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rl_gift_container)
    EGiftControlLayout rlGiftContainer;
    /**
     * These are copied from the intent in onCreate. title also serves as the gift recipient's
     * nickname, and headUrl as both the cover image and the recipient's image.
     */
    String title, url, headUrl;

    /**
     * Backs the adapter. In this class rows are only appended, and every append is followed by
     * notifyDataSetChanged.
     */
    private List<LiveChatBean> list;
    private LiveChatMessageAdapter adapter;


    public static void startActivity(Context context, String title, String url,String headUrl) {
        Intent intent = new Intent(context, ELiveActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_HEAD_URL, headUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        // Binding must happen before any bound field is used below, because those fields are null
        // until then.
        ButterKnife.bind(this);
        list = new ArrayList<>();
        title = getIntent().getStringExtra(KEY_TITLE);
        url = getIntent().getStringExtra(KEY_URL);
        headUrl = getIntent().getStringExtra(KEY_HEAD_URL);
        // A missing or empty URL only shows a toast. Setup and playback still go ahead with that
        // value.
        if (url == null || url.length() == 0) {
            ToastUtil.showToast("视频地址解析错误！");
        }
        tvTitle.setText(title);
        etChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input shows the send text and hides the gift icon, and clearing the
                // input swaps them back, so only one of the two is visible at a time.
                if (etChat.length() > 0) {
                    tvSend.setVisibility(View.VISIBLE);
                    imgGift.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.GONE);
                    imgGift.setVisibility(View.VISIBLE);
                }
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends the typed text under the user's own nickname, then clears the field,
                // which makes the watcher above bring the gift icon back.
                list.add(new LiveChatBean(etChat.getText().toString(), 3, AppStatus.ownUserInfo.getNickName()));
                etChat.setText("");
                adapter.notifyDataSetChanged();
                // After an append the count is at least one, so the index is valid. For example,
                // the notice plus two messages gives a count of 3 and scrolls to row 2.
                messageRecyclerview.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
        playVideo(headUrl, url);
        // The notice is added before the adapter is created, so it is always the first row.
        list.add(new LiveChatBean("官方公告：官方提倡绿色互动，发布任何违规、色情暴力、低俗等不良行为的用户将被封禁", 1, ""));
        adapter = new LiveChatMessageAdapter(list);
        messageRecyclerview.setAdapter(adapter);
        messageRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the gift panel is open, a touch-down on the overlay only closes the panel
                // and consumes the event. Otherwise returning false lets the touch pass on.
                if (event.getAction() == MotionEvent.ACTION_DOWN && giftPanelView != null && giftPanelView.isShowing()) {
                    giftPanelView.hide();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Milliseconds until the next simulated entry notice. Each message overwrites it based on the
     * randomly picked name index.
     */
    private int delay=10000;
    /**
     * Pool of names for the simulated notices. Its length bounds the random index, and so also
     * bounds the delay.
     */
    String []names=new String[]{"Cheely","流云","雨夜","知足","爱稀饭腕表店-胖C","长方体混凝土瞬间移动师","夜微凉","橘","初初见你","Angel","雪花","If rest,rust","恒远",
            "早睡早起身体好","Lucky","开心就好","ج 記憶隨風 ج","知秋","大头","踮脚丶kiss","九子坪","弃","心随水动","Sss.","往往","水清择之栖","浅安时光","一路追逐","Lunnnnnnnn","聚龙子","十二。","不语却知心",
    "正在加载。。。","遇见","37.2℃","可乐爸爸","cc","Laity","张三","飞鱼","良辰.","天道酬勤", "Cheerly","王五","Wall-E","Khala","小鱼","做个凡人"};
    //模拟直播间通知
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // If index 7 is picked, that name is shown and the next notice is scheduled 7000 ms
            // later. Index 0 gives no wait.
            Random random=new Random();
            int i =random.nextInt(names.length);
            delay=i*1000;
            String name=names[i];
            list.add(new LiveChatBean("", 2, name));
            adapter.notifyDataSetChanged();
            messageRecyclerview.scrollToPosition(adapter.getItemCount() - 1);
            // Scheduling the next notice from inside the handler means each notice queues another,
            // so once started the notices keep coming.
            entryRoomMsg();
        }
    };

    private void entryRoomMsg(){
        // Posts a runnable that sends message 1. handleMessage ignores the message's what field,
        // so any message sent to this handler produces a notice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        },delay);
    }

    private void playVideo(String head, String url) {
        FrescoUtil.loadUrl(head, imgHeadBg);
        // A view can have only one parent, so the cover image is detached from the layout before
        // the player takes it as its thumbnail view.
        if (imgHeadBg.getParent() != null) {
            ((ViewGroup) imgHeadBg.getParent()).removeView(imgHeadBg);
        }
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        // Touch gestures are turned off, the stream loops and is cached while it plays, and the
        // view is locked in landscape. The play tag identifies this screen.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setThumbImageView(imgHeadBg)
                .setUrl(url)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(true)
                .setPlayTag("ELiveActivity")
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setLooping(true)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);

                        // Full-screen scaling is switched on only once the stream is prepared.
                        // This is a static GSYVideoType setting, not a per-player one.
                        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL);
                    }
                })
                .build(videoPlay);
        //启动播放
        videoPlay.startPlayLogic();
    }

    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @OnClick(R.id.img_report)
    void report() {
        EReportActivity.startActivity(this, -1, 0);
    }

    @OnClick(R.id.img_close)
    void exit() {
        finish();
    }

    /**
     * Created on first use by initGiftPaneView. It stays null until then, which is why the touch
     * listener and ShowSendGiftsView both check it.
     */
    private EGiftPanelView giftPanelView;

    @OnClick(R.id.img_gift)
    void sendGift() {
        ShowSendGiftsView();
        hideSoftInput();
    }

    private void ShowSendGiftsView() {
        // A ViewStub can be inflated only once, so the panel is built lazily and then reused.
        // Later calls only refresh the balance and show the panel.
        if (this.giftPanelView == null) {
            initGiftPaneView();
        }

        giftPanelView.updateCash(AppStatus.ownUserInfo.userCash);
        giftPanelView.show();
    }

    private void initGiftPaneView() {
        //gift view
        ViewStub viewStub = (ViewStub) findViewById(R.id.vs_gift_panel);
        final EGiftPanelView panelView = (EGiftPanelView) viewStub.inflate();
        SimpleUserInfo simpleUserInfo = new SimpleUserInfo();
        // The panel's recipient is the stream, named by the title, and it starts with the user's
        // current balance.
        simpleUserInfo.nickname = title;
        simpleUserInfo.userCash = AppStatus.ownUserInfo.userCash;
        panelView.updateSendUser(simpleUserInfo);
        panelView.setOnGiftListener(new EGiftPanelView.OnGiftActionListener() {
            @Override
            public void onGiftPanelViewHide(Gift lastCheckGift) {

            }

            @Override
            public void showChargeActivity() {

                Intent intent = new Intent(ELiveActivity.this, EWalletActivity.class);
                ELiveActivity.this.startActivity(intent);

            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo sendUser) {
                // For example, 3 gifts priced at 10 cost 30. With a balance of 25, a toast appears
                // and nothing is charged. With a balance of 40, the balance drops to 10.
                long cost = gift.getCount() * gift.getPrice();
                if (cost > AppStatus.ownUserInfo.userCash) {
                    ToastUtil.showToast("余额不足哦！");
                    return;
                }
                // The balance is reduced before the gift is shown, and the panel's display is
                // refreshed from the new value.
                AppStatus.ownUserInfo.setUserCash(AppStatus.ownUserInfo.userCash - cost);
                panelView.updateCash(AppStatus.ownUserInfo.userCash);
                // The signed-in user is the sender and the stream is the receiver. Both are set on
                // the gift before it is passed to the container.
                gift.setFormUser(OTOMsgProto.User.newBuilder().setNickName(AppStatus.ownUserInfo.getNickName())
                        .setSmallImage(AppStatus.ownUserInfo.getHeadImage()).build());
                gift.setToUser(OTOMsgProto.User.newBuilder().setNickName(title)
                        .setSmallImage(headUrl).build());
                rlGiftContainer.addGift(gift);
            }
        });
        this.giftPanelView = panelView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player GSYVideoManager holds, including this screen's looping stream.
        GSYVideoManager.releaseAllVideos();
    }

    private void hideSoftInput() {
        // peekDecorView returns null when the window has no decor yet, and in that case there is
        // no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
