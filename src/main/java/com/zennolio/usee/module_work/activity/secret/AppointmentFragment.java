/*
 * Shows a paged list of appointments in one of two modes and lets the user join, cancel or delete
 * entries, keeping other instances in step through EventBus. newInstance stores the mode (and, for
 * TYPE_INDEX, a user id) in the arguments; initView reads them, binds the views and registers on
 * the bus. onActivityCreated ties pull-to-refresh and load-more to getData and builds the adapter
 * over the shared list. Each successful operation updates the local item, then posts an
 * AppointmentOperateEvent tagged with this fragment's mode, so fragments of a different mode
 * repeat the change on their own copy. onDestroyView unregisters and unbinds, after which bound
 * view fields are null.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.AppointmentOperateEvent;
import com.zennolio.usee.module_work.Event.GotoTopEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.adapter.AppointmentAdapter;
import com.zennolio.usee.module_work.base.LazyLoadFragment;
import com.zennolio.usee.module_work.entity.AppointmentModule;
import com.zennolio.usee.module_work.entity.BasePagerData;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppointmentFragment extends LazyLoadFragment {
    private static final String KEY_USER_ID = "KEY_USER_ID";
    private static final String KEY_TYPE = "KEY_TYPE";
    @BindView(R2.id.refresh_loading)
    SimpleDraweeView refreshLoading;

    @BindView(R2.id.loadmore)
    SimpleDraweeView loadmore;

    @BindView(R2.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R2.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R2.id.tv_nodata_tip)
    TextView tvNodataTip;

    @BindView(R2.id.rl_no_data)
    LinearLayout llNoData;


    /**
     * Set only from a successful page response; getData consults it for later pages, so a refresh
     * (page one) always reaches the server.
     */
    private boolean hasNext = true;
    private AppointmentAdapter adapter;
    /**
     * The adapter is built over this same instance, so every change is made here and then
     * announced with a notify call on the adapter.
     */
    private List<AppointmentModule> list;


    View rootView;
    LinearLayoutManager linearLayoutManager;

    private static final int PAGER_START = 1;

    /**
     * Page counter: refresh resets it to 1, load-more raises it before fetching, and a failed
     * fetch lowers it again. For example, with pages 1 and 2 loaded, load-more asks for 3; if that
     * fails the counter returns to 2, so the next load-more retries page 3.
     */
    int pagerNo = PAGER_START;
    private int type;
    /**
     * TYPE_INDEX hides the submit button and requests the list for the stored user id; TYPE_MINE
     * shows the button and requests the list without an id.
     */
    public static final int TYPE_INDEX = 1;
    public static final int TYPE_MINE = 2;
    @BindView(R2.id.btn_submit)
    Button btnSubmit;
    private String userId;
    /**
     * Mode TYPE_MINE with no user id.
     */
    public static AppointmentFragment newInstance() {
        AppointmentFragment appointmentFragment = new AppointmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_MINE);
        appointmentFragment.setArguments(bundle);
        return appointmentFragment;
    }
    /**
     * Mode TYPE_INDEX; id must parse as a long, because getData passes it to Long.valueOf, which
     * throws NumberFormatException otherwise, null included.
     */
    public static AppointmentFragment newInstance(String id) {
        AppointmentFragment appointmentFragment = new AppointmentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_INDEX);
        bundle.putString(KEY_USER_ID, id);
        appointmentFragment.setArguments(bundle);
        return appointmentFragment;
    }

    Unbinder unbinder;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_appointment, container, false);
        list = new ArrayList<>();
        unbinder = ButterKnife.bind(this, rootView);
        // getArguments() is null unless the fragment came from a newInstance factory, which would
        // fail here.
        type = getArguments().getInt(KEY_TYPE);
        // Paired with unregister in onDestroyView; EventBus rejects a second register of the same
        // subscriber, so the two must stay balanced for each view created.
        EventBus.getDefault().register(this);
        if (type == TYPE_INDEX) {
            btnSubmit.setVisibility(View.GONE);
            userId = getArguments().getString(KEY_USER_ID);
            recyclerview.setNestedScrollingEnabled(false);
        } else {
            recyclerview.setNestedScrollingEnabled(true);
            btnSubmit.setVisibility(View.VISIBLE);
        }
        return rootView;
    }



    @Override
    public void initEvent() {

    }

    @Override
    public void onLazyLoadData() {
        // Firing the refresh listener set in onActivityCreated, which resets the page and fetches,
        // also starts the refresh animation.
        refreshLayout.autoRefresh();
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            // Resetting first makes getData skip the no-more-pages check and makes onSuccess clear
            // the list before adding.
            pagerNo = PAGER_START;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, refreshLoading);
            getData();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Raised before the request so getData sends the next page number; getData's failure
            // path lowers it back.
            pagerNo++;
            FrescoUtil.loadUrl("res:///" + R.drawable.refresh_loading, loadmore);
            getData();
        });
        initHotDynamic();
    }

    private void initHotDynamic() {
        adapter = new AppointmentAdapter(this.list);
        // Attaches the adapter to the list view; positions it reports include any header views,
        // hence the header offsets used below.
        adapter.bindToRecyclerView(recyclerview);
        linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter.setListener(new AppointmentAdapter.onListener() {
            @Override
            public void onItemClick(AppointmentModule data) {
                // The int id is turned into a string by concatenation.
                AppointmentDetailActivity.startActivity(mActivity, data.getId() + "");
            }

            @Override
            public void onAppointment(int id) {
                appointment(id);
            }

            @Override
            public void delAppointment(int id) {
                AppointmentFragment.this.delAppointment(id);
            }

            @Override
            public void cancelAppointment(int id) {
                AppointmentFragment.this.cancelAppointment(id);
            }

            @Override
            public void onHeadClick(int userId) {
                UserPersonalInfoActivity.startActivity(getActivity(), userId);
            }

            @Override
            public void onPhotoClick(String url) {
                ViewPicActivity.previewSingle(getActivity(), url);
            }

            @Override
            public void onLocationClick(AppointmentModule location) {
            }


        });
    }

    /**
     * Sends a join request; on OK the item is marked arranged and its count raised by one. A
     * non-OK code goes to GotoWebViewUtil.next with the message instead of a toast.
     */
    private void appointment(int id) {
        HttpSender.enqueuePost(new RequestParam(HttpAPI.appointment(id)), new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult baseResult) {
                if (baseResult.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.txt_appointment_success);
                    // Looked up by id when the reply arrives, not by the clicked position, because
                    // the list may have been reloaded while the request was in flight; -1 means
                    // the item is gone and only the event is posted.
                    int positionbyId = getPositionbyId(id);
                    if (positionbyId != -1) {
                        AppointmentModule appointmentModule = list.get(positionbyId);
                        appointmentModule.setArrange(true);
                        appointmentModule.setNum(appointmentModule.getNum()+1);
                        // Adapter positions count header views first; with one header, list index
                        // 3 is adapter position 4.
                        adapter.notifyItemChanged(positionbyId + adapter.getHeaderLayoutCount());
                    }
                    // Tagged with this fragment's mode so this fragment's own onEvent ignores it
                    // and only fragments of another mode apply it.
                    EventBus.getDefault().post(new AppointmentOperateEvent(AppointmentOperateEvent.TYPE_APPOINTMENT, id, type));
                } else {
                    GotoWebViewUtil.next(getContext(), baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    /**
     * Sends a delete request; on OK the item is dropped through the adapter, which takes the list
     * index and removes from the shared list itself.
     */
    private void delAppointment(int id) {
        HttpSender.enqueuePost(new RequestParam(HttpAPI.delAppointment(id)), new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult baseResult) {
                if (baseResult.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.txt_appointment_del_success);
                    int positionbyId = getPositionbyId(id);
                    if (positionbyId != -1) {
                        adapter.remove(positionbyId);
                    }
                    EventBus.getDefault().post(new AppointmentOperateEvent(AppointmentOperateEvent.TYPE_DEL, id, type));
                    resetSubmitButton();
                } else {
                    ToastUtil.showToast(baseResult.getMsg());

                }
            }
        });
    }
    /**
     * Sends a cancel request; on OK the item is unmarked, its state set to 0 and its count lowered
     * by one, then the change is broadcast.
     */
    private void cancelAppointment(int id) {
        HttpSender.enqueuePost(new RequestParam(HttpAPI.cancelAppointment(id)), new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult baseResult) {
                if (baseResult.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.txt_appointment_cancel_success);
                    int positionbyId = getPositionbyId(id);
                    if (positionbyId != -1) {
                        AppointmentModule appointmentModule = list.get(positionbyId);
                        appointmentModule.setArrange(false);
                        appointmentModule.setState(0);
                        appointmentModule.setNum(appointmentModule.getNum()-1);
                        adapter.notifyItemChanged(positionbyId + adapter.getHeaderLayoutCount());
                    }
                    EventBus.getDefault().post(new AppointmentOperateEvent(AppointmentOperateEvent.TYPE_CANCEL, id, type));

                } else {
                    ToastUtil.showToast(baseResult.getMsg());
                }
            }
        });
    }

    /**
     * Requests one page of 20 for the current mode and merges it into the list; callers set
     * pagerNo before calling.
     */
    private void getData() {

        // Blocks load-more after the server reported no further pages but still ends both
        // animations so the spinner stops. pagerNo is not lowered here: from page 3 it becomes 4,
        // then 5 on later attempts, all blocked until a refresh resets it to 1.
        if (!hasNext && pagerNo != PAGER_START) {
            ToastUtil.showToast(R.string.text_no_next_page);
            if (null != refreshLayout) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
            return;
        }
        RequestParam requestParam = new RequestParam(HttpAPI.getAppointmentList());
        // Only TYPE_INDEX sends the stored user id, parsed as a long.
        if(type == TYPE_INDEX){
            requestParam = new RequestParam(HttpAPI.getAppointmentList(Long.valueOf(userId)));
        }else {
            requestParam = new RequestParam(HttpAPI.getAppointmentList());
        }
        requestParam.put("pageNum", pagerNo);
        requestParam.put("pageSize", 20);
        HttpSender.enqueueGet(requestParam, new JsonCallback<BaseResult<BasePagerData<AppointmentModule>>>() {
            @Override
            public void onSuccess(BaseResult<BasePagerData<AppointmentModule>> baseResultBasePagerData) {
                // Views can be null here because the reply may land after onDestroyView has
                // unbound them.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // Page one replaces the content; later pages append to it.
                if (pagerNo == PAGER_START) {
                    list.clear();
                }
                // With no data or no result, nothing is added and hasNext keeps its previous
                // value, yet the empty view is still updated below.
                if (baseResultBasePagerData.getData() != null
                        && baseResultBasePagerData.getData().getResult() != null) {
                    list.addAll(baseResultBasePagerData.getData().getResult());
                    hasNext = baseResultBasePagerData.getData().isHasNext();
                }
                adapter.notifyDataSetChanged();

                // The empty view follows the merged list, so it shows only when no item remains
                // after this page.
                if (llNoData != null) {
                    if (list.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                // Page one is left as is; a later page is rolled back so the next load-more asks
                // for it again.
                if (pagerNo != PAGER_START) {
                    pagerNo--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void resetSubmitButton() {

    }

    /**
     * Opens the screen for creating an appointment.
     */
    @OnClick({R2.id.btn_submit})
    void submitAppointment() {
        SubmitAppointmentActivity.startActivity(mActivity);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clears the bound views; calling it a second time throws, since the binding refuses to
        // clear twice.
        unbinder.unbind();
    }

    /**
     * Mirrors the visibility hint so only the shown fragment reacts to GotoTopEvent.
     */
    private boolean isShow;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isShow = true;
        } else {
            isShow = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoTopEvent event) {
        if (isShow) {
            if (recyclerview != null) {
                recyclerview.smoothScrollToPosition(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppointmentOperateEvent event) {
        if (list == null) {
            return;
        }
        if (event.getType_page() == type) {
            return;
        }

        int positionbyId = getPositionbyId(event.getAppointmentId());
        if (positionbyId == -1) {
            return;
        }
        AppointmentModule appointmentModule = list.get(positionbyId);
        if (event.getType() == AppointmentOperateEvent.TYPE_APPOINTMENT) {
            appointmentModule.setArrange(true);
            appointmentModule.setNum(appointmentModule.getNum()+1);
            adapter.notifyItemChanged(positionbyId + adapter.getHeaderLayoutCount());
        } else if (event.getType() == AppointmentOperateEvent.TYPE_CANCEL) {
            appointmentModule.setArrange(false);
            appointmentModule.setNum(appointmentModule.getNum()-1);
            if (positionbyId != -1) {
                adapter.notifyItemChanged(positionbyId + adapter.getHeaderLayoutCount());
            }
        }else if (event.getType() == AppointmentOperateEvent.TYPE_DEL) {
            if (positionbyId != -1) {
                // Removed from the list directly and announced with the header offset added,
                // keeping list and adapter positions aligned.
                list.remove(positionbyId);
                adapter.notifyItemRemoved(positionbyId + adapter.getHeaderLayoutCount());
            }
            resetSubmitButton();
        }
    }

    /**
     * Linear scan returning the first index whose id matches, or -1 when the list is null or holds
     * no such id.
     */
    private int getPositionbyId(int id) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (id == list.get(i).getId()) {
                return i;
            }
        }
        return -1;
    }


    private void handlerMap(String lat, String lng,String address) {
        if (isInstalled("com.baidu.BaiduMap")) {
            goToBaiduMap(lat,lng,address);
        } else if (isInstalled("com.autonavi.minimap")) {
            goToGaodeMap(lat,lng,address);
        } else if (isInstalled("com.tencent.map")) {
            goToTencentMap(lat,lng,address);
        }
    }

    private void goToBaiduMap(String lat, String lng,String address) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + lat + "," + lng + "|name:" + address + "&mode=driving&src=" + mActivity.getPackageName()));

        startActivity(intent);

    }

    private void goToGaodeMap(String lat, String lng,String address) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append("amap")
                .append("&lat=").append(lat)
                .append("&lon=").append(lng)
                .append("&keywords="+address)
                .append("&dev=").append(0)
                .append("&style=").append(2);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    private void goToTencentMap(String lat, String lng,String address) {
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&tocoord=").append(lat).append(",").append(lng)
                .append("&to="+address);

        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(stringBuffer.toString()));
        startActivity(intent);
    }

    private boolean isInstalled(String packageName) {
        List<PackageInfo> packageInfos = mActivity.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageInfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
