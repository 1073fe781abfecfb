/*
 * Lets the user pick one appointment type from a list passed in the intent and returns the first
 * checked item to the caller through SubmitAppointmentActivity.setResult. The screen reuses the
 * report layout, relabels its button as a confirm button, and is started for a result with the
 * ActivityResultType.TYPE request code.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.zennolio.usee.module_common.entity.ActivityResultType;
import com.zennolio.usee.module_work.GsonEntity.AppointmentTypeListEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.AppointmentTyeAdapter;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.io.Serializable;
import java.util.List;

public class AppointmentTypeActivity extends BranchBaseActivity {
    public static final String KEY_DYNAMIC_ID = "KEY_DYNAMIC_ID";
    public static final String KEY_TYPE = "KEY_TYPE";
    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R2.id.btn_report)
    Button btnReport;

    private AppointmentTyeAdapter adapter;
    private List<AppointmentTypeListEntity.DataBean> list;
    private List<AppointmentTypeListEntity.DataBean> list1;
    private int type;

    /**
     * context must be an Activity and list a Serializable implementation such as ArrayList;
     * otherwise a cast fails with ClassCastException.
     */
    public static void startActivity(Context context, List<AppointmentTypeListEntity.DataBean> list) {
        Intent intent = new Intent(context, AppointmentTypeActivity.class);
        intent.putExtra("data", (Serializable) list);
        ((Activity) context).startActivityForResult(intent, ActivityResultType.TYPE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        setTitle(getString(R.string.title_appointment), false);
        btnReport.setText(ApplicationUtils.getString(R.string.do_confirm));
        // Unchecked cast of the list passed in by startActivity; null if the extra is absent.
        list = (List<AppointmentTypeListEntity.DataBean>) getIntent().getSerializableExtra("data");

        // The adapter gets the same objects that report later reads, so checked flags set on them
        // decide the result.
        adapter = new AppointmentTyeAdapter(list);
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    @OnClick(R2.id.btn_report)
    void report() {
        if (list != null) {
            for (AppointmentTypeListEntity.DataBean dataBean : list) {
                if (dataBean.isChecked()) {
                    SubmitAppointmentActivity.setResult(this, dataBean);
                    break;
                }
            }
        }
    }
}
