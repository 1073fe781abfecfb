/*
 * Shows the list of report types fetched from the server and sends a report for one item when the
 * button is pressed. The item id and type come from the starting intent and are sent with the
 * report. On success the screen shows a toast, posts a ReportEvent on EventBus and closes itself.
 */
package com.zennolio.usee.activity;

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
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.R2;
import com.zennolio.usee.event.ReportEvent;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.adapter.ReportAdapter;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.entity.ReportBean;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EReportActivity extends EBranchBaseActivity {
    public static final String KEY_DYNAMIC_ID = "KEY_DYNAMIC_ID";
    public static final String KEY_TYPE = "KEY_TYPE";
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R2.id.btn_report)
    Button btnReport;
    private List<ReportBean> list;
    private ReportAdapter adapter;
    private int dynamic;
    private int type;
    private String reportEnum = "";

    /**
     * The id and type go in as int extras; onCreate falls back to -1 and 0 when they are missing.
     */
    public static void startActivity(Context context, int dynamicId, int type) {
        Intent intent = new Intent(context, EReportActivity.class);
        intent.putExtra(KEY_DYNAMIC_ID, dynamicId);
        intent.putExtra(KEY_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_activity_report);
        ButterKnife.bind(this);
        dynamic = getIntent().getIntExtra(KEY_DYNAMIC_ID, -1);
        type = getIntent().getIntExtra(KEY_TYPE, 0);
        setTitle(getString(R.string.text_dynamic_report), false);
        list = new ArrayList<>();
        adapter = new ReportAdapter(list);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        recyclerview.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        recyclerview.setAdapter(adapter);

        // The list starts empty and fills once the report-type request answers.
        getData();


    }

    //获取举报类型列表
    private void getData() {
        RequestParam requestParam = new RequestParam(EHttpAPI.reportTypeList());
        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<List<ReportBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<ReportBean>> listBaseResult) {
                // Rows are appended to the list the adapter was built on, then the adapter is told
                // to redraw.
                list.addAll(listBaseResult.getData());
                adapter.notifyDataSetChanged();


            }
        });

    }

    /**
     * Invoked through the click binding; it scans for the first checked entry, then sends the
     * report whether or not one was found.
     */
    @OnClick(R2.id.btn_report)
    void report() {
        if (list != null) {
            for (ReportBean bean : list) {
                if (bean.isChecked()) {
                    bean.getContent();
                    break;
                }
            }
        }
        reportDynamic();


    }

    private void reportDynamic() {
        RequestParam requestParam = new RequestParam(EHttpAPI.reportMoment());
        // The reportEnum value sent is always the same fixed string, whichever entry is checked.
        requestParam.put("reportEnum", "SALACITY");
        requestParam.put("reportId", dynamic);
        requestParam.put("type", type);
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult baseStringResult) {
                ToastUtil.showToast(R.string.tips_dynamic_report_success);
                // Subscribers receive the reported id and type before the screen closes.
                EventBus.getDefault().post(new ReportEvent(dynamic, type));
                finish();
            }

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
            }
        });

    }


}
