/*
 * Collects an appointment form and sends it to the server with a PUT request. On create it stamps
 * the current time, asks the server for the type list and preselects its first entry, and starts
 * watching the topic box. The type can be changed through AppointmentTypeActivity, which answers
 * via the static setResult and onActivityResult. The time comes from AppointmentDateChooseDialog
 * and the address from an AMap location fix or from typing. The photo goes from camera or gallery
 * through a UCrop square crop to an upload, whose returned URL is kept in fileUrl.
 * submitAppointment reads all of these fields, requires an address and a topic, and closes the
 * page once the server answers Code.OK.
 */
package com.zennolio.usee.module_work.activity.secret;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.utils.UCropUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.ActivityResultType;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.AppointmentTypeListEntity;
import com.zennolio.usee.module_work.GsonEntity.SubmitAppointmentEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.dialog.AppointmentDateChooseDialog;
import com.zennolio.usee.module_work.dialog.DialogPhotoSelect;
import com.zennolio.usee.module_work.entity.SubappointmentUpLoadPhotoEntity;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GotoWebViewUtil;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 提交约单页
 */

public class SubmitAppointmentActivity extends BranchBaseActivity implements TextWatcher {

    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_left_btn)
    TextView titleLeftBtn;
    @BindView(R.id.rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.rl_type)
    RelativeLayout rlType;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_time)
    RelativeLayout rlTime;
    @BindView(R.id.tv_appointment_location)
    EditText tvAppointmentLocation;
    @BindView(R.id.iv_appointment_location)
    ImageView ivAppointmentLocation;
    @BindView(R.id.rl_appointment_location)
    RelativeLayout rlAppointmentLocation;
    @BindView(R.id.et_appointment_topic)
    EditText etAppointmentTopic;
    @BindView(R.id.call_center_edit_length)
    TextView callCenterEditLength;
    @BindView(R.id.submit_appointment_image)
    SimpleDraweeView submitAppointmentImage;
    @BindView(R.id.tv_appointment_submit)
    TextView tvAppointmentSubmit;
    @BindView(R.id.rl_iv_appointment_location)
    RelativeLayout rlIvAppointmentLocation;
    @BindView(R.id.picker_image_preview_photos_select)
    ImageButton pickerImagePreviewPhotosSelect;
    /**
     * 高德地图定位
     */
    private LocationUtilGaoDe locationUtil;
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient mLocationClient;
    /**
     * 定位回调监听
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        // Runs for each fix from the client started in getLocation. On success it stores the
        // coordinates in ChatApplication and AppStatus.ownUserInfo, and submitAppointment later
        // reads latitude and longitude from ownUserInfo. The address is written into the location
        // field, and submitAppointment reads locate back from that field.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationUtil.setAmapLocation(aMapLocation);
            if (locationUtil.onSuccess() == 0) {
                String city = aMapLocation.getCity();
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                String country = aMapLocation.getCountry();
                String province = aMapLocation.getProvince();
                ChatApplication.getInstance().putUserLocationReq(latitude, longitude, city, province, country);
                AppStatus.ownUserInfo.setLatitude(latitude);
                AppStatus.ownUserInfo.setLongitude(longitude);
                locate = aMapLocation.getAddress();

                tvAppointmentLocation.setText(locate);
            } else {
                ToastUtil.showToast(R.string.tips_no_location_);
            }
        }
    };
    /**
     * Type list from the server, also handed to AppointmentTypeActivity; it stays null until the
     * request in initApponitmentType succeeds with Code.OK.
     */
    private List<AppointmentTypeListEntity.DataBean> data;
    /**
     * Written by the location listener, but submitAppointment reloads it from the location field,
     * so whatever the field holds at submit is what gets sent.
     */
    private String locate;
    /**
     * Refreshed on every edit by afterTextChanged; null until the first edit, which
     * TextUtils.isEmpty in submitAppointment treats as empty.
     */
    private String editContentStr;
    /**
     * Progress dialog shown only while a cropped photo uploads.
     */
    private KProgressHUD hud;
    /**
     * Server URL of the uploaded photo, sent as "photo"; stays null if no upload has succeeded,
     * and a later upload replaces it.
     */
    private String fileUrl;
    /**
     * Camera target file created fresh in doTakePhoto before each capture.
     */
    public static File outputFile;
    /**
     * Created on the first time tap and reused for later taps.
     */
    private AppointmentDateChooseDialog appointmentDateChooseDialog;
    /**
     * Type code sent as "type": the first list entry's type, or the type chosen in
     * AppointmentTypeActivity; null if neither has happened.
     */
    private String appointmentType;
    /**
     * Full timestamp sent as "timePoint", shaped like yyyy-MM-dd HH:mm:ss, whereas tvTime shows
     * only the shorter form.
     */
    private String dateToServer;
    /**
     * Set in doTakePhoto and read back when the TAKE_PHOTO result arrives, where it is handed to
     * UCrop.
     */
    private static Uri imageUri;//拍照返回的图片地址

    /**
     * 启动提交约单页
     *
     * @param context
     */
    public static void startActivity( Context context ) {
        Intent intent = new Intent(context,SubmitAppointmentActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_appointment);
        // Must run before initTime and the later steps, because they write to bound views.
        ButterKnife.bind(this);

        setTitle(R.string.txt_appointment_submit,false,true);

        initHud();
        initTime();
        // Asynchronous; the type label and appointmentType are only filled when the response
        // arrives, so a quick submit can send a null type.
        initApponitmentType();
        initListener();
    }

    private void initApponitmentType() {
        // Only onSuccess is handled: with a code other than Code.OK, or an empty or null list, the
        // label keeps its layout text and appointmentType stays null.
        HttpSender.enqueueGet(new RequestParam(HttpAPI.getAppointmentTypeList()), new JsonCallback<AppointmentTypeListEntity>() {
            @Override
            public void onSuccess( AppointmentTypeListEntity appointmentTypeListEntity ) {
                if(appointmentTypeListEntity.getCode() == Code.OK){
                    data = appointmentTypeListEntity.getData();
                    if(data != null && data.size() > 0){
                        tvTypeName.setText(data.get(0).getName());
                        appointmentType = data.get(0).getType();
                    }
                }
            }
        });
    }

    private void initTime() {

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String formatDate = simpleDateFormat.format(date);//创建时间
        tvTime.setText(formatDate);
        dateToServer = getDataYear() + "-" + tvTime.getText().toString() + ":00";
    }

    private void initListener() {
        etAppointmentTopic.addTextChangedListener(this);
    }

    private void initHud() {

        // Cancelling only dismisses the dialog; the upload request goes on and its callback still
        // runs.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(getString(R.string.put))
                .setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel( DialogInterface dialog ) {
                        hud.dismiss();
                    }
                });

        hud.setMaxProgress(100);

    }

    /**
     * 返回选择的约单类型并关闭页面
     * @param context
     * @param dataBean
     */
    public static void setResult( Context context, AppointmentTypeListEntity.DataBean dataBean ) {
        // The context is cast to Activity, so the caller must pass an Activity; the result code
        // ActivityResultType.TYPE and the extra key "databean" are exactly what onActivityResult
        // here reads back.
        Intent intent = new Intent();
        intent.putExtra("databean",dataBean);
        ((Activity) context).setResult(ActivityResultType.TYPE,intent);
        ((Activity) context).finish();
    }

    @OnClick(R.id.rl_type)
    public void onTypeClicked() {
        // Passes the current list, which is still null if the type request has not succeeded.
        AppointmentTypeActivity.startActivity(this,data);
    }

    @OnClick(R.id.rl_time)
    public void onTimeClicked() {
        if (appointmentDateChooseDialog == null) {
            appointmentDateChooseDialog = new AppointmentDateChooseDialog(this);
        }
        appointmentDateChooseDialog.show();

        // The listener is set again on each tap. The dialog's dateToServer has no seconds, so
        // ":00" is added; the qualified this is needed because the parameter hides the field.
        appointmentDateChooseDialog.setOnSelectClickListener(new AppointmentDateChooseDialog.onSelectClickListener() {
            @Override
            public void onselectDate( String dateToServer, String dateToSend ) {
                tvTime.setText(dateToSend);
                SubmitAppointmentActivity.this.dateToServer = dateToServer + ":00";
                appointmentDateChooseDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.rl_iv_appointment_location)
    public void onAppointmentLocationClicked() {
        // Each tap builds a new location client, so a later fix overwrites the field again.
        getLocation();
    }

    @OnClick(R.id.submit_appointment_image)
    public void onAppointmentImageClicked() {
        doSelectImage();
    }

    @OnClick(R.id.tv_appointment_submit)
    public void onAppointmentSubmitClicked() {
        submitAppointment();
    }

    /**
     * 提交约单请求服务器
     */
    private void submitAppointment() {

        //未填写位置服务，提示用户填写
        locate = tvAppointmentLocation.getText().toString().trim();
        // The address check comes first, so with both fields empty only the address prompt is
        // shown.
        if (TextUtils.isEmpty(locate)) {
            ToastUtil.showToast(getString(R.string.select_or_write_appointment_location));
            return;
        }

        //未填写内容
        if (TextUtils.isEmpty(editContentStr)) {
            ToastUtil.showToast(getString(R.string.say_something));
            return;
        }
        // Coordinates are not tied to the address text: they come from the last successful fix
        // stored in ownUserInfo, even if the user typed a different address.
        RequestParam requestParam = new RequestParam(HttpAPI.submitAppointment());
        requestParam.put("address", locate);
        requestParam.put("content", editContentStr);
        requestParam.put("latitude", AppStatus.ownUserInfo.getLatitude());
        requestParam.put("longitude", AppStatus.ownUserInfo.getLongitude());
        requestParam.put("photo", fileUrl);
        getDataYear();
        requestParam.put("timePoint", dateToServer);
        requestParam.put("type", appointmentType);
        HttpSender.enqueuePut(requestParam, new JsonCallback<SubmitAppointmentEntity>() {
            @Override
            public void onSuccess( SubmitAppointmentEntity submitAppointmentEntity ) {
                // On success the page finishes; any other code, with its message, goes to
                // GotoWebViewUtil.next, and the page stays open.
                if(submitAppointmentEntity.getCode() == Code.OK){
                    ToastUtil.showToast(ApplicationUtils.getString(R.string.submit_success));
                    finish();
                }else{
                    GotoWebViewUtil.next(SubmitAppointmentActivity.this,submitAppointmentEntity.getCode(),submitAppointmentEntity.getMsg());
                }

            }
        });
    }

    /**
     * Four-digit current year from a new formatter on each call, used as the year of dateToServer.
     */
    private String getDataYear() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    /**
     * 初始化定位服务信息
     */
    private void getLocation() {
        // A previous client is stopped and destroyed before it is replaced, so only the newest
        // client delivers fixes to mLocationListener.
        locationUtil = new LocationUtilGaoDe();
        locationUtil.autoStart();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        // 设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        // The client takes its options from the LocationUtilGaoDe instance, which the listener
        // also uses to judge success.
        AMapLocationClientOption mLocationOption = locationUtil.getmLocationOption();
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops the client so no fix arrives after destroy, when the listener would write to
        // released views.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode,resultCode,data);

        // This branch tests only resultCode, so any request answered with ActivityResultType.TYPE
        // lands here; it expects a "databean" extra, as the static setResult supplies. An empty
        // name keeps the old label but still replaces the type.
        if (resultCode == ActivityResultType.TYPE) {
            AppointmentTypeListEntity.DataBean dataBean = (AppointmentTypeListEntity.DataBean) data.getSerializableExtra("databean");
            if (!TextUtils.isEmpty(dataBean.getName())) {
                tvTypeName.setText(dataBean.getName());
            }
            this.appointmentType = dataBean.getType();
        } else if (requestCode == ActivityResultType.TAKE_PHOTO && resultCode == RESULT_OK) {
            try {
                if (imageUri != null) {
                    UCropUtils.startUCrop(this, imageUri, 1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == ActivityResultType.SELECT_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    UCropUtils.startUCrop(this, data.getData(), 1, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                File file = UCropUtils.getFileByUri(resultUri, this);
                upLoadPhoto(file);
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // Crop failures are only logged; the page keeps its previous photo.
            DebugLog.e("cropError", UCrop.getError(data).getMessage());
        }

    }

    private void doSelectImage() {
        // The dialog offers two routes that meet again in onActivityResult: camera and gallery.
        DialogPhotoSelect dialogPhotoSelect = new DialogPhotoSelect(this);
        dialogPhotoSelect.show();
        dialogPhotoSelect.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                // The camera needs both camera and storage permissions; if either is denied
                // nothing happens and no message is shown.
                OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                    @Override
                    public void onGranted() {
                        doTakePhoto();
                    }

                    @Override
                    public void onDenied( List<String> deniedPermissions ) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto();
            }
        });
    }

    /**
     * 上传裁剪后的图片文件到服务器
     * @param file
     */
    private void upLoadPhoto( File file ) {
        // The dialog stays up until the server replies; a failed request with no onSuccess call
        // leaves it showing.
        if (hud != null) {
            hud.show();
        }
        RequestParam requestParam = new RequestParam(HttpAPI.subappointmentUpLoadPhoto());
        HttpSender.enqueuePostUpLoadPhoto(requestParam, file, new JsonCallback<SubappointmentUpLoadPhotoEntity>() {
            @Override
            public void onSuccess( SubappointmentUpLoadPhotoEntity subappointmentUpLoadPhotoEntity ) {
                // Once the page is finishing, the reply is dropped, leaving fileUrl and the image
                // unchanged.
                if (isFinishing())
                    return;
                // On Code.OK the old fileUrl is replaced even by an empty value, but the image
                // only reloads when the URL is non-empty.
                if (subappointmentUpLoadPhotoEntity.getCode() == Code.OK) {
                    closeHud();
                    fileUrl = subappointmentUpLoadPhotoEntity.getData();
                    if (!TextUtils.isEmpty(fileUrl)) {
                        FrescoUtil.loadUrl(fileUrl, submitAppointmentImage);
                    }
                } else {
                    ToastUtil.showToast(subappointmentUpLoadPhotoEntity.getMsg());
                    closeHud();
                }
            }
        });
    }

    /**
     * 取消对话框
     */
    private void closeHud() {
        // Null check guards calls made before initHud has run.
        if (hud != null) {
            hud.dismiss();
        }
    }

    private void doTakePhoto() {

        // A timestamped name in the external cache directory gives each capture its own file; any
        // existing file is deleted and an empty one created for the camera to fill.
        outputFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "_temp.jpg");
        try {
            if (outputFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                outputFile.delete();
            }
            //noinspection ResultOfMethodCallIgnored
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(SubmitAppointmentActivity.this, AppStatus.packageName + ".FileProvider", outputFile);
        } else {
            imageUri = Uri.fromFile(outputFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, ActivityResultType.TAKE_PHOTO);
    }

    private void doSelectPhoto() {
        // Picks from the shared image store; the chosen URI returns as the result's data for the
        // SELECT_PHOTO branch.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, ActivityResultType.SELECT_PHOTO);
    }

    //接口的实现方法
    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

    }

    /**
     * Both callbacks are empty; only afterTextChanged reacts to edits.
     */
    @Override
    public void onTextChanged( CharSequence s, int i, int i1, int i2 ) {

    }

    //文本变化后的操作，更新输入字数
    @Override
    public void afterTextChanged( Editable editable ) {
        // Reads the field, which matches the Editable passed in, and also keeps editContentStr for
        // submitAppointment.
        editContentStr = etAppointmentTopic.getText().toString();
        if (editContentStr != null) {
            // Shows the length against 30, e.g. "12 /30 ". The 30 is only displayed and is not
            // enforced here. Once the text is cleared, the label shows a count of zero.
            callCenterEditLength.setText(editContentStr.length() + " /" + 30 + " ");
        }
    }
}
