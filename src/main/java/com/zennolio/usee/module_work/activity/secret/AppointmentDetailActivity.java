/*
 * Shows one appointment's detail screen: it fetches the appointment by the id passed in the
 * intent, fills a header view with the poster's info and participant avatars, and lists comments
 * below it in a RecyclerView. getDetail loads the data, then initDetail stores the info in
 * headBean and calls initHead and initComment. The booking, cancel and delete requests update
 * headBean and run initHead again so the header and the action button match the new state. The
 * action button reads the state value set in initHead: 0 books, 1 cancels, 2 deletes, and 3 marks
 * the appointment expired and disables the button. toComment posts a comment and, once the server
 * answers OK, appends it to the local list.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.SpannableStringUtils;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.AppointmentOperateEvent;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.userhomepage.UserPersonalInfoActivity;
import com.zennolio.usee.module_work.activity.viewPic.ViewPicActivity;
import com.zennolio.usee.module_work.adapter.AppointmentDetailAdapter;
import com.zennolio.usee.module_work.adapter.AppointmentPeopleAdapter;
import com.zennolio.usee.module_work.dialog.TipsDialog;
import com.zennolio.usee.module_work.entity.AppointmentDetailBean;
import com.zennolio.usee.module_work.entity.BaseResult;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.view.LoadingDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppointmentDetailActivity extends BranchBaseActivity {

    /**
     * Intent extra key for the appointment id as a String; startActivity writes it and onCreate
     * reads it back into detailId.
     */
    public static final String KEY_DETAIL_ID = "KEY_DETAIL_ID";
    private String detailId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.tv_to_comment)
    TextView tvToComment;

    /**
     * The adapter is built on list itself, so changing list and then calling notifyDataSetChanged
     * is how comments reach the screen.
     */
    AppointmentDetailAdapter adapter;
    List<AppointmentDetailBean.CommentListBean> list;
    private Dialog loadingDialog;
    /**
     * Header inflated once in onCreate; initHead looks up its child views again on every call.
     */
    private View head1;
    @BindView(R.id.btn_del)
    Button btnDel;
    @BindView(R.id.ll_appointment)
    LinearLayout llAppointment;
    /**
     * Kept in a field so initComment can remove the "no comments" footer once comments exist.
     */
    View footView;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    /**
     * Stays null until getDetail succeeds; toComment, the delete button and the booking callbacks
     * all dereference it, so they depend on the detail having loaded.
     */
    AppointmentDetailBean.InfoBean headBean;
    /**
     * Remembered so initHead can remove the previous avatar decoration before adding a new one
     * when it runs again.
     */
    private RecyclerView.ItemDecoration peopleDecoration;

    public static void startActivity(Context context, String detailId) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra(KEY_DETAIL_ID, detailId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        ButterKnife.bind(this);
        // getStringExtra gives null when the extra is absent, and that null then goes into the
        // detail request URL.
        detailId = getIntent().getStringExtra(KEY_DETAIL_ID);
        setTitle(getString(R.string.title_appointment), false);
        list = new ArrayList<>();
        adapter = new AppointmentDetailAdapter(list, 111);
        adapter.bindToRecyclerView(recyclerview);
        recyclerview.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        // Any non-idle scroll state, dragging or settling, closes the keyboard so it does not
        // cover the list while reading.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideSoftInput();
                }
            }
        });
        // Inflated against recyclerview without attaching, so it gets matching layout params while
        // the adapter owns it as a header.
        head1 = LayoutInflater.from(this).inflate(R.layout.head_appointment, recyclerview, false);
        adapter.addHeaderView(head1);
        getDetail();
    }


    @OnClick(R.id.tv_to_comment)
    void toComment() {
        String comment = etComment.getText().toString();
        // Only an exactly empty string is rejected here; text made only of spaces is still sent.
        if ("".equals(comment)) {
            ToastUtil.showToast(R.string.submit_dynamic_comment_empty);
            return;
        }
        RequestParam param = new RequestParam(HttpAPI.addAppointmentComent());
        param.put("id", detailId);
        param.put("content", comment);
        HttpSender.enqueuePut(param, new JsonCallback<BaseResult<BaseStringResult>>() {
            @Override
            public void onSuccess(BaseResult<BaseStringResult> result) {
                // On OK the comment is built locally from the current user's info rather than
                // reloading the detail, then the input bar is swapped back for the action bar; a
                // non-OK result is passed with its code and message to GotoWebViewUtil.
                if (result != null && result.getCode() == Code.OK) {
                    AppointmentDetailBean.CommentListBean bean = new AppointmentDetailBean.CommentListBean();
                    bean.setAppointmentId(headBean.getId());
                    bean.setContent(etComment.getText().toString());
                    bean.setNickName(AppStatus.ownUserInfo.getNickName());
                    bean.setSmallImage(AppStatus.ownUserInfo.getHeadImage());
                    bean.setUserId(AppStatus.ownUserInfo.getUserId());
                    list.add(bean);
                    adapter.notifyDataSetChanged();
                    etComment.setText("");
                    llInput.setVisibility(View.GONE);
                    llAppointment.setVisibility(View.VISIBLE);
                } else if (result != null) {
                    GotoWebViewUtil.next(AppointmentDetailActivity.this, result.getCode(), result.getMsg());
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });

    }

    /**
     * The loading dialog created here is closed when onSuccess or onFailure runs.
     */
    private void getDetail() {
        // Held in a field so both the success and failure callbacks can close it.
        loadingDialog = LoadingDialog.createLoadingDialog(this, "加载中...");
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getAppointmentDetail(detailId)), new JsonCallback<BaseResult<AppointmentDetailBean>>() {
            @Override
            public void onSuccess(BaseResult<AppointmentDetailBean> result) {
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
                // Missing data or a non-OK code is shown as the "deleted" tip, and its button
                // closes this screen.
                if (result != null && result.getData() != null && result.getCode() == Code.OK) {
                    initDetail(result.getData());
                } else {
                    TipsDialog dialog = new TipsDialog(AppointmentDetailActivity.this, getString(R.string.tips_dynamic_had_deleted));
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
            public void onFailure(String message) {
                super.onFailure(message);
                if (loadingDialog != null) {
                    LoadingDialog.closeDialog(loadingDialog);
                }
            }
        });
    }

    private void initDetail(AppointmentDetailBean bean) {
        // headBean must be set before initComment, which reads headBean.getUserId.
        headBean = bean.getInfo();
        initHead(bean.getInfo());
        initComment(bean.getCommentList());
    }

    @OnClick(R.id.btn_comment)
    void showComment() {
        // Swaps the bottom bar: the comment input shows and the action bar hides, and a successful
        // comment reverses this.
        llInput.setVisibility(View.VISIBLE);
        llAppointment.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_del)
    void delAppointment() {
        // Uses headBean, so pressing this before the detail loads would fail.
        delAppointment(headBean.getId());
    }

    /**
     * Runs after the first load and again after every booking or cancel, so views are re-found and
     * click listeners replaced each time.
     */
    private void initHead(final AppointmentDetailBean.InfoBean item) {
        final SimpleDraweeView headImage = (SimpleDraweeView) head1.findViewById(R.id.img_head);
        FrescoUtil.loadUrl(item.getSmallImage(), headImage);
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick(item.getUserId());
            }
        });
        ImageView imageSex = (ImageView) head1.findViewById(R.id.img_sex);
        // A sex value of 1 selects one icon; any other value, 0 included, selects the other.
        if (item.getSex() == 1) {
            imageSex.setImageResource(R.drawable.ic_dynamic_nan);
        } else {
            imageSex.setImageResource(R.drawable.ic_dynamic_nv);
        }
        TextView tvName = (TextView) head1.findViewById(R.id.tv_name);
        TextView tvLocation = (TextView) head1.findViewById(R.id.tv_location);
        TextView tvContent = (TextView) head1.findViewById(R.id.tv_content);
        TextView tvType = (TextView) head1.findViewById(R.id.tv_type);
        TextView tvTime = (TextView) head1.findViewById(R.id.tv_time);
        TextView tvAddress = (TextView) head1.findViewById(R.id.tv_address);
        TextView tvNumber = (TextView) head1.findViewById(R.id.tv_number);
        tvAddress.setText(item.getAddress());
        tvName.setText(item.getNickName());
        tvLocation.setText(item.getDistance());
        tvContent.setText(SpannableStringUtils.getBuilder("111").
                setResourceId(R.drawable.ic_appointment_content)
                .append(item.getContent())
                .create());
        tvType.setText(item.getType());
        tvTime.setText(item.getTimePoint());
        SimpleDraweeView imgLocation = (SimpleDraweeView) head1.findViewById(R.id.img_location);
        FrescoUtil.loadUrl(item.getLocationPhoto(), imgLocation);
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocationClick(item);
            }
        });
        SimpleDraweeView imgPhoto = (SimpleDraweeView) head1.findViewById(R.id.img_photo);
        // An empty or null photo leaves the view unloaded and the click below does nothing.
        if (item.getPhoto() != null && item.getPhoto().length() > 0) {
            FrescoUtil.loadUrl(item.getPhoto(), imgPhoto);
        }
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getPhoto() != null && item.getPhoto().length() > 0) {
                    onPhotoClick(item.getPhoto());
                }
            }
        });
        tvNumber.setText(getString(R.string.txt_appointment_num, item.getNum() + ""));
        ImageView imgMore = (ImageView) head1.findViewById(R.id.img_appointment_more);
        // With num 3 the "more" arrow is hidden, with num 7 it is shown, and with 0 or a negative
        // count it is hidden and the zero-count text replaces the number text.
        if (item.getNum() > 0 && item.getNum() < 5) {
            imgMore.setVisibility(View.GONE);
        } else if (item.getNum() >= 5) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.GONE);
            tvNumber.setText(getString(R.string.txt_appointment_0_num));
        }
        if (item.getUserPhotos() != null && item.getUserPhotos().size() > 0) {
            AppointmentPeopleAdapter adapter = new AppointmentPeopleAdapter(item.getUserPhotos());
            RecyclerView appointmentRecyclerView = (RecyclerView) head1.findViewById(R.id.appointment_recyclerView);
            appointmentRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            appointmentRecyclerView.setAdapter(adapter);
            // Without this removal each rerun of initHead would stack another decoration and the
            // avatars would shift further left each time.
            if (peopleDecoration != null) {
                appointmentRecyclerView.removeItemDecoration(peopleDecoration);
            }
            // Overlap the participant avatars by shifting every item after the first to the left
            appointmentRecyclerView.addItemDecoration(peopleDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Position 0 keeps no offset; every later avatar gets a left offset of minus
                    // 7dp, so each one overlaps the one before it by that amount.
                    int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    if (position > 0) {
                        int left = Utility.dip2px(AppointmentDetailActivity.this, -7.0F);
                        outRect.set(left, 0, 0, 0);
                    } else {
                        outRect.set(0, 0, 0, 0);
                    }
                }
            });
        }
        // Found in the activity layout, not in the header view.
        Button btnAppointment = (Button) findViewById(R.id.btn_appointment);
        // The poster sees the delete button instead of the action bar, and state 2 makes the
        // action button's click delete.
        if (item.getUserId() == AppStatus.ownUserInfo.getUserId()) {
            btnDel.setVisibility(View.VISIBLE);
            llAppointment.setVisibility(View.GONE);
            item.setState(2);
        } else {
            btnDel.setVisibility(View.GONE);
            llAppointment.setVisibility(View.VISIBLE);
            // For other users the button starts in its enabled "book" look; the checks below may
            // override it.
            btnAppointment.setBackgroundResource(R.drawable.shape_release_button_press2);
            btnAppointment.setEnabled(true);
            btnAppointment.setText(getString(R.string.txt_appointment_type_1));
            if (item.isArrange()) {
                item.setState(1);
                btnAppointment.setBackgroundResource(R.drawable.shape_release_button_normal2);
                btnAppointment.setText(getString(R.string.txt_appointment_type_2));
            }
            // Checked after isArrange so an expired appointment shows as expired even if the user
            // booked it.
            if (hasExpired(item.getTimePoint())) {
                item.setState(3);
                btnAppointment.setBackgroundResource(R.drawable.shape_release_button_normal2);
                btnAppointment.setText(getString(R.string.txt_appointment_type_4));
                btnAppointment.setEnabled(false);
            }
        }
        btnAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expiry is rechecked on click because time may pass while the screen stays open.
                if (hasExpired(item.getTimePoint())) {
                    ToastUtil.showToast(R.string.txt_appointment_has_expired);
                    return;
                }
                // State 3 or any other value does nothing here.
                if (item.getState() == 0) {
                    appointment(item.getId());
                } else if (item.getState() == 1) {
                    cancelAppointment(item.getId());
                } else if (item.getState() == 2) {
                    delAppointment(item.getId());
                }
            }
        });
    }

    private void initComment(List<AppointmentDetailBean.CommentListBean> tempList) {
        // Replaces, rather than adds to, the comments in the adapter's shared list.
        list.clear();
        list.addAll(tempList);
        adapter.setAppointmentUserId(headBean.getUserId());
        // An empty list inflates and adds a new "no comments" footer; a non-empty list removes the
        // last footer if one was added.
        if (list.size() == 0) {
            footView = LayoutInflater.from(this).inflate(R.layout.layout_footview_no_data, recyclerview, false);
            TextView tvNoData = (TextView) footView.findViewById(R.id.tv_nodata_tip);
            tvNoData.setText(R.string.txt_appointment_comment_no_data);
            adapter.addFooterView(footView);
        } else {
            if (footView != null) {
                adapter.removeFooterView(footView);
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void onLocationClick(AppointmentDetailBean.InfoBean item) {
    }

    /**
     * Returns the parsed value, or 0 when parsing throws for any reason: "12" gives 12, while
     * "abc" or null gives 0.
     */
    private int String2int(String str) {
        int i;
        try {
            i = Integer.parseInt(str);
        } catch (Exception e) {
            i = 0;
        }
        return i;
    }

    private void hideSoftInput() {
        // peekDecorView returns null before the window's decor exists, in which case there is
        // nothing to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Parses the time as yyyy-MM-dd HH:mm:ss in the default time zone and returns true when now is
     * after it; text that does not parse counts as expired.
     */
    private boolean hasExpired(String date) {
        boolean result;
        Date date1 = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date2 = sdf.parse(date);
            result = date1.after(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }
        if (result) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * On OK the booking is announced on EventBus with TYPE_APPOINTMENT and the id, then headBean
     * is marked arranged with one more participant and the header is rebuilt, which sets state 1;
     * for example num 4 becomes 5 and the "more" arrow appears.
     */
    private void appointment(final int id) {
        HttpSender.enqueuePost(new RequestParam(HttpAPI.appointment(id)), new JsonCallback<BaseStringResult>() {

            @Override
            public void onSuccess(BaseStringResult result) {

                if (result.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.txt_appointment_success);
                    EventBus.getDefault().post(new AppointmentOperateEvent(AppointmentOperateEvent.TYPE_APPOINTMENT, id));
                    getPositionbyId(id);
                    headBean.setArrange(true);
                    headBean.setNum(headBean.getNum() + 1);
                    initHead(headBean);
                } else {
                    GotoWebViewUtil.next(AppointmentDetailActivity.this, result.getCode(), result.getMsg());
                }
            }
        });
    }

    /**
     * After the server confirms the delete, this screen is closed.
     */
    private void delAppointment(final int id) {
        // A non-OK code shows the server message as a toast and keeps the screen open.
        HttpSender.enqueuePost(new RequestParam(HttpAPI.delAppointment(id)), new JsonCallback<BaseStringResult>() {

            @Override
            public void onSuccess(BaseStringResult result) {

                if (result.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.txt_appointment_del_success);
                    EventBus.getDefault().post(new AppointmentOperateEvent(AppointmentOperateEvent.TYPE_DEL, id));
                    finish();

                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }
        });
    }

    private void cancelAppointment(final int id) {
        // On OK the cancel is announced on EventBus with TYPE_CANCEL, state goes back to 0 and num
        // drops by one before the header is rebuilt; num 5 becomes 4 and hides the "more" arrow,
        // and 1 becomes 0 and shows the zero-count text.
        HttpSender.enqueuePost(new RequestParam(HttpAPI.cancelAppointment(id)), new JsonCallback<BaseStringResult>() {

            @Override
            public void onSuccess(BaseStringResult result) {

                if (result.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.txt_appointment_cancel_success);
                    EventBus.getDefault().post(new AppointmentOperateEvent(AppointmentOperateEvent.TYPE_CANCEL, id));
                    headBean.setArrange(false);
                    headBean.setState(0);
                    headBean.setNum(headBean.getNum() - 1);
                    initHead(headBean);
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }
        });
    }

    public void onHeadClick(int userId) {
        UserPersonalInfoActivity.startActivity(this, userId);
    }

    public void onPhotoClick(String item) {
        ViewPicActivity.previewSingle(this, item);
    }

    /**
     * Linear search over the comment list's ids; returns the first matching index, or -1 when list
     * is null or nothing matches.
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

    /**
     * Tries three map app packages in a fixed order and opens the first one installed; if none is
     * installed a toast is shown.
     */
    private void handlerMap(String jingdu, String weidu, String mName) {
        if (isInstalled("com.baidu.BaiduMap")) {
            goToBaiduMap(jingdu, weidu, mName);
        } else if (isInstalled("com.autonavi.minimap")) {
            goToGaodeMap(jingdu, weidu, mName);
        } else if (isInstalled("com.tencent.map")) {
            goToTencentMap(jingdu, weidu, mName);
        } else {
            ToastUtil.showToast(R.string.txt_appointment_no_map);
        }
    }

    /**
     * Builds a driving-direction URI with the first two arguments as the destination latlng and
     * the name, plus this app's package as src; the intent has data but no action.
     */
    private void goToBaiduMap(String start, String mend, String mName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:" + start + "," + mend + "|name:" + mName + "&mode=driving&"
                + "src=" + getPackageName()));
        startActivity(intent);
    }

    /**
     * The intent is limited to that package, so only that map app can handle the navigation URI.
     */
    private void goToGaodeMap(String sdlat, String sdlon, String mName) {
        StringBuffer stringBuffer = new StringBuffer("androidamap://navi?sourceApplication=").append("amap").append("&lat=")
                .append(sdlat).append("&lon=").append(sdlon).append("&keywords=" + mName)
                .append("&dev=").append(0).append("&style=").append(2);
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * Route-plan URI with the two coordinates as the destination; no package is set, so any app
     * that handles the scheme can answer.
     */
    private void goToTencentMap(String sdlat, String sdlon, String mName) {
        StringBuffer stringBuffer = new StringBuffer("qqmap://map/routeplan?type=drive")
                .append("&tocoord=").append(sdlat).append(",").append(sdlon).append("&to=" + mName);
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
        startActivity(intent);
    }

    /**
     * Reads the full installed-package list on every call and looks for an exact package name
     * match.
     */
    private boolean isInstalled(String packageName) {
        PackageManager pManage = getPackageManager();
        List<PackageInfo> installList = pManage.getInstalledPackages(0);
        if (installList != null) {
            for (PackageInfo pinfo : installList) {
                if (pinfo.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
