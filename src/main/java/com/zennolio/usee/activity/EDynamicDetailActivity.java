/*
 * Shows one moment with its paged comment list, and lets the user like, report or delete the
 * moment, toggle follow and post or delete comments. onCreate builds the header and adapter, then
 * autoRefresh fires the refresh listener, which sets the page to one and calls getData. getData's
 * callback fills the header through initDetail and merges comments through initComment. The list
 * field is shared with the adapter, so each change to it is followed by a notify or an
 * adapter.remove. pagerNo and hasNext together gate paging, and the bound views become null after
 * onDestroy, which the network callbacks check before touching them.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EDynamicCommentAdapter;
import com.zennolio.usee.entity.EDynamicBean;
import com.zennolio.usee.entity.EDynamicCommentBean;
import com.zennolio.usee.entity.EDynamicDetailBean;
import com.zennolio.usee.event.DynamicDelEvent;
import com.zennolio.usee.event.ReportEvent;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.adapter.DynamicImageAdapter;
import com.zennolio.usee.module_work.dialog.TipsDialog;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.DynamicUtils;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EDynamicDetailActivity extends EBranchBaseActivity {

    /**
     * Intent extra holding the moment id; onCreate reads it back with a default of 0.
     */
    public static final String KEY_DYNAMIC_ID = "KEY_DYNAMIC_ID";
    /**
     * Type codes passed to zan and report and checked in onEvent: 0 means the moment itself, 1
     * means a comment.
     */
    public static final int TYPE_DYNAMIC = 0;
    public static final int TYPE_COMMENT = 1;
    public static final String KEY_DYNAMIC_TITLE = "KEY_DYNAMIC_TITLE";
    /**
     * Page number of a fresh load: getData skips its end-of-list guard for it and initComment
     * clears the list on it.
     */
    public static final int PAGER_START = 1;

    /**
     * Opens the screen for one moment; the id is the only extra it sets.
     */
    public static void startActivity(Context context, int dynamicId) {
        Intent mIntent = new Intent(context, EDynamicDetailActivity.class);
        mIntent.putExtra(KEY_DYNAMIC_ID, dynamicId);
        context.startActivity(mIntent);
    }

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_to_comment)
    TextView tvToComment;
    @BindView(R.id.refresh_loading)
    SimpleDraweeView refreshLoading;
    @BindView(R.id.loadmore)
    SimpleDraweeView loadmore;
    EDynamicCommentAdapter adapter;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_no_data)
    LinearLayout llNoData;

    private int dynamicId;
    private LinearLayoutManager layoutManager;
    private int commentId = -1;
    private int replyUserId;
    private String replyName;
    private int type = -1;
    /**
     * Backing list handed to the adapter in initAdapter; both sides share it, so it is cleared and
     * appended in place rather than replaced.
     */
    List<EDynamicCommentBean> list;
    /**
     * Set from each page's commentInfoPage; while false, getData refuses requests for any page
     * past the first.
     */
    private boolean hasNext = true;
    /**
     * Current page: the refresh listener resets it to PAGER_START, load-more increments it and a
     * failed request steps it back.
     */
    int pagerNo;
    Unbinder unbinder;
    /**
     * Moment from the latest successful load; null until then, which is why follow returns early.
     */
    EDynamicBean detail;
    TextView bt_right;
    /**
     * Header row above the comments, inflated once so initDetail can refill its views on every
     * load.
     */
    private View head1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_dynamic_detail);
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this);
        dynamicId = getIntent().getIntExtra(KEY_DYNAMIC_ID, 0);
        setTitle(getString(R.string.title_dynamic_detail), false);
        // The title bar's right button serves as the follow toggle; it is sized to wrap content
        // and styled as not followed until initDetail applies the real state.
        bt_right = findViewById(R.id.title_right_btn);
        bt_right.setText(R.string.e_dynamic_follow);
        ViewGroup.LayoutParams lp = bt_right.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        bt_right.setVisibility(View.VISIBLE);
        bt_right.setBackgroundResource(R.drawable.bg_main_border_round);
        bt_right.setTextColor(getResources().getColor(R.color.main));
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow();
            }
        });
        // Pull to refresh restarts at the first page and animates the header spinner.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        // Load more asks for the next page; if the request fails, onFailure in getData undoes this
        // increment.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        // The adapter must exist before autoRefresh triggers the first request; load more stays
        // off until initComment has received a page.
        initAdapter();
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    private void initAdapter() {
        adapter = new EDynamicCommentAdapter(list);
        head1 = LayoutInflater.from(this).inflate(R.layout.e_head_dynamic, null);
        adapter.addHeaderView(head1);
        recyclerview.setAdapter(adapter);
        layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        // Row actions: delete goes to the server, report opens the report screen with the
        // comment's id.
        adapter.setListener(new EDynamicCommentAdapter.ExtraClickListener() {
            @Override
            public void onDel(int position, EDynamicCommentBean comment) {
                // The row goes once the server has deleted the comment.
                RequestParam params = new RequestParam(HttpAPI.removeComment());
                params.put("commentId", comment.getId());
                HttpSender.enqueueDeleteUrl(params, new JsonCallback<BaseStringResult>() {
                    @Override
                    public void onSuccess(BaseStringResult result) {
                        if (result.getCode() == Code.OK) {
                            // Removes the position captured when the row was clicked; a non-OK
                            // code leaves the row in place and shows nothing.
                            adapter.remove(position);
                            ToastUtil.showToast(R.string.e_dynamic_del_comment_success);
                        }
                    }
                });
            }

            @Override
            public void onReport(int position, EDynamicCommentBean comment) {
                report(TYPE_COMMENT, comment.getId());
            }
        });
        // Any state other than idle, that is dragging or settling, hides the keyboard so it does
        // not cover the list.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    default:
                        hideSoftInput();
                        break;
                }
            }
        });
    }

    /**
     * Loads page pagerNo of the moment and its comments; each page also carries the moment itself,
     * so the header is refilled on load-more as well.
     */
    private void getData() {
        //停止正在播放的audio
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        // Only a load past the end is stopped: if hasNext became false on page 3, load-more raises
        // pagerNo to 4 and this branch just ends both animations, while a refresh resets pagerNo
        // to 1 and passes.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam params = new RequestParam(EHttpAPI.getDynamicDynamic(dynamicId));
        params.put("pageNum", pagerNo);
        // Each page holds up to 20 comments.
        params.put("pageSize", 20);
        HttpSender.enqueueGet(params, new JsonCallback<BaseResult<EDynamicDetailBean>>() {
            @Override
            public void onSuccess(BaseResult<EDynamicDetailBean> result) {
                // unbind in onDestroy nulls refreshLayout, so a reply arriving after the screen is
                // gone stops here.
                if (refreshLayout == null) {
                    return;
                }
                // Both finish calls run whichever gesture started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A null result, missing data or a non-OK code are all treated as the moment being
                // gone, and the dialog's button closes the screen.
                if (result != null && result.getData() != null && result.getCode() == Code.OK) {
                    initDetail(result.getData().getMomentInfo());
                    initComment(result.getData());
                } else {
                    TipsDialog tipsDialog = new TipsDialog(EDynamicDetailActivity.this, getString(R.string
                            .tips_dynamic_had_deleted));
                    tipsDialog.show();
                    tipsDialog.setLookClickListener(new TipsDialog.onLookClickListener() {
                        @Override
                        public void onBeToVipClick() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // Steps back so the next load-more asks for the same page again: a failed page 3
                // leaves pagerNo at 2, and the next load-more requests 3.
                if (pagerNo > PAGER_START) {
                    pagerNo--;
                }
                if (refreshLayout == null) {
                    return;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Merges one comment page into list: page one replaces the contents, later pages append.
     */
    private void initComment(EDynamicDetailBean bean) {
        if (pagerNo == PAGER_START) {
            list.clear();
        }
        hasNext = bean.getCommentInfoPage().isHasNext();
        if (refreshLayout != null) {
            // Enabled here because onCreate turns load more off until a page has arrived.
            refreshLayout.setEnableLoadMore(true);
        }
        list.addAll(bean.getCommentInfoPage().getResult());
        adapter.notifyDataSetChanged();
        // The empty view shows only when no comments remain after the merge.
        if (llNoData != null) {
            if (list.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the moment, then refills the follow button and the header from it.
     */
    private void initDetail(EDynamicBean detail) {
        this.detail = detail;
        if (detail.isFollow()) {
            bt_right.setBackgroundResource(R.drawable.bg_main_round);
            bt_right.setTextColor(getResources().getColor(R.color.white));
        } else {
            bt_right.setTextColor(getResources().getColor(R.color.main));
            bt_right.setBackgroundResource(R.drawable.bg_main_border_round);
        }
        SimpleDraweeView img_head = head1.findViewById(R.id.img_head);
        FrescoUtil.loadUrl(detail.getSmallImage(), img_head);
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ((TextView) head1.findViewById(R.id.tv_name)).setText(detail.getNickName());
        ((TextView) head1.findViewById(R.id.tv_time)).setText(detail.getCreateTime());
        ((TextView) head1.findViewById(R.id.tv_content)).setText(detail.getTitle());
        TextView tv_comment = head1.findViewById(R.id.tv_comment);
        if (detail.getCnum() > 0) {
            tv_comment.setText(DynamicUtils.getNumStr(detail.getCnum()));
        } else {
            tv_comment.setText(getString(R.string.cbx_dynamic_comment));
        }
        CheckBox tv_zan = head1.findViewById(R.id.tv_zan);
        if (detail.getLnum() > 0) {
            tv_zan.setText(DynamicUtils.getNumStr(detail.getLnum()));
        } else {
            tv_zan.setText(getString(R.string.cbx_dynamic_zan));
        }
        // The listener is removed before setChecked so restoring the saved like state does not
        // call zan or change the count.
        tv_zan.setOnCheckedChangeListener(null);
        tv_zan.setChecked(detail.isLike());
        tv_zan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The request goes out with the same arguments for like and unlike; the count is
                // then updated locally from the button's current text.
                zan(TYPE_DYNAMIC, detail.getId());
                // Example: text 12 and checked gives 13; text 1 and unchecked gives 0, which shows
                // the placeholder label instead of a number.
                int likeNum = DynamicUtils.string2int(buttonView.getText().toString());
                detail.setLike(isChecked);
                if (isChecked) {
                    likeNum++;
                    detail.setLnum(likeNum);
                    buttonView.setText("" + likeNum);
                } else {
                    likeNum--;
                    detail.setLnum(likeNum);
                    buttonView.setText("" + likeNum);
                }
                if (likeNum == 0) {
                    buttonView.setText(getString(R.string.cbx_dynamic_zan));
                }
            }
        });
        View dynamic_report = head1.findViewById(R.id.tv_dynamic_report);
        dynamic_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the moment itself, using the id from the intent.
                report(TYPE_DYNAMIC, dynamicId);
            }
        });
        View dynamic_del = head1.findViewById(R.id.tv_dynamic_del);
        dynamic_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The server deletes the moment first, as the main face's delete asks it; the
                // toast, the close and the event follow only its success.
                RequestParam params = new RequestParam(HttpAPI.removeMoment());
                params.put("momentId", dynamicId);
                HttpSender.enqueueDeleteUrl(params, new JsonCallback<BaseStringResult>() {
                    @Override
                    public void onSuccess(BaseStringResult result) {
                        if (result.getCode() != Code.OK) {
                            return;
                        }
                        // finish runs before the post; the event carries the moment id on the
                        // default bus.
                        ToastUtil.showToast(R.string.e_dynamic_del_comment_success);
                        finish();
                        EventBus.getDefault().post(new DynamicDelEvent(dynamicId));
                    }
                });
            }
        });
        initImageHolder((RecyclerView) head1.findViewById(R.id.rv_image), detail);
    }

    private void initImageHolder(RecyclerView recyclerView, EDynamicBean momentInfo) {
        String photoStr = "";
        // 没有图片
        if (photoStr.equals("")) {
            recyclerView.setVisibility(View.GONE);
            return;
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        final List<String> momentImageList = Arrays.asList(photoStr.split(","));

        DynamicImageAdapter adapter = new DynamicImageAdapter(momentImageList, true, momentInfo.getUserId(), 0);
        recyclerView.setAdapter(adapter);

        // Images are laid out three per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击查看图片
                AppStatus.pointId = PointIdStatus.DYNAMICSERCRETIMAGE;
                String imageUrl = (String) adapter.getData().get(position);
                ViewPicActivity.previewList(EDynamicDetailActivity.this, imageUrl, adapter.getData(), position);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

                int position = layoutParams.getViewLayoutPosition();//获得当前view的position
                // With three columns, positions 3 and above sit in the second row or later, so
                // only they get a 5 dp top gap; every item gets a 5 dp right gap.
                if (position >= 3) {
                    outRect.top = Utility.dip2px(EDynamicDetailActivity.this, 5.0F);
                }

                outRect.right = Utility.dip2px(EDynamicDetailActivity.this, 5.0F);
            }
        });
    }

    /**
     * Flips the stored follow flag and restyles the button with the same two styles initDetail
     * uses.
     */
    private void follow() {
        if (detail == null) {
            return;
        }
        detail.setFollow(!detail.isFollow());
        if (detail.isFollow()) {
            bt_right.setBackgroundResource(R.drawable.bg_main_round);
            bt_right.setTextColor(getResources().getColor(R.color.white));
        } else {
            bt_right.setTextColor(getResources().getColor(R.color.main));
            bt_right.setBackgroundResource(R.drawable.bg_main_border_round);
        }
    }

    /**
     * Posts a like for a moment or a comment, chosen by type; the reply is ignored.
     */
    private void zan(int type, int likeId) {
        RequestParam params = new RequestParam(EHttpAPI.zan());
        params.put("likeId", likeId);
        params.put("type", type);
        HttpSender.enqueuePost(params, new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult result) {

            }
        });
    }

    /**
     * Opens the report screen for the given id and type code.
     */
    private void report(int type, int id) {
        EReportActivity.startActivity(this, id, type);
    }

    @OnClick(R.id.tv_to_comment)
    void sendComment() {
        hideSoftInput();
        String comment = etComment.getText().toString();
        RequestParam params = new RequestParam(EHttpAPI.sendComment());
        params.put("content", comment);
        params.put("momentId", dynamicId);
        // The input is cleared only once the server accepts the comment.
        HttpSender.enqueuePost(params, new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult result) {
                if (result.getCode() == Code.OK) {
                    if (etComment != null) {
                        etComment.setText("");
                    }
                    // Back to page one so initComment clears the list before refilling it with the
                    // new comment included.
                    pagerNo = PAGER_START;
                    getData();
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.showToast(getString(R.string.e_dynamic_send_comment_fail));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReportEvent event) {
        if (list == null) {
            return;
        }
        // Reports of the moment itself are ignored here; only a reported comment removes a row.
        if (event.getType() == TYPE_DYNAMIC) {
            return;
        }
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (event.getDynamicId() == list.get(i).getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            adapter.remove(position);
        }
        if (llNoData != null) {
            if (list.size() > 0) {
                llNoData.setVisibility(View.GONE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * peekDecorView returns null before the window has a decor view, and then there is no token to
     * hide the keyboard with.
     */
    private void hideSoftInput() {
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
