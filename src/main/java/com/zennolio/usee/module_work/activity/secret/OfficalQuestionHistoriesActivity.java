/*
 * Pages OfficalHistorySecretBean items from HttpAPI.officeHistories() into a pull-to-refresh
 * RecyclerView, 20 per page, with the same flow as MineQuestionListFragment. onCreate binds views,
 * wires refresh and load-more listeners that set pagerNo and call getData, builds the adapter over
 * the shared list and calls autoRefresh. Adapter callbacks open other screens or send a listen
 * request that plays audio on success. Playing audio is stopped before each load and when the
 * activity is destroyed.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.OfficalHistorySecretBean;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.privateEavesdropping.AskSheTheSecretActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.adapter.OfficalSecretListAdapter;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.entity.BasePager;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.ListenSecretResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfficalQuestionHistoriesActivity extends BranchBaseActivity {

	/**
	 * Starts the screen with a plain Intent carrying no extras.
	 */
	public static void startThisActivity(Context cxt) {
		cxt.startActivity(new Intent(cxt, OfficalQuestionHistoriesActivity.class));
	}

	LinearLayoutManager linearLayoutManager;
	/**
	 * Shared by the adapter and getData's callback; created in onCreate before initHotDynamic
	 * wraps it.
	 */
	private List<OfficalHistorySecretBean> list;
	private OfficalSecretListAdapter adapter;
	@BindView(R.id.loadmore) SimpleDraweeView loadmore;
	@BindView(R.id.refresh_loading) SimpleDraweeView refreshLoading;

	@BindView(R.id.recyclerview) RecyclerView recyclerview;
	@BindView(R.id.refresh_layout) SmartRefreshLayout refreshLayout;

	@BindView(R.id.tv_nodata_tip) TextView tvNodataTip;
	@BindView(R.id.rl_no_data) LinearLayout llNoData;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ArrayList<>();
		setContentView(R.layout.activity_offical_question);
		// Binding has to come before refreshLayout and recyclerview are used below.
		ButterKnife.bind(this);
		setTitle(getString(R.string.titile_Official_question), false);

		// A refresh resets to PAGER_START so getData clears the list first.
		refreshLayout.setOnRefreshListener(e -> {
			pagerNo = PAGER_START;
			FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
			getData();
		});

		// Load-more advances the page, and getData's onFailure steps it back if the request fails.
		refreshLayout.setOnLoadMoreListener(e -> {
			pagerNo++;
			FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
			getData();
		});
		// The adapter is built before autoRefresh starts the first load, whose callback calls
		// notifyDataSetChanged.
		initHotDynamic();

		//自动刷新
		refreshLayout.autoRefresh();
	}

	private void initHotDynamic() {

		adapter = new OfficalSecretListAdapter(list);
		adapter.bindToRecyclerView(recyclerview);

		linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
		recyclerview.setLayoutManager(linearLayoutManager);
		adapter.setListener(new OfficalSecretListAdapter.onListener() {

			@Override
			public void moreSecret(int questionId) {
				OfficalQuestionListActivity.startThisActivity(OfficalQuestionHistoriesActivity.this, questionId);
			}

			@Override
			public void submitSecret(int toUserId, String toUserHeadImage, String toUserNickname, int toUserSex) {
				AskSheTheSecretActivity.skSheTheSecretaActivity(OfficalQuestionHistoriesActivity.this, toUserHeadImage, toUserNickname, toUserId, toUserSex);
			}

			@Override
			public void heardSecret(int position, int id) {
				OfficalQuestionHistoriesActivity.this.heardSecret(position, id);
			}

			@Override
			public void delSecret(int id) {
				DialogDeletePhoto photo = new DialogDeletePhoto(OfficalQuestionHistoriesActivity.this);
				photo.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
					@Override
					public void onDelete() {

					}
				});
			}

			@Override
			public void toUserInfo(int questionId) {
				// The int received, named questionId, is passed as the second argument of
				// UserPersonalInfoActivity.startActivity.
				UserPersonalInfoActivity.startActivity(OfficalQuestionHistoriesActivity.this, questionId);
			}


		});
	}

	/**
	 * 听秘密 点击偷听
	 */
	private void heardSecret(int position, int id) {
		// 需要传入某个点的标记id
		AppStatus.pointId = PointIdStatus.COINPRIVATEEAVESDROPPING;
		// On Code.OK plays audio for the row at position with the returned read count and stores
		// the returned coin balance as the cached user cash; any other code shows the server
		// message, and no code opens a recharge dialog here.
		HttpSender.enqueuePost(new RequestParam(HttpAPI.listenSecret(id)), new JsonCallback<BaseResult<ListenSecretResult>>() {
			@Override
			public void onSuccess(BaseResult<ListenSecretResult> response) {
				if (response.getCode() == Code.OK) {
					adapter.playAudio(OfficalQuestionHistoriesActivity.this, position, response.getData().getReadCount());
					// 更新本地记录的金额
					AppStatus.ownUserInfo.setUserCash(response.getData().getCoin());
				} else {
					ToastUtil.showToast(response.getMsg());
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
			}
		});
	}

	/**
	 * First page number; marks a getData call as a reload.
	 */
	private static final int PAGER_START = 1;

	/**
	 * Set from the last loaded page; starts true so the first load-more may run.
	 */
	private boolean hasNext = true;
	int pagerNo = PAGER_START;

	/**
	 * 获取数据
	 */
	private void getData() {
		if (AudioHelper.getInstance().isPlaying()) {
			AudioHelper.getInstance().stopPlayer();
		}
		// Blocks only load-more past the last page: once page 2 reports hasNext false, load-more
		// sets pagerNo to 3 and this returns after a toast, finishing both indicators.
		if (!hasNext && pagerNo != PAGER_START) {
			ToastUtil.showToast(com.zennolio.usee.module_work.R.string.text_no_next_page);
			if (null != refreshLayout) {
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
			}
			return;
		}

		RequestParam params = new RequestParam(HttpAPI.officeHistories());
		params.put("pageNum", pagerNo);
		params.put("pageSize", 20);
		HttpSender.enqueueGet(params, new JsonCallback<BaseResult<BasePager<OfficalHistorySecretBean>>>() {
			@Override
			public void onSuccess(BaseResult<BasePager<OfficalHistorySecretBean>> response) {
				// One callback serves refresh and load-more, so both indicators are finished.
				if (null != refreshLayout) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}
				// Page 1 replaces the contents; later pages append.
				if (pagerNo == PAGER_START) {
					list.clear();
				}

				// hasNext changes only when a result list came back.
				if (response.getData().getPage().getResult() != null) {
					list.addAll(response.getData().getPage().getResult());
					hasNext = response.getData().getPage().isHasNext();
				}
				adapter.notifyDataSetChanged();
				// The empty view shows whenever the list ends up with no rows.
				if (null != llNoData) {
					if (list.size() > 0) {
						llNoData.setVisibility(View.GONE);
					} else {
						llNoData.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				// Undoes the load-more increment so the same page is requested next time.
				if (pagerNo > PAGER_START) {
					pagerNo--;
				}
				if (null != refreshLayout) {
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stops playback started from this list when the screen is destroyed.
		if (AudioHelper.getInstance().isPlaying()) {
			AudioHelper.getInstance().stopPlayer();
		}
	}

	public static final String KEY_TYPE = "KEY_TYPE";       //Bundle的key

}
