/*
 * Shows either the follow list or the fans list, chosen by the TYPE extra (1 for follows, any
 * other value for fans), and opens a tapped user's personal info screen. The type picks the title,
 * the empty-state text, the request endpoint and which id an item click sends. Paging is driven by
 * the base activity: setRefresh hooks refreshLayout to this RefreshCallBack, getRefreshDate
 * reloads through initDate using the base's mRefreshPage and mRefreshCount, and setFinishRefresh
 * ends the refresh on both success and failure. dataList is shared with the adapter, so responses
 * update it in place and then call notifyDataSetChanged.
 */
package com.zennolio.usee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.adapter.EFollowAndFansAdapter;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.FansEntity;
import com.zennolio.usee.module_work.activity.videocover.RefreshCallBack;

import java.util.ArrayList;
import java.util.List;

public class EFollowAndFansActivity extends EShortVideoBaseActivity implements RefreshCallBack {
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.fans_recy)
    RecyclerView mRecycleView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    private View mEmptyView;
    private EFollowAndFansAdapter mAdapter;

    /**
     * 1 selects the follow list and any other value selects the fans list. initView overwrites it
     * from the intent.
     */
    private int type = 1;
    /**
     * Key under which open stores the type and initView reads it back.
     */
    public static final String TYPE_KEY = "TYPE";
    /**
     * Shared by reference with mAdapter, and item clicks index into it.
     */
    private List<FansEntity.DataBean.PageBean.ResultBean> dataList = new ArrayList<>();

    public static void open(Context mContext, int type) {
        Intent intent = new Intent(mContext, EFollowAndFansActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, type);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_efollow_and_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, which falls into the fans branch everywhere
        // below.
        type = getIntent().getExtras().getInt(TYPE_KEY);

        setTitle(type == 1 ? R.string.e_follow : R.string.e_fans, false, true);
        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));
        titleBack.setImageResource(R.drawable.back_black);

        mRecycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Inflated with the list as parent but not attached, so it gets fitting layout params. The
        // adapter shows it while dataList is empty.
        mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.e_view_follow_and_fans_empty, mRecycleView, false);
        TextView emptyText = mEmptyView.findViewById(R.id.e_follow_and_fans_empty);
        emptyText.setText(type == 1 ? R.string.e_follow_empty : R.string.e_fans_empty);

        mAdapter = new EFollowAndFansAdapter(dataList);
        mAdapter.setEmptyView(mEmptyView);
        mRecycleView.setAdapter(mAdapter);

        // Registers this activity as the callback, so pulls on refreshLayout reach getRefreshDate.
        setRefresh(refreshLayout, this);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Follow entries give getId and fan entries give getFansId.
                int userId = type == 1 ? dataList.get(position).getId() : dataList.get(position).getFansId();
                EUserPersonalInfoActivity.startActivity(mContext, userId);
            }
        });
    }

    @Override
    protected void initDate() {
        // The request is the same in both modes apart from the endpoint. Page number and page size
        // come from the base activity's counters.
        RequestParam param = new RequestParam(type == 1 ? EHttpAPI.getAttention() : EHttpAPI.getFans());
        param.put("pageNum", mRefreshPage);
        param.put("pageSize", mRefreshCount);
        HttpSender.enqueueGet(param, new JsonCallback<FansEntity>() {
            @Override
            public void onSuccess(FansEntity o) {
                if (o.getCode() == Code.OK) {
                    // Page 1 replaces the list and later pages append to it; for example, page 2
                    // adds its rows after those of page 1.
                    if (mRefreshPage == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(o.getData().getPage().getResult());
                    mAdapter.notifyDataSetChanged();
                }
                // Also runs when the code is not 200. The flag is true when data is present and totalCount
                // is at least 20, e.g. 35 gives true and 12 gives false.
                setFinishRefresh(refreshLayout, o.getData() != null && o.getData().getPage().getTotalCount() >= 20);
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // A failure always ends the refresh with false.
                setFinishRefresh(refreshLayout, false);
            }
        });
    }

    @Override
    public void getRefreshDate(int refresh, int mPage, int mCount) {
        initDate();
    }


}
