/*
 * Shows one feed post with its comment thread and gift senders, and lets the viewer like it,
 * comment or reply, unlock paid photos, video or audio with coins, and send gifts. onCreate builds
 * one list adapter with three header views (post body, horizontal gift-sender strip, comment-count
 * title) and starts three independent requests for detail, comments and gift ranking, whose
 * callbacks fill the headers and the list in whatever order they return. The shared list backs the
 * adapter, and commentId, replyUserId and replyName hold the current reply target, with commentId
 * -1 meaning a top-level comment. dynamicDetailBean stays null until the detail request succeeds,
 * and click and event handlers read it afterwards. Paid media goes through one chain: access
 * check, then the unlock dialog, a coin balance request, a coin cost request and finally
 * setCostSuccess, while EventBus handlers apply gift results, post deletion and comment deletion.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.AESUtil;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.OTOMsgProto;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.CommentOperateEvent;
import com.zennolio.usee.module_work.Event.DynamicOperateEvent;
import com.zennolio.usee.module_work.Event.ZanOperateEvent;
import com.zennolio.usee.module_work.GsonEntity.CoinResidueEntity;
import com.zennolio.usee.module_work.GsonEntity.CostCoinEntity;
import com.zennolio.usee.module_work.GsonEntity.Gift;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.activity.chat.ChatActivity;
import com.zennolio.usee.module_work.activity.profile.RechargeActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewVideoPlayActivity;
import com.zennolio.usee.module_work.adapter.DynamicDetailAdapter;
import com.zennolio.usee.module_work.adapter.DynamicDetailVisitorAdapter;
import com.zennolio.usee.module_work.adapter.DynamicImageAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.picker.util.ScreenUtil;
import com.zennolio.usee.module_work.dialog.CommentOperateDialog;
import com.zennolio.usee.module_work.dialog.DynamicOperateDialog;
import com.zennolio.usee.module_work.dialog.GoToChargeDialog;
import com.zennolio.usee.module_work.dialog.GotoVipOrWatchDialog;
import com.zennolio.usee.module_work.dialog.TipsDialog;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ContactBean;
import com.zennolio.usee.module_work.entity.DynamicBean;
import com.zennolio.usee.module_work.entity.DynamicCommentBean;
import com.zennolio.usee.module_work.entity.DynamicCommentResult;
import com.zennolio.usee.module_work.entity.DynamicDetailBean;
import com.zennolio.usee.module_work.entity.DynamicGiftInfo;
import com.zennolio.usee.module_work.entity.DynamicSonCommentBean;
import com.zennolio.usee.module_work.entity.DynamicZanBean;
import com.zennolio.usee.module_work.entity.SimpleUserInfo;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.ImageUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.view.GiftControlLayout;
import com.zennolio.usee.module_work.view.GiftPanelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicDetailActivity extends BranchBaseActivity {

    /**
     * Intent extra holding the post id as a String; startActivity writes it, onCreate copies it
     * into dynamicId, and the detail, comment list, gift ranking and new top-level comment
     * requests send it as momentId.
     */
    public final static String KEY_DYNAMIC_ID = "KEY_DYNAMIC_ID";
    public final static String KEY_DYNAMIC_TITLE = "KEY_DYNAMIC_TITLE";


    /**
     * Both edges are fractions of ScreenUtil.screenWidth, read once when the class is initialised,
     * and bound the single-image thumbnail in initImageHolder2; on a 1080 px wide screen minEdge
     * is (int) 256.5 = 256 and maxEdge is (int) 556.875 = 556.
     */
    public final static int minEdge = (int) (ScreenUtil.screenWidth*0.2375);
    public final static int maxEdge = (int) (ScreenUtil.screenWidth*0.515625);


    private String dynamicId;
    @BindView(R.id.rl_gift_container)
    GiftControlLayout rlGiftContainer;
    @BindView(R.id.recyclerview_detail)
    RecyclerView recyclerview;

    @BindView(R.id.et_comment)
    EditText etComment;

    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.tv_to_comment)
    TextView tvToComment;

    DynamicDetailAdapter adapter;
    /**
     * Null until getDetail succeeds and initDetail stores the server copy; later code changes its
     * likes, comments, coins and payFlag in place, so it also serves as the screen's running state
     * for this post.
     */
    DynamicDetailBean dynamicDetailBean;
    /**
     * The same list object is handed to DynamicDetailAdapter, so adding or removing here changes
     * the adapter's data; a list index plus getHeaderLayoutCount() gives the adapter position.
     */
    List<MultiItemEntity> list;
    /**
     * Inflated lazily from a ViewStub on the first gift tap; stays null until then, which is why
     * the touch listener and the gift event handler check it first.
     */
    private GiftPanelView giftPanelView;

    //头部信息
    private View head1;
    /**
     * Horizontal strip of gift senders, added as the second header; its adapter is backed by
     * giftList.
     */
    private RecyclerView head2;
    /**
     * Third header; shows the comment-count title built from R.string.text_newest_comment.
     */
    private TextView head3;

    private DynamicDetailVisitorAdapter dynamicDetailVisitorAdapter;

    /**
     * Index 0 is a placeholder entry that the strip treats as a button opening the gift reward
     * page; real senders start at index 1, so positions from 1 upward map straight to giftList
     * entries.
     */
    private List<DynamicGiftInfo> giftList;
    /**
     * Name shown in the input hint while replying; cleared by resetComment.
     */
    private String replyName;
    private int replyUserId;
    /**
     * Parent comment of the reply being written, or -1 when the next send is a top-level comment
     * on the post; toComment branches on this value.
     */
    private int commentId = -1;
    /**
     * Kept in a field so the balance and cost callbacks, which run after the dialog was built, can
     * dismiss it.
     */
    private GotoVipOrWatchDialog gotoVipOrWatchDialog;
    /**
     * Shared by the balance and cost requests; the other requests use local RequestParam
     * variables.
     */
    private RequestParam requestParam;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
        dynamicId = getIntent().getStringExtra(KEY_DYNAMIC_ID);
        setTitle(getString(R.string.title_dynamic_detail), false);
        list = new ArrayList<>();
        adapter = new DynamicDetailAdapter(list);
        // Tapping another user's top-level comment makes it the reply target and shows its author
        // in the hint; tapping one's own comment returns with the target unchanged.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into list, so header rows are not counted here.
                if (list.get(position) instanceof DynamicCommentBean) {
                    DynamicCommentBean item = (DynamicCommentBean) list.get(position);
                    if (AppStatus.ownUserInfo.getUserId() == item.getUserId()) {
                        return;
                    }
                    replyName = item.getUserName();
                    replyUserId = item.getUserId();
                    commentId = item.getId();
                    etComment.setHint(getString(R.string.text_dynamic_comment_reply) + ":" + replyName);
                }
            }
        });
        // Long press on a top-level comment opens the operate dialog with type 1, the post id and
        // its current comment count; other row types are ignored.
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                MultiItemEntity entity = (MultiItemEntity) adapter.getItem(position);
                if (entity instanceof DynamicCommentBean) {
                    DynamicCommentBean item = (DynamicCommentBean) entity;
                    showCommentOperate(item.getUserId(), 1, dynamicDetailBean.getId(), item.getId(),dynamicDetailBean.getComments());
                }
                return false;
            }
        });
        // A tap on a name inside a reply row sets the target to that user while keeping the parent
        // comment id, so the sub-comment request is filed under the same parent.
        adapter.setListener(new DynamicDetailAdapter.onSonCommentClickListener() {
            @Override
            public void onUserClick(int position, String fromUserName, int fromUserId, int commentId) {
                replyName = fromUserName;
                replyUserId = fromUserId;
                DynamicDetailActivity.this.commentId = commentId;
                etComment.setHint(getString(R.string.text_dynamic_comment_reply) + ":" + replyName);
            }
        });
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle state, dragging or settling, hides the keyboard, so starting a
                // scroll closes the input method.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }
        });
        // A text-type layout serves as a placeholder body until initDetail swaps in the layout for
        // the post's type.
        head1 = LayoutInflater.from(this).inflate(R.layout.item_dynamic_text, null);
        head2 = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.head_dynamic_detail_visitor, null);
        giftList = new ArrayList<>();
        //第一个是礼物查看按钮
        giftList.add(new DynamicGiftInfo(1));
        dynamicDetailVisitorAdapter = new DynamicDetailVisitorAdapter(giftList);
        head2.setAdapter(dynamicDetailVisitorAdapter);
        head2.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        dynamicDetailVisitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 opens the web page from the giftReward config entry with the post id
                // appended, e.g. base B and post 42 give B?momentId=42; nothing happens if that
                // config is absent or the detail has not loaded yet.
                if (position == 0) {
                    LiveConfig.DataBean data1 = AppStatus.configMap.get(LiveConfigStatus.giftReward);
                    if (data1 != null) {
                        if (dynamicDetailBean != null) {
                            String url = data1.getData() + "?momentId=" + dynamicDetailBean.getId();
                            WebViewActivity.startActivity(DynamicDetailActivity.this,url,true);
                        }
                    }
                } else {
                    // Any other position opens that sender's profile.
                    UserPersonalInfoActivity.startActivity(DynamicDetailActivity.this, giftList.get(position).getUserId());
                }
            }
        });
        head3 = (TextView) LayoutInflater.from(this).inflate(R.layout.head_dynamic_detail_comment_title, null);

        // Header order is post body, gift strip, comment title, so with all three present comment
        // rows start at adapter position 3.
        adapter.addHeaderView(head1);
        adapter.addHeaderView(head2);
        adapter.addHeaderView(head3);
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch-down while the gift panel is visible only closes it and consumes the
                // event; in all other cases false lets the touch continue normally.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (giftPanelView != null && giftPanelView.isShowing()) {
                        giftPanelView.hide();
                        return true;
                    }
                }
                return false;
            }
        });
        // The three requests run independently with no ordering between them, so comments or gifts
        // may be shown before the post body is filled in.
        getDetail();
        getComment();
        getGift();
    }


    @OnClick(R.id.tv_to_comment)
    void toComment() {
        // Only the exact empty string is rejected; a text of spaces is still sent.
        final String content = etComment.getText().toString();

        if ("".equals(content)) {
            ToastUtil.showToast(R.string.submit_dynamic_comment_empty);
            return;
        }
        // The reply target decides the request: -1 posts a new comment on the post, anything else
        // posts a sub-comment under commentId.
        if (commentId == -1) {
            RequestParam requestParam = new RequestParam(HttpAPI.issueComment());
            requestParam.put("momentId", dynamicId);
            requestParam.put("content", content);
            HttpSender.enqueuePost(requestParam, new JsonCallback<BaseResult<DynamicCommentResult>>() {

                @Override
                public void onSuccess(BaseResult<DynamicCommentResult> result) {
                    // On success a local row is built from the viewer's own profile and the id
                    // returned by the server, so the new comment appears without reloading the
                    // list.
                    if (result != null && result.getCode() == Code.OK) {
                        DynamicCommentBean commentBean = new DynamicCommentBean();
                        commentBean.setContent(content);
                        commentBean.setGender(AppStatus.ownUserInfo.getUserSex());
                        commentBean.setId(result.getData().getCommentId());
                        commentBean.setShowTime(getString(R.string.text_dynamic_comment_time));
                        commentBean.setUserName(AppStatus.ownUserInfo.getNickName());
                        commentBean.setUserId(AppStatus.ownUserInfo.getUserId());
                        commentBean.setPic(AppStatus.ownUserInfo.getUserBgImage());
                        // Inserted at list index 0, so it lands directly under the title header;
                        // the notify position adds the header count to that index.
                        list.add(0, commentBean);
                        adapter.notifyItemInserted(adapter.getHeaderLayoutCount() + 0);
                        TextView head = head1.findViewById(R.id.tv_comment);
                        // The count is read back from the body's comment label and increased, e.g.
                        // "7" becomes "8", and the title header is rewritten from the same text.
                        head.setText("" + (DynamicUtils.string2int(head.getText().toString()) + 1));
                        head3.setText(getString(R.string.text_newest_comment, head.getText().toString()));
                        if (dynamicDetailBean != null) {
                            dynamicDetailBean.setComments(DynamicUtils.string2int(head.getText().toString()));
                            // Posts the new count with type 2 so other screens showing this post
                            // can update; this activity's own handler returns early unless the
                            // type equals DynamicOperateEvent.TYPE_DELETE.
                            EventBus.getDefault().post(new CommentOperateEvent(dynamicDetailBean.getId(), commentBean.getId(),  dynamicDetailBean.getComments(), 2));
                        }
                        // The input is cleared only on success, so after a rejected or failed send
                        // the text stays in the box.
                        resetComment();
                    } else if (result != null && result.getCode() == 608) {
                        ToastUtil.showToast(R.string.tips_dynamic_comment_not_pass);
                    } else {
                        ToastUtil.showToast(result.getMsg());
                    }
                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                }
            });
        } else {
            RequestParam requestParam = new RequestParam(HttpAPI.issueSubComment());
            // Here commentId is the parent comment and toUserId the user being answered, both set
            // earlier by a row tap or a name tap.
            requestParam.put("commentId", commentId);
            requestParam.put("toUserId", replyUserId);
            requestParam.put("content", content);
            HttpSender.enqueuePost(requestParam, new JsonCallback<BaseResult<DynamicCommentResult>>() {

                @Override
                public void onSuccess(BaseResult<DynamicCommentResult> result) {
                    if (result != null && result.getCode() == Code.OK) {

                        // Every top-level row whose id matches the parent gets the new reply
                        // appended to its children.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            MultiItemEntity entity = adapter.getData().get(i);
                            if (entity instanceof DynamicCommentBean) {
                                DynamicCommentBean bean = (DynamicCommentBean) entity;
                                if (commentId == bean.getId()) {
                                    DynamicSonCommentBean son = new DynamicSonCommentBean();
                                    son.setContent(content);
                                    son.setToUserId(replyUserId);
                                    son.setToUserName(replyName);
                                    son.setId(result.getData().getSubCommentId());
                                    son.setCommentId(commentId);
                                    son.setUserId(AppStatus.ownUserInfo.getUserId());
                                    son.setUserName(AppStatus.ownUserInfo.getNickName());
                                    bean.addSubComment(son);
                                    // i is an index into the data, so the header count is added;
                                    // collapsing and then expanding rebuilds the child rows so the
                                    // appended reply is shown.
                                    adapter.collapse(adapter.getHeaderLayoutCount() + i);
                                    adapter.expand(adapter.getHeaderLayoutCount() + i);
                                }
                            }
                        }
                        resetComment();
                    } else if (result != null && result.getCode() == 608) {
                        ToastUtil.showToast(R.string.tips_dynamic_comment_not_pass);
                    } else {
                        ToastUtil.showToast(result.getMsg());
                    }
                }

                @Override
                public void onFailure(String s) {
                    super.onFailure(s);
                }
            });
        }
    }

    private void getDetail() {
        RequestParam requestParam = new RequestParam(HttpAPI.getDynamicDetail());
        requestParam.put("momentId", dynamicId);
        // The viewer's stored coordinates go along with the request.
        requestParam.put("longitude", AppStatus.ownUserInfo.getLongitude());
        requestParam.put("latitude", AppStatus.ownUserInfo.getLatitude());
        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<DynamicDetailBean>>() {

            @Override
            public void onSuccess(final BaseResult<DynamicDetailBean> result) {

                // A null result, missing data or a non-OK code are all treated as a deleted post:
                // a tips dialog is shown and its button closes the screen, while a transport
                // failure only reaches onFailure.
                if (result != null && result.getData() != null && result.getCode() == Code.OK) {
                    initDetail(result.getData());
                } else {
                    TipsDialog dialog = new TipsDialog(DynamicDetailActivity.this, getString(R.string.tips_dynamic_had_deleted));
                    dialog.show();
                    dialog.setLookClickListener(new TipsDialog.onLookClickListener() {
                        @Override
                        public void onBeToVipClick() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }
        });
    }

    private void getGift() {
        RequestParam requestParam = new RequestParam(HttpAPI.getGiftRank());
        requestParam.put("momentId", dynamicId);
        // Only the first page of up to 30 senders is requested.
        requestParam.put("pageNum", 1);
        requestParam.put("pageSize", 30);
        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<BasePager<DynamicGiftInfo>>>() {

            @Override
            public void onSuccess(BaseResult<BasePager<DynamicGiftInfo>> result) {
                // An empty ranking leaves the strip as it is, so the placeholder button set up in
                // onCreate stays alone.
                if (result != null && result.getCode() == Code.OK && result.getData().getPage().getResult().size() > 0) {
                    // The strip is rebuilt rather than appended to, with a new placeholder at
                    // index 0 and the senders after it, so calling getGift again after a gift does
                    // not duplicate entries.
                    giftList.clear();
                    giftList.add(new DynamicGiftInfo());
                    List<DynamicGiftInfo> list = result.getData().getPage().getResult();
                    giftList.addAll(list);
                    dynamicDetailVisitorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }
        });
    }

    private void getComment() {

        RequestParam requestParam = new RequestParam(HttpAPI.getCommentList());
        requestParam.put("momentId", dynamicId);
        // Only the first page of up to 30 comments is loaded and no further page is requested.
        requestParam.put("pageNum", 1);
        requestParam.put("pageSize", 30);
        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<BasePager<DynamicCommentBean>>>() {


            @Override
            public void onSuccess(BaseResult<BasePager<DynamicCommentBean>> result) {
                if (result != null && result.getCode() == Code.OK) {
                    List<DynamicCommentBean> commentBeanList = result.getData().getPage().getResult();
                    // The title shows the number of comments in this page, so a post with 45
                    // comments fetched with pageSize 30 would show 30.
                    head3.setText(String.format(getString(R.string.text_newest_comment), commentBeanList.size() + ""));
                    for (DynamicCommentBean item : commentBeanList) {
                        // Each comment prepares its sub-comment list before being added, so the
                        // adapter can expand it into child rows.
                        item.initSubList();
                    }
                    // Appended after whatever list already holds, so a comment posted before this
                    // response arrived stays above the loaded ones.
                    list.addAll(commentBeanList);
                    adapter.notifyDataSetChanged();
                    // Every comment is expanded, so all loaded replies are visible as rows from
                    // the start.
                    adapter.expandAll();
                }
            }

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }
        });
    }

    private void initDetail(DynamicDetailBean item) {
        dynamicDetailBean = item;
        // initDetail can run more than once (the gift event calls it again), so the old body
        // header is removed and a fresh one inflated, and every view lookup and listener below
        // binds to the new view.
        adapter.removeHeaderView(head1);
        // Type picks the layout: 0 text, 1 image, 2 video, 3 audio, and any other value falls back
        // to the text layout.
        if (item.getType() == 0) {
            head1 = LayoutInflater.from(this).inflate(R.layout.item_dynamic_text, null);
        } else if (item.getType() == 1) {
            head1 = LayoutInflater.from(this).inflate(R.layout.item_dynamic_image, null);
        } else if (item.getType() == 3) {
            head1 = LayoutInflater.from(this).inflate(R.layout.item_dynamic_audio, null);
        } else if (item.getType() == 2) {
            head1 = LayoutInflater.from(this).inflate(R.layout.item_dynamic_video, null);
        } else {
            head1 = LayoutInflater.from(this).inflate(R.layout.item_dynamic_text, null);
        }
        // Re-added at header index 0 so the post body stays above the gift strip and the comment
        // title.
        adapter.addHeaderView(head1, 0);
        com.facebook.drawee.view.SimpleDraweeView img_head = head1.findViewById(R.id.img_head);
        FrescoUtil.loadUrl(item.getPic(), img_head);
        TextView tv_name = head1.findViewById(R.id.tv_name);
        tv_name.setText(item.getUserName());
        TextView tv_time = head1.findViewById(R.id.tv_time);
        tv_time.setText(item.getShowTime());
        ImageView img_sex = head1.findViewById(R.id.img_sex);
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPersonalInfoActivity.startActivity(DynamicDetailActivity.this,item.getUserId());
            }
        });
        // Gender 1 selects one icon; every other value, including 0 or unknown ones, selects the
        // other.
        if (item.getGender() == 1) {
            img_sex.setImageResource(R.drawable.ic_dynamic_nan);
        } else {
            img_sex.setImageResource(R.drawable.ic_dynamic_nv);
        }
        TextView tv_content = head1.findViewById(R.id.tv_content);
        tv_content.setText(item.getContent());
        final CheckBox tv_zan = head1.findViewById(R.id.tv_zan);
        final TextView tv_comment = head1.findViewById(R.id.tv_comment);
        final TextView tv_gift = head1.findViewById(R.id.tv_gift);
        tv_zan.setText(DynamicUtils.getNumStr(item.getLikes()));
        tv_comment.setText(DynamicUtils.getNumStr(item.getComments()));
        tv_gift.setText(DynamicUtils.getNumStr(item.getCoins()));
        // A zero count replaces the number with the button's plain label, e.g. 0 likes shows the
        // like label instead of "0".
        if (item.getLikes() > 0) {
            tv_zan.setText(DynamicUtils.getNumStr(item.getLikes()));
        } else {
            tv_zan.setText(getString(R.string.cbx_dynamic_zan));
        }
        if (item.getComments() > 0) {
            tv_comment.setText(DynamicUtils.getNumStr(item.getComments()));
        } else {
            tv_comment.setText(getString(R.string.cbx_dynamic_comment));
        }
        if (item.getCoins() > 0) {
            tv_gift.setText(DynamicUtils.getNumStr(item.getCoins()));
        } else {
            tv_gift.setText(getString(R.string.cbx_dynamic_gift));
        }

        TextView tv_location = head1.findViewById(R.id.tv_location);
        // The text is set even when the location is empty, but the view is hidden in that case.
        tv_location.setText(item.getLocate()+"      -");
        if ((item.getLocate() != null) && !"".equals(item.getLocate())) {
            tv_location.setVisibility(View.VISIBLE);
        } else {
            tv_location.setVisibility(View.GONE);
        }
        // The listener is detached before setChecked so restoring the saved like state does not
        // fire a like request.
        tv_zan.setOnCheckedChangeListener(null);
        tv_zan.setChecked(item.isLikeFlag());
        tv_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Every toggle sends the like request, and the count is then read back from the
                // button text, so checking "12" shows 13 and unchecking "1" gives 0, which
                // switches back to the plain label.
                zan(item.getId() + "");
                int number = DynamicUtils.string2int(tv_zan.getText().toString());
                if (b) {
                    number++;
                    tv_zan.setText(number + "");
                } else {
                    number--;
                    tv_zan.setText(number + "");
                }
                dynamicDetailBean.setLikes(number);
                if (number == 0) {
                    tv_zan.setText(getString(R.string.cbx_dynamic_zan));
                }
                // The new state and count go out on EventBus so other screens showing this post
                // can match it.
                EventBus.getDefault().post(new ZanOperateEvent(b,item.getId(),number));
            }
        });
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to a top-level comment, focuses the input and leaves the hint
                // empty.
                commentId = -1;
                etComment.requestFocus();
                etComment.setHint("");
            }
        });
        head1.findViewById(R.id.tv_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The author cannot send a gift to their own post, so the tap is ignored.
                if (item.getUserId() == AppStatus.ownUserInfo.getUserId()) {

                    return;
                }
                showSendGiftsView(dynamicDetailBean.getUserId(),dynamicDetailBean.getUserName(),dynamicDetailBean.getId());
            }
        });
        head1.findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOpreate(item.getUserId(), item.getId());
            }
        });
        // The chat button is hidden, keeping its space, when the post is the viewer's own or when
        // neither the viewer nor the author is an anchor; it is shown in every other case.
        if (item.getUserId() == AppStatus.ownUserInfo.getUserId() || (!AppStatus.ownUserInfo.isAnchor() && !item.isAnchor())) {
            head1.findViewById(R.id.img_hi).setVisibility(View.INVISIBLE);
        } else {
            head1.findViewById(R.id.img_hi).setVisibility(View.VISIBLE);
        }
        head1.findViewById(R.id.img_hi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a chat with the author with the voice flag set and the viewer's id as
                // friend id.
                ContactBean contactBean = new ContactBean(item.getUserId() + "", item.getUserName(), item.getPic(), item.isAnchor());
                contactBean.setIsOpenVoice(true);
                contactBean.setFriendId(String.valueOf(AppStatus.ownUserInfo.getUserId()));
                ChatActivity.startThisActivity(DynamicDetailActivity.this, contactBean);
            }
        });
        // Type 0 has no media section; the other known types fill the parts of the layout inflated
        // above.
        if (item.getType() == 0) {

            return;
        } else if (item.getType() == 1) {
            initImageHolder(item);
        } else if (item.getType() == 2) {
            initVideoHolder(item);

        } else if (item.getType() == 3) {
            initAudioHolder(item);
        }
    }

    private void initImageHolder(final DynamicDetailBean item) {
        RecyclerView rv_image = head1.findViewById(R.id.rv_image);
        SimpleDraweeView img_single = head1.findViewById(R.id.img_single);
        String urls = item.getUrls();
        // A post without urls leaves both image views as the layout defines them.
        if (urls == null || "".equals(urls)) {

            return;
        }
        // urls holds the addresses separated by commas; one address goes to the single sized view,
        // two or more to a three-column grid.
        final List<String> urlList = Arrays.asList(urls.split(","));
        if (urlList != null && urlList.size() == 1) {
            rv_image.setVisibility(View.GONE);
            img_single.setVisibility(View.VISIBLE);
            initImageHolder2(img_single, urlList.get(0),item);
            return;
        }
        img_single.setVisibility(View.GONE);
        rv_image.setVisibility(View.VISIBLE);
        DynamicImageAdapter adapter = new DynamicImageAdapter(urlList,item.isPayFlag(),item.getUserId(),item.getCost());
        rv_image.setAdapter(adapter);
        RecyclerViewNoBugGridLayoutManager manager = new RecyclerViewNoBugGridLayoutManager(this,3);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = (String) adapter.getData().get(position);
                // Access rule used for every media type: the author, a VIP, a free post (cost 0 or
                // less) or a post already paid for can open the item; anyone else gets the unlock
                // dialog.
                if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) ||
                        (AppStatus.ownUserInfo.isVip() == true) || ((AppStatus.ownUserInfo.isVip() == false) && (item.getCost() <= 0))) {
                    ViewPicActivity.previewList(DynamicDetailActivity.this, url, adapter.getData(), position);
                } else {
                    if (item.isPayFlag()) {
                        ViewPicActivity.previewList(DynamicDetailActivity.this, url, adapter.getData(), position);
                    } else {
                        isOrNotshowDialog(item,"LOOK_SECRET_PHOTO");
                    }
                }
            }
        });
        rv_image.setLayoutManager(manager);
        // The first existing decoration is removed before adding one, so drawing the grid again on
        // the same view after an unlock does not stack the spacing.
        if (rv_image.getItemDecorationCount() > 0) rv_image.removeItemDecoration(rv_image.getItemDecorationAt(0));
        rv_image.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = ((RecyclerView.LayoutParams) view.getLayoutParams());
                int itemCount = params.getViewLayoutPosition();
                // With three columns, positions 3 and up are in the second row or later and get a
                // 5 dp top gap, e.g. position 4 sits in row two; every cell gets a 5 dp right gap.
                if (itemCount >= 3) {
                    outRect.top = Utility.dip2px(DynamicDetailActivity.this, 5);
                }
                outRect.right = Utility.dip2px(DynamicDetailActivity.this, 5);
            }
        });
    }

    private void initImageHolder2(SimpleDraweeView iv, String url,DynamicDetailBean item) {
        // Width and height come from the url string itself and are clamped between minEdge and
        // maxEdge, so the view is sized before any image loads.
        int[] param = DynamicUtils.getWHFromUrl(url);
        ImageUtil.ImageSize res = ImageUtil.getThumbnailDisplaySize(param[0],param[1],maxEdge,minEdge);
        DynamicUtils.setLayoutParams(res.width, res.height, iv);
        // Addresses not starting with http are decrypted with AESUtil before loading; the sizing
        // above has already used the stored string.
        if (!url.startsWith("http")) {
            url = AESUtil.decryptString(url, "YOUR_AES_KEY");
        }
        if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) ||
                (AppStatus.ownUserInfo.isVip() == true) || ((AppStatus.ownUserInfo.isVip() == false) && (item.getCost() <= 0))) {
            FrescoUtil.loadUrl(url, iv);
        } else {
            if (item.isPayFlag()) {
                FrescoUtil.loadUrl(url, iv);
            } else {
                // Locked photos load blurred through showUrlBlur with parameters 10 and 10, so the
                // viewer sees a hint of the image without the full picture.
                FrescoUtil.showUrlBlur(iv, url, 10, 10);
            }
        }

        final String finalImagePath = url;
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point id is set on every tap, before the access check decides between
                // preview and the unlock dialog.
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) ||
                        (AppStatus.ownUserInfo.isVip() == true) || ((AppStatus.ownUserInfo.isVip() == false) && (item.getCost() <= 0))) {
                    ViewPicActivity.previewSingle(DynamicDetailActivity.this, finalImagePath);
                } else {
                    if (item.isPayFlag()) {
                        ViewPicActivity.previewSingle(DynamicDetailActivity.this, finalImagePath);
                    } else {
                        isOrNotshowDialog(item,"LOOK_SECRET_PHOTO");
                    }
                }
            }
        });
    }

    private void initAudioHolder(final DynamicDetailBean item) {
        final SimpleDraweeView audio = head1.findViewById(R.id.img_audio_play);
        TextView tv_during = head1.findViewById(R.id.tv_during);
        // The duration is shown with a double-prime mark as seconds until playback progress
        // replaces it.
        tv_during.setText(item.getDuration() + "″");
        head1.findViewById(R.id.ll_record_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) ||
                        (AppStatus.ownUserInfo.isVip() == true) || ((AppStatus.ownUserInfo.isVip() == false) && (item.getCost() <= 0))) {
                    // Playback starts only through the same access rule used for photos and video;
                    // locked audio opens the unlock dialog with type VOICE.
                    playAudio(item);
                } else {
                    if (item.isPayFlag()) {
                        playAudio(item);
                    } else {
                        isOrNotshowDialog(item,"VOICE");
                    }
                }

                // The callback is registered on the click, after the access check, and drives the
                // play icon and the time label from AudioHelper's playback events.
                AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {

                    @Override
                    public void onStart() {
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, audio);
                    }

                    @Override
                    public void onFinish(boolean b) {
                        // On finish the idle icon is restored only when the flag is false, and the
                        // label goes back to the full duration either way.
                        if (!b) {
                            FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, audio);
                        }
                        TextView tv_during = head1.findViewById(R.id.tv_during);
                        tv_during.setText(item.getDuration() + "″");
                    }

                    @Override
                    public void onPlayError(String msg) {
                        FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, audio);
                        TextView tv_during = head1.findViewById(R.id.tv_during);
                        tv_during.setText(DynamicUtils.getAudioLen(item.getDuration()));
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onProgress(final int curPosition, int max) {
                        // Progress updates are posted with runOnUiThread before touching the
                        // label.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextView tv_during = head1.findViewById(R.id.tv_during);
                                tv_during.setText(DynamicUtils.getAudioLen(curPosition));
                            }
                        });
                    }
                });
            }
        });
    }

    private void playAudio(DynamicDetailBean item) {
        // The post's urls field is used as the audio source.
        AudioHelper.getInstance().playAudioformNet(this, item.getUrls(), true);
    }

    private void initVideoHolder(final DynamicDetailBean item) {
        SimpleDraweeView video = head1.findViewById(R.id.sim_video);
        head1.findViewById(R.id.img_play).setVisibility(View.VISIBLE);
        TextView tv_during = head1.findViewById(R.id.tv_during);
        tv_during.setText(DynamicUtils.getVideoLen(item.getDuration()));
        String imagePath;
        // Covers not starting with http are decrypted with AESUtil before loading.
        if (!item.getCover().startsWith("http")) {
            imagePath = AESUtil.decryptString(item.getCover(), "YOUR_AES_KEY");
        } else {
            imagePath = item.getCover();
        }
        // Author, VIP or free post get a clear cover with the lock hidden; a paid post gets a
        // clear cover with the lock icon visible; an unpaid post gets a blurred cover with the
        // lock hidden.
        if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId()))||
                (AppStatus.ownUserInfo.isVip() == true) || ((AppStatus.ownUserInfo.isVip() == false) && (item.getCost() <= 0))) {
            FrescoUtil.loadUrl(imagePath,video);
            head1.findViewById(R.id.img_lock).setVisibility(View.INVISIBLE);
        } else {
            if (item.isPayFlag()) {
                FrescoUtil.loadUrl(imagePath,video);
                head1.findViewById(R.id.img_lock).setVisibility(View.VISIBLE);
            } else {
                FrescoUtil.showUrlBlur(video, imagePath, 10, 10);
                head1.findViewById(R.id.img_lock).setVisibility(View.INVISIBLE);
            }
        }
        // Taps go to the transparent overlay, which either opens the player with the post's urls
        // or shows the unlock dialog with type WATCH_VIDEO.
        head1.findViewById(R.id.sim_transparent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String urls = item.getUrls();

                if ((AppStatus.ownUserInfo.getUserId() == Integer.valueOf(item.getUserId())) ||
                        (AppStatus.ownUserInfo.isVip() == true) || ((AppStatus.ownUserInfo.isVip() == false) && (item.getCost() <= 0))) {
                    ViewVideoPlayActivity.previewList(DynamicDetailActivity.this, urls);
                } else {
                    if (item.isPayFlag()) {
                        ViewVideoPlayActivity.previewList(DynamicDetailActivity.this, urls);
                    } else {
                        isOrNotshowDialog(item,"WATCH_VIDEO");
                    }
                }
            }
        });
    }


    public ExtraClickListener listener;

    public void setListener(ExtraClickListener listener) {
        this.listener = listener;
    }

    /**
     * type selects the dialog text: LOOK_SECRET_PHOTO, WATCH_VIDEO and VOICE each format their own
     * string with the post's cost; the same type is passed on so setCostSuccess knows what to open
     * after payment.
     */
    private void isOrNotshowDialog(final DynamicDetailBean item,final String type){
        gotoVipOrWatchDialog = new GotoVipOrWatchDialog(DynamicDetailActivity.this);
        if (type == "LOOK_SECRET_PHOTO") {
            gotoVipOrWatchDialog.setContext(String.format(getResources().getString(R.string.dynamic_coins_picture_to_vip),item.getCost() + ""));
        }else if( type == "WATCH_VIDEO") {
            gotoVipOrWatchDialog.setContext(String.format(getResources().getString(R.string.dynamic_coins_video_to_vip),item.getCost() + ""));
        }else if (type == "VOICE") {
            gotoVipOrWatchDialog.setContext(String.format(getResources().getString(R.string.dynamic_coins_voice_to_vip),item.getCost() + ""));
        }
        gotoVipOrWatchDialog.show();
        gotoVipOrWatchDialog.setLookClickListener(new GotoVipOrWatchDialog.onLookClickListener() {
            @Override
            public void onGotoWatchClick() {
                // Unlocking first fetches the current coin balance; a non-OK code leaves the
                // dialog open and does nothing else.
                requestParam = new RequestParam(HttpAPI.getcoinResidue());
                HttpSender.enqueueGet(requestParam, new JsonCallback<CoinResidueEntity>() {
                    @Override
                    public void onSuccess(CoinResidueEntity coinResidueEntity) {
                        if (coinResidueEntity.getCode() == Code.OK) {
                           // The balance must be strictly greater than the cost, so a cost of 20
                           // with exactly 20 coins leads to the recharge dialog instead of
                           // payment.
                           if (coinResidueEntity.getData().getCoin() > item.getCost()){
                             costCoin(item,type);
                           }else {

                               if (gotoVipOrWatchDialog != null) {
                                   gotoVipOrWatchDialog.dismiss();
                               }
                               showGoToRechargeDialog();
                           }
                        }
                    }
                });
            }

            @Override
            public void onBeVipClick() {
               // The VIP option leaves the dialog and opens the VIP page instead of paying for
               // this item.
               GotoWebViewUtil.goToVip(DynamicDetailActivity.this);
            }
        });
    }

    private void costCoin(final DynamicDetailBean item, final String type) {
        requestParam = new RequestParam(HttpAPI.getCostCoin());
        // The payment names the post author as anchorId, the post's cost as coin and the post id
        // as sourceId.
        requestParam.put("anchorId", item.getUserId());
        requestParam.put("coin", item.getCost());
        requestParam.put("consumeType", "COMMUNITY_COMMENT");
        requestParam.put("sourceId", item.getId());

        HttpSender.enqueuePost(requestParam, new JsonCallback<CostCoinEntity>() {
            @Override
            public void onSuccess(CostCoinEntity costCoinEntity) {
                if (costCoinEntity.getCode() == Code.OK) {
                    // On success the content is unlocked and the cost subtracted from the locally
                    // stored cash, e.g. 100 coins minus a cost of 20 leaves 80.
                    setCostSuccess(item,type);
                    AppStatus.ownUserInfo.setUserCash(AppStatus.ownUserInfo.userCash - item.getCost());
                }else if (costCoinEntity.getCode() == 316) {
                    setCostSuccess(item,type);
                    DebugLog.e("TAG", "316:" + costCoinEntity.getMsg());
                }else {
                    // Any other code closes the unlock dialog and shows the server message.
                    gotoVipOrWatchDialog.dismiss();
                    ToastUtil.showToast(costCoinEntity.getMsg());
                }
            }
        });
    }

    private void setCostSuccess(DynamicDetailBean item, String type) {
        // The flag is set on the shared bean, so every later access check on this screen passes
        // for the item without another payment.
        item.setPayFlag(true);

        if (type.equals("LOOK_SECRET_PHOTO")) {
            // Drawn again from the paid item: a single photo has no list adapter, and the list's
            // adapter holds the flag it was made with.
            initImageHolder(item);
        } else if (type.equals("WATCH_VIDEO")) {
            // Video and audio are opened right away, since the user just paid to see them.
            ViewVideoPlayActivity.previewList(DynamicDetailActivity.this, item.getUrls());
        } else if (type.equals("VOICE")) {
            playAudio(item);
        }
    }

    /**
     * Sends the like toggle for the given post id; the result is ignored because the button and
     * counters were already updated locally.
     */
    private void zan(String id) {
        RequestParam requestParam = new RequestParam(HttpAPI.likeDynamic());
        requestParam.put("momentId", id);
        HttpSender.enqueuePutForm(requestParam, new JsonCallback<DynamicZanBean>() {

            @Override
            public void onFailure(String s) {
                super.onFailure(s);
            }

            @Override
            public void onSuccess(DynamicZanBean result) {
            }
        });
    }

    /**
     * Parses a decimal integer and returns 0 for anything that fails, such as null, "abc" or a
     * value past the int range.
     */
    private int String2int(String src) {
        try {
            return Integer.parseInt(src);
        } catch (Exception e) {
            return 0;
        }
    }

    public interface ExtraClickListener {

        void onSendGift(DynamicBean item);

    }

    /**
     * The target for the gift panel is the post author, with the viewer's current cash and the
     * post id attached, so a gift sent from the panel is tied to this post.
     */
    private void showSendGiftsView(long momentUserId, String momentUserName, long momentId) {
        // The panel is created on first use only; initGiftPaneView inflates a ViewStub, which can
        // be inflated a single time, so the null check keeps it to one call.
        if (giftPanelView == null) {
            initGiftPaneView();
        }
        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.nickname = momentUserName;
        userInfo.uid = momentUserId;
        userInfo.userCash = AppStatus.ownUserInfo.userCash;

        userInfo.momentId = momentId;
        giftPanelView.updateSendUser(userInfo);
        giftPanelView.show();
    }

    private void initGiftPaneView() {

        ViewStub giftPanelViewStub =  findViewById(R.id.vs_gift_panel);
        // ViewStub.inflate replaces the stub in the layout and returns the inflated view, cast
        // here to GiftPanelView.
        GiftPanelView view = (GiftPanelView) giftPanelViewStub.inflate();
        view.setOnGiftListener(new GiftPanelView.OnGiftActionListener() {
            @Override
            public void onGiftPanelViewHide(Gift currentSelect) {
            }

            @Override
            public void showChargeActivity() {
                RechargeActivity.startActivity(DynamicDetailActivity.this);
            }

            @Override
            public void sendGift(Gift gift, SimpleUserInfo userInfo) {
                sendGiftMessage(gift, userInfo);
            }
        });
        giftPanelView = view;
    }

    private void sendGiftMessage(Gift gift, SimpleUserInfo userInfo) {

        // Total cost is price times count, e.g. a price of 10 sent 3 times costs 30.
        int totalPrice = gift.getPrice() * gift.getCount();
        // Gifts that are not of the user type, whose total triggers isUserShowRechargeDialog, open
        // the recharge dialog instead of being sent; user-type gifts skip that balance check.
        if (!GotoWebViewUtil.isUserGift(gift.getType()) && GotoWebViewUtil.isUserShowRechargeDialog(totalPrice)) {
            showGoToRechargeDialog();
        } else {
            if (GotoWebViewUtil.isUserGift(gift.getType())) {
                // The last argument tells ChatApplication whether this is a user-type gift; the
                // outcome returns later as a SendGiftResp event handled in onEvent.
                ChatApplication.getInstance().sendGiftMessage(userInfo.uid, gift.getId(), gift.getCount(), userInfo.momentId, true);
            } else {
                ChatApplication.getInstance().sendGiftMessage(userInfo.uid, gift.getId(), gift.getCount(), userInfo.momentId, false);
            }
        }
    }
    private void showGoToRechargeDialog() {
        // The dialog is held in a final local so its own click listener can dismiss it after
        // opening the recharge screen.
        final GoToChargeDialog goToChargeDialog = new GoToChargeDialog(this);
        goToChargeDialog.setContext(getResources().getString(R.string.go_to_charge));
        goToChargeDialog.show();
        goToChargeDialog.setLookClickListener(new GoToChargeDialog.onLookClickListener() {
            @Override
            public void onLookClick() {
                RechargeActivity.startActivity(DynamicDetailActivity.this);
                if (goToChargeDialog != null) {
                    goToChargeDialog.dismiss();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(OTOMsgProto.SendGiftResp gift) {
        // Only error-free responses tied to a post are handled; a moment id of 0 or less means the
        // gift was not sent to a post.
        if (gift.getErr().getCode()==0&&gift.getMomentId()>0){
            if (dynamicDetailBean.getId()==gift.getMomentId()) {
                // The coin total grows by the response's total price, then the body header is
                // rebuilt and the sender strip reloaded, e.g. 50 coins plus a gift worth 30 shows
                // 80.
                dynamicDetailBean.setCoins((int) (dynamicDetailBean.getCoins() + gift.getTotalPrice()));
                initDetail(dynamicDetailBean);
                getGift();
            }
            // The gift animation runs for any post id, built from the response's gift id with
            // sender, receiver and quantity.
            Gift newGift = giftManager.getGiftWithId(gift.getGiftId());
            newGift.setFormUser(gift.getSrcUser());
            newGift.setToUser(gift.getDestUser());
            newGift.setCount(gift.getQuantity());
            giftControlLayout.addGift(newGift);
            if (giftPanelView != null) {
                // The panel's balance is set to the response's coin value plus the viewer's
                // sysCoin.
                giftPanelView.updateCash(gift.getCoin() + AppStatus.ownUserInfo.sysCoin);
            }
        }
    }

    private void showOpreate(int userId, int dynamicId) {
        // self is true only when the viewer wrote the post; the dialog receives it together with
        // the post id.
        boolean self = (AppStatus.ownUserInfo.getUserId() == userId);
        DynamicOperateDialog dynamicOperateDialog = new DynamicOperateDialog(DynamicDetailActivity.this, dynamicId, self);
        dynamicOperateDialog.show();
    }

    private void showCommentOperate(int userId, int type, int dynamicId, int commentId,int commentCount) {
        // Viewer owns the comment or the post: either one counts as self, so a post author gets
        // the owner options on every comment under their post.
        boolean self = (AppStatus.ownUserInfo.getUserId() == userId) || (AppStatus.ownUserInfo.getUserId() == dynamicDetailBean.getUserId());
        CommentOperateDialog dynamicOperateDialog = new CommentOperateDialog(DynamicDetailActivity.this, dynamicId, commentId, self, type,commentCount);
        dynamicOperateDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DynamicOperateEvent event) {
        // Any operate event for this post, whatever its type, closes the screen.
        if (event.getDynamicId() == dynamicDetailBean.getId()) {
            //删除当前Activity
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentOperateEvent event) {
        // Events for other posts and every type other than TYPE_DELETE are ignored.
        if (list == null) {
            return;
        }
        if (event.getDynamicId() != dynamicDetailBean.getId()) {
            return;
        }
        if (event.getType() != DynamicOperateEvent.TYPE_DELETE) {
            return;
        }
        TextView head = head1.findViewById(R.id.tv_comment);
        // The count is taken from the event rather than recounted, and the title header is
        // rewritten from the same value.
        head.setText(event.getCommentCount() + "");
        head3.setText(getString(R.string.text_newest_comment, head.getText().toString()));
        // A copy is walked, since the matching rows are removed from list as they are found.
        for (MultiItemEntity entity : new ArrayList<>(list)) {
            if (entity instanceof DynamicCommentBean) {
                DynamicCommentBean bean = ((DynamicCommentBean) entity);
                // A top-level match is collapsed first so its reply rows leave list before the
                // parent's index is looked up and removed; collapse takes an adapter position,
                // hence the added header count.
                if (bean.getId() == event.getCommentId()) {
                    adapter.collapse(list.indexOf(bean) + adapter.getHeaderLayoutCount());
                    // remove takes an index within list, so the header count is not added here.
                    adapter.remove(list.indexOf(bean));
                }
            }
            if (entity instanceof DynamicSonCommentBean) {
                DynamicSonCommentBean bean = ((DynamicSonCommentBean) entity);
                // A reply row whose id equals the event's comment id is removed on its own,
                // leaving its parent and sibling replies in place.
                if (bean.getId() == event.getCommentId()) {
                    adapter.remove(list.indexOf(bean));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Audio started from this screen is stopped when it closes, so playback does not continue
        // after the screen is gone.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
    }

    private void resetComment() {
        // Returns input to top-level mode: the target is cleared, the default hint restored and
        // the text emptied.
        replyUserId = -1;
        replyName = "";
        commentId = -1;
        etComment.setHint(R.string.hint_dynamic_comment);
        etComment.setText("");
    }


    private void hideSoftInput() {
        // peekDecorView returns null while the window has no decor view yet, in which case there
        // is nothing to hide and nothing is done.
        View v = getWindow().peekDecorView();
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Only the post id is passed; everything else about the post is fetched by the screen itself
     * in onCreate.
     */
    public static void startActivity(Context context, String dynamicId) {
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra(KEY_DYNAMIC_ID, dynamicId);
        context.startActivity(intent);
    }
}
