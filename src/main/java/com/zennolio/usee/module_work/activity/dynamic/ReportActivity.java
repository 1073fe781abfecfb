/*
 * Lets the user pick a report reason and report either a moment or a comment. startActivity passes
 * the target id and type as intent extras. onCreate reads them, sets up the reason list and
 * fetches the reasons from the server into it. The report button takes the first checked reason
 * and posts it to the reportMoment endpoint; a comment report adds a type field. On success it
 * shows a toast and closes the screen.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.DynamicOperateEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.ReportAdapter;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.entity.ReportBean;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportActivity extends BranchBaseActivity {

	/**
	 * Intent extra keys that startActivity writes and onCreate reads.
	 */
	public static final String KEY_DYNAMIC_ID = "KEY_DYNAMIC_ID";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final int TYPE_DYNAMIC = 0;
	public static final int TYPE_COMMENT = 1;

	/**
	 * The id sent as momentId: a moment's id for TYPE_DYNAMIC, otherwise the reported comment's
	 * id.
	 */
	private int dynamic;
	private int type;

	public static void startActivity(Context context, int id, int type) {
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra(KEY_DYNAMIC_ID, id);
		intent.putExtra(KEY_TYPE, type);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		ButterKnife.bind(this);
		// Becomes -1 when the extra is missing, and -1 is then sent to the server as is.
		dynamic = getIntent().getIntExtra(KEY_DYNAMIC_ID, -1);
		type = getIntent().getIntExtra(KEY_TYPE, TYPE_DYNAMIC);
		setTitle(getString(R.string.text_dynamic_report), false);
		// The list must exist before the adapter that wraps it, because getData later appends to
		// this same list.
		list = new ArrayList<>();
		adapter = new ReportAdapter(list);
		recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
		recyclerview.setAdapter(adapter);
		getData();
	}

	private ReportAdapter adapter;
	private List<ReportBean> list;

	@BindView(R.id.recyclerview)
	RecyclerView recyclerview;
	@BindView(R.id.btn_report)
	Button btnReport;

	private void getData() {
		// Appends the server's reasons to the shared list and refreshes the adapter; the result is
		// never cleared, so each call adds more rows.
		HttpSender.enqueueGet(new RequestParam(HttpAPI.reportTypeList()), new JsonCallback<BaseResult<List<ReportBean>>>() {
			@Override
			public void onSuccess(BaseResult<List<ReportBean>> result) {
				list.addAll(result.getData());
				adapter.notifyDataSetChanged();
			}
		});
	}

	@OnClick(R.id.btn_report)
	void report() {
		// Stays empty when no reason is checked. When several are checked, the first one in list
		// order is used.
		String content = "";
		if (list != null) {
			for (ReportBean bean : list) {
				if (bean.isChecked()) {
					content = bean.getContent();
					break;
				}
			}
		}
		// Any type other than TYPE_DYNAMIC, not only TYPE_COMMENT, takes the comment path.
		if (type == TYPE_DYNAMIC) {
			reportDynamic(content);
		} else {
			reportComment(content);
		}
	}

	private void reportDynamic(String content) {
		RequestParam params = new RequestParam(HttpAPI.reportMoment());
		params.put("content", content);
		params.put("momentId", dynamic);
		HttpSender.enqueuePost(params, new JsonCallback<BaseStringResult>() {
			@Override
			public void onSuccess(BaseStringResult result) {
				// 举报成功
				ToastUtil.showToast(R.string.tips_dynamic_report_success);
				// Only a moment report broadcasts DynamicOperateEvent with TYPE_REPORT and the
				// moment id, so other screens can react before this one closes.
				EventBus.getDefault().post(new DynamicOperateEvent(DynamicOperateEvent.TYPE_REPORT, dynamic));
				finish();
			}

			@Override
			public void onFailure(String error) {
				// Leaves failure handling to JsonCallback; the screen stays open.
				super.onFailure(error);
			}
		});

	}

	private void reportComment(String content) {
		RequestParam params = new RequestParam(HttpAPI.reportMoment());
		params.put("content", content);
		params.put("momentId", dynamic);
		// The same endpoint takes both; type 1 marks the id as a comment's, as the E face sends it.
		params.put("type", type);
		HttpSender.enqueuePost(params, new JsonCallback<BaseStringResult>() {
			@Override
			public void onSuccess(BaseStringResult result) {
				// 举报成功
				ToastUtil.showToast(R.string.tips_dynamic_report_success);
				// Unlike reportDynamic, this path posts no event before finishing.
				finish();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
			}
		});
	}

}
