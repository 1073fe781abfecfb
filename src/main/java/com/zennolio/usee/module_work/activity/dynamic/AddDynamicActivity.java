/*
 * Builds the screen for composing a post. A post has text and at most one kind of attachment:
 * several images, one video or one voice recording. It can also carry a price, a topic and a
 * location, and all of it is handed to UploadDynamicService before the screen closes. The type
 * field records which attachment is held (0 none, 1 images, 2 video, 3 audio). Picker results in
 * onActivityResult or the recorder callbacks set it, and removing an attachment resets it to 0,
 * while isCanToggle locks the other attachment buttons. Every attachment button first passes
 * isVip, and the price row appears only for anchors through showFree. The location comes from an
 * AMapLocationClient whose listener fills locate, and onDestroy stops that client.
 */
package com.zennolio.usee.module_work.activity.dynamic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.LiveConfig;
import com.zennolio.usee.module_common.entity.LiveConfigStatus;
import com.zennolio.usee.module_common.entity.PointIdStatus;
import com.zennolio.usee.module_work.Event.ApplyAudioPermession;
import com.zennolio.usee.module_work.Event.ApplyAudioPermessionSuccess;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.WebViewActivity;
import com.zennolio.usee.module_work.adapter.DynamicSelectImageAdapter;
import com.zennolio.usee.module_work.base.ChatApplication;
import com.zennolio.usee.module_work.chat.picker.PickImageHelper;
import com.zennolio.usee.module_work.chat.picker.activity.PickImageActivity;
import com.zennolio.usee.module_work.chat.picker.model.PhotoInfo;
import com.zennolio.usee.module_work.chat.picker.model.PickerContract;
import com.zennolio.usee.module_work.dialog.GoToChargeOrSendGiftsDialog;
import com.zennolio.usee.module_work.entity.TopicBean;
import com.zennolio.usee.module_work.keybord.KeyboardUtils;
import com.zennolio.usee.module_work.keybord.KeyboardWatcher;
import com.zennolio.usee.module_work.service.UploadDynamicService;
import com.zennolio.usee.module_work.utils.LocationUtilGaoDe;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugLinearLayoutManager;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;
import com.zennolio.usee.module_work.widget.AudioRecordView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the keyboard listener so the body can be shifted when the soft keyboard opens or
 * closes.
 */
public class AddDynamicActivity extends BranchBaseActivity implements KeyboardWatcher.SoftKeyboardStateListener {

    private final static String TAG = "AddDynamicActivity";
    @BindView(R2.id.imgVideo)
    RadioButton imgVideo;
    @BindView(R2.id.imgImage)
    RadioButton imgImage;
    @BindView(R2.id.imgAudio)
    RadioButton imgAudio;
    @BindView(R2.id.subAudio)
    LinearLayout subAudio;
    @BindView(R2.id.etContent)
    EditText tvContent;
    @BindView(R2.id.appBarLayout)
    LinearLayout appBarLayout;
    @BindView(R2.id.body)
    LinearLayout body;
    @BindView(R2.id.subVideo)
    LinearLayout subVideo;
    @BindView(R2.id.subGallery)
    ViewStub subGallery;
    @BindView(R2.id.cbx_free)
    CheckBox cbxFree;
    @BindView(R2.id.tv_add_topic)
    TextView tvAddTopic;
    @BindView(R2.id.img_selected)
    ImageView imgSelected;
    @BindView(R2.id.img_selected_gold)
    ImageView imgSelectedGold;
    @BindView(R2.id.et_price)
    EditText etPrice;
    @BindView(R2.id.rl_free)
    RelativeLayout rlFree;
    @BindView(R2.id.ll_topic)
    LinearLayout llTopic;
    @BindView(R2.id.img_topic_close)
    ImageView imgTopicClose;
    @BindView(R2.id.img_location_close)
    ImageView imgLocationClose;
    @BindView(R2.id.tv_add_locaition)
    TextView tvAddLocaition;
    @BindView(R2.id.ll_location)
    LinearLayout llLocation;

    /**
     * Cap on how many images the picker may return for one post.
     */
    private static final int PICK_IMAGE_COUNT = 9;
    /**
     * Request codes that tell the results apart in onActivityResult; the topic code is public so
     * other screens can use the same value.
     */
    private static final int request_select_image = 291;
    private static final int request_select_video = 300;
    public static final int request_add_topic = 1110;

    DynamicSelectImageAdapter adapter;
    List<PhotoInfo> galleryList;
    AudioRecordView audioRecordView;
    RecyclerView recyclerView;

    /**
     * 0 means no attachment, 1 images, 2 video and 3 audio; clickRight uses it to decide which
     * files go into the upload list.
     */
    private int type = 0;

    private View videoView; //视频布局

    /**
     * Kept as received from the recorder or the video item and only divided by 1000 and rounded in
     * clickRight.
     */
    private long duration = 0; //录音时长 或 视频时长

    private String audioPath = ""; //录音路径

    private PhotoInfo videoInfo;
    private SimpleDraweeView imageview;
    private ImageView imgClose;
    private ImageView videoFlag;
    private KeyboardWatcher keyboardWatcher;

    private LocationUtilGaoDe locationUtil;

    /**
     * Empty means no location is attached; a successful fix sets it to "city-district".
     */
    String locate = "";
    private AMapLocationClient mLocationClient;
    /**
     * -1 means no topic is chosen; resetTopic restores this value.
     */
    private int topicId = -1; //添加话题
    private String topicTitle = "";
    private boolean isVipTopic = false;

    /**
     * Opens the screen with no extras; the composer always starts empty.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AddDynamicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dynamic);
        // Must run after setContentView so the @BindView fields point at the inflated views;
        // before it they are null.
        ButterKnife.bind(this);

        setTitle(R.string.title_add_dynamic, R.string.text_publish, false);

        // The watcher observes the root content view and reports through onSoftKeyboardOpened and
        // onSoftKeyboardClosed.
        keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
        keyboardWatcher.addSoftKeyboardStateListener(this);

        cbxFree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked (free) shows the plain marker and hides the gold one; unchecked does the
                // opposite, so exactly one marker is visible.
                if (isChecked) {
                    imgSelected.setVisibility(View.VISIBLE);
                    imgSelectedGold.setVisibility(View.INVISIBLE);
                } else {
                    imgSelected.setVisibility(View.INVISIBLE);
                    imgSelectedGold.setVisibility(View.VISIBLE);
                }
            }
        });

        etPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the price field and the free box in step: typing "5" unchecks free and
                // shows the gold marker, and clearing the field checks free again.
                if (etPrice.length() > 0) {
                    cbxFree.setChecked(false);
                    imgSelected.setVisibility(View.INVISIBLE);
                    imgSelectedGold.setVisibility(View.VISIBLE);
                } else {
                    cbxFree.setChecked(true);
                    imgSelected.setVisibility(View.VISIBLE);
                    imgSelectedGold.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Validates the text, works out the price, gathers the files for the current type, starts the
     * upload service and finishes; the upload continues in the service after the screen is gone.
     */
    @Override
    public void clickRight() {
        //发布动态
        String content = tvContent.getText().toString();
        // An empty text blocks publishing even if an attachment is selected.
        if (content == null || "".equals(content)) {
            ToastUtil.showToast(R.string.submit_content_empty);
            return;
        }
        String price;
        if (cbxFree.isChecked()) {
            price = "0";
        } else {
            // String2int returns 0 for empty or non-numeric input, so "", "abc" and "-3" all hit
            // the toast, while "15" becomes the price "15".
            int priceVal = String2int(etPrice.getText().toString());
            if (priceVal <= 0) {
                ToastUtil.showToast(R.string.video_price_not_0);
                return;
            }
            price = priceVal + "";
        }
        List<PhotoInfo> list = new ArrayList<>();
        // Type 1 passes the gallery list itself, type 2 the single picked video and type 3 the
        // recording; type 0 sends an empty list.
        if (type == 1) {
            list = galleryList;
        } else if (type == 2) {
            list.add(videoInfo);
        } else if (type == 3) {
            // Wraps the audio path in a PhotoInfo so the recording travels in the same list type
            // the service takes for images and video.
            PhotoInfo videoInfo = new PhotoInfo();
            videoInfo.setAbsolutePath(audioPath);
            list.add(videoInfo);
        }
        ToastUtil.showToast(R.string.upload_dynamic_submit);
        // Converts to whole seconds, rounding: 12600 becomes 13 and 12400 becomes 12.
        duration = Math.round(duration / 1000f);
        startService(UploadDynamicService.getThisIntent(this, content, price, duration, locate, type, topicId, list, topicTitle, isVipTopic));
        finish();
    }

    @OnClick(R2.id.ll_topic)
    void addTopic() {
        TopicListActivity.startActivityForResult(this, request_add_topic);
    }

    @OnClick(R2.id.img_topic_close)
    void resetTopic() {
        // Restores the "no topic" state that clickRight sends when nothing is chosen.
        topicId = -1;
        topicTitle = "";
        isVipTopic = false;
        tvAddTopic.setText(getString(R.string.text_add_topic));
        tvAddTopic.setTextColor(Color.parseColor("#BFBFBF"));
        llTopic.setBackgroundResource(R.drawable.border_add_topic);
        imgTopicClose.setVisibility(View.GONE);
    }

    @OnClick(R2.id.img_location_close)
    void resetLocation() {
        // An empty locate means no location is sent with the post.
        locate = "";
        tvAddLocaition.setText(getString(R.string.text_location));
        tvAddLocaition.setTextColor(Color.parseColor("#BFBFBF"));
        Drawable nav_up = getResources().getDrawable(R.drawable.ic_dynamic_location);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set from its own minimum size.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tvAddLocaition.setCompoundDrawables(nav_up, null, null, null);
        llLocation.setBackgroundResource(R.drawable.border_add_topic);
        imgLocationClose.setVisibility(View.GONE);
    }

    @OnClick(R2.id.tv_add_locaition)
    void addLocation() { //添加位置
        // Every tap starts a fresh location request.
        getLocation();
    }

    @OnClick(R2.id.imgAudio)
    void addAudio() {
        //录音
        AppStatus.pointId = PointIdStatus.ADDDYNAMICVOICE;
        if (!isVip()) {
            return;
        }
        // Only hides the image strip; type stays unchanged until a recording is confirmed.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        imgImage.setChecked(false);
        imgVideo.setChecked(false);
        // The recorder is created once and added to subAudio; later taps reuse it and only make it
        // visible again.
        if (audioRecordView == null) {
            audioRecordView = new AudioRecordView(this);
            subAudio.addView(audioRecordView);
            audioRecordView.setMaxRecordTime(300);
        }
        audioRecordView.setVisibility(View.VISIBLE);
        // The listener is set again on every tap, replacing the previous one.
        audioRecordView.setonConfirmListener(new AudioRecordView.onConfirmListener() {
            @Override
            public void notEnough() {

            }

            @Override
            public void onStartRecord() {
                // Once recording starts all three buttons are locked so no other attachment can be
                // chosen mid-recording.
                isCanToggle(false);
            }

            @Override
            public void onConfirm(String audioPath, long duration) {
                // Confirming stores the path and length and makes audio the attachment; the
                // buttons stay locked until cancel or reset.
                type = 3;
                AddDynamicActivity.this.duration = duration;
                AddDynamicActivity.this.audioPath = audioPath;
                audioRecordView.getTvTime1().setText(getAudioLen(duration));
                showFree();
            }

            @Override
            public void onCancel() {
                isCanToggle(true);
                // Cancel and reset both return to no attachment and hide the price row; the old
                // audioPath is left but ignored while type is 0.
                type = 0;
                duration = 0;
                rlFree.setVisibility(View.GONE);
            }

            @Override
            public void onReset() {
                isCanToggle(true);
                type = 0;
                duration = 0;
                rlFree.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R2.id.imgImage)
    void addImage() {
        //添加图片
        AppStatus.pointId = PointIdStatus.ADDDYNAMICIMAGE;
        if (!isVip()) {
            return;
        }
        // The picker opens only if camera and storage access are granted; a denial does nothing.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                imgAudio.setChecked(false);
                imgVideo.setChecked(false);
                if (audioRecordView != null) {
                    audioRecordView.setVisibility(View.GONE);
                }
                PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.title_add_dynamic;
                option.multiSelect = true;
                option.multiSelectMaxCount = PICK_IMAGE_COUNT;
                // The result comes back to onActivityResult under request_select_image with at
                // most PICK_IMAGE_COUNT images.
                PickImageActivity.start(AddDynamicActivity.this, request_select_image, 1, option.outputPath, true, PICK_IMAGE_COUNT, true, false, 0, 0);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @OnClick(R2.id.imgVideo)
    void addVideo() {
        //添加视频
        AppStatus.pointId = PointIdStatus.ADDDYNAMICVIDEO;
        if (!isVip()) {
            return;
        }
        if (audioRecordView != null) {
            audioRecordView.setVisibility(View.GONE);
        }
        imgAudio.setChecked(false);
        imgImage.setChecked(false);
        // The chosen video returns to onActivityResult under request_select_video.
        VideoGridActivity.startActivity(this, request_select_video, 2);
    }

    /**
     * Returns true for VIP users and anchors.
     */
    private boolean isVip() {
        if (AppStatus.ownUserInfo.isVip() || AppStatus.ownUserInfo.isAnchor()) {
            return true;
        }
        // Unchecks all three buttons so the tapped one does not stay selected, then offers the VIP
        // dialog whose button leads to goToVip.
        imgImage.setChecked(false);
        imgAudio.setChecked(false);
        imgVideo.setChecked(false);
        GoToChargeOrSendGiftsDialog dialog = new GoToChargeOrSendGiftsDialog(this);
        dialog.setContext(getResources().getString(R.string.be_vip_add_dynamic));
        dialog.show();
        dialog.setLookClickListener(new GoToChargeOrSendGiftsDialog.onLookClickListener() {
            @Override
            public void onBeToVipClick() {
                goToVip(AddDynamicActivity.this);
            }
        });
        return false;
    }

    /**
     * Builds the VIP page address from the configured base plus key, device, user id, a 0/1 VIP
     * flag and head image; for a VIP user the flag part is "&isVip=1". If the config entry is
     * missing an empty address is passed.
     */
    public static void goToVip(Context context) {
        int isVip = AppStatus.ownUserInfo.isVip() ? 1 : 0;
        LiveConfig.DataBean dataBean = AppStatus.configMap.get(LiveConfigStatus.VIPINTRODUCE);
        String activityUrl = dataBean != null ? dataBean.getData() + "?key=" + AppStatus.token + "&device=Android&anchorId=" + AppStatus.ownUserInfo.getUserId() + "&isVip=" + isVip + "&headImage=" + AppStatus.ownUserInfo.getHeadImage() : "";
        WebViewActivity.startActivity(context, activityUrl, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so any earlier attachment stays as it was.
        if (requestCode == request_select_image && resultCode == RESULT_OK) {
            // Images have no length, so a duration left from a recording or video is cleared.
            duration = 0;
            List<PhotoInfo> list = PickerContract.getPhotos(data);
            // A null list shows an error and leaves type unchanged.
            if (list == null) {
                Toast.makeText(this, R.string.picker_image_error, Toast.LENGTH_LONG).show();
                return;
            }
            type = 1;
            showFree();
            initGallery(list);
        } else if (requestCode == request_add_topic && resultCode == RESULT_OK) {
            // The topic screen returns its choice under "KEY_TOPIC_SELECT"; its id, title and VIP
            // flag are kept for clickRight.
            TopicBean bean = (TopicBean) data.getSerializableExtra("KEY_TOPIC_SELECT");
            tvAddTopic.setText(bean.getTitle());
            tvAddTopic.setTextColor(Color.parseColor("#E58FFF"));
            llTopic.setBackgroundResource(R.drawable.border_topic);
            imgTopicClose.setVisibility(View.VISIBLE);
            topicId = bean.getId();
            topicTitle = bean.getTitle();
            isVipTopic = bean.isVip();
        } else if (requestCode == request_select_video && resultCode == RESULT_OK) {
            type = 2;
            showFree();
            // Locks all buttons, then re-enables the video one so the user can pick another video
            // to replace this one.
            isCanToggle(false);
            imgVideo.setEnabled(true);
            VideoItem videoItem = (VideoItem) data.getSerializableExtra(VideoGridActivity.EXTRA_RESULT_ITEMS);
            // inflate with a root attaches the layout to subVideo and returns subVideo itself, so
            // videoView is the container. The lookups that follow find the child views through the
            // activity, and this runs only on the first pick.
            if (videoView == null) {
                videoView = LayoutInflater.from(this).inflate(R.layout.item_dynamic_select_image, subVideo);
                imageview = (SimpleDraweeView) findViewById(R.id.image);
                imgClose = (ImageView) findViewById(R.id.img_close);
                videoFlag = (ImageView) findViewById(R.id.video_flag);
                videoFlag.setVisibility(View.VISIBLE);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the video returns to no attachment and unlocks the buttons;
                        // videoInfo is kept but ignored while type is 0.
                        rlFree.setVisibility(View.GONE);
                        isCanToggle(true);
                        type = 0;
                        videoView.setVisibility(View.GONE);
                    }
                });
            }
            videoView.setVisibility(View.VISIBLE);
            // Loads the preview thumbnail at 74 by 74 from the video file path.
            FrescoUtil.loadFile(imageview, videoItem.path, 74, 74);
            duration = videoItem.getTimeLong();
            videoInfo = new PhotoInfo();
            videoInfo.setWidth(videoItem.getWidth());
            videoInfo.setHeight(videoItem.getHeight());
            videoInfo.setAbsolutePath(videoItem.getPath());
        }
    }

    /**
     * On the first call the ViewStub is inflated; a stub can inflate only once, hence the null
     * check on recyclerView. The adapter shares galleryList, so a new selection replaces the old
     * one rather than adding to it.
     */
    private void initGallery(List<PhotoInfo> selectList) {
        if (recyclerView == null) {
            galleryList = new ArrayList<>();
            recyclerView = (RecyclerView) subGallery.inflate();
            adapter = new DynamicSelectImageAdapter(galleryList);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this, RecyclerViewNoBugLinearLayoutManager.HORIZONTAL, false));
            // Called when the user removes every image; it returns to no attachment.
            adapter.setListener(new DynamicSelectImageAdapter.onDelAllListener() {
                @Override
                public void onDelAll() {
                    isCanToggle(true);
                    recyclerView.setVisibility(View.GONE);
                    rlFree.setVisibility(View.GONE);
                    type = 0;
                }
            });
        }
        recyclerView.setVisibility(View.VISIBLE);
        galleryList.clear();
        galleryList.addAll(selectList);
        adapter.notifyDataSetChanged();
        isCanToggle(false);
        // Keeps the image button usable so the user can pick a new set, which replaces the current
        // one.
        imgImage.setEnabled(true);
    }

    /**
     * Enables or disables the three attachment buttons together.
     */
    private void isCanToggle(boolean isCan) {
        imgAudio.setEnabled(isCan);
        imgVideo.setEnabled(isCan);
        imgImage.setEnabled(isCan);
    }

    private void showFree() {
        // Non-anchors never see the price row, though clickRight still reads the free box and
        // price field.
        if (!AppStatus.ownUserInfo.isAnchor()) {
            return;
        }
        rlFree.setVisibility(View.VISIBLE);
    }

    /**
     * Any parse failure gives 0: "12a" and the out-of-range "2147483648" both return 0.
     */
    private int String2int(String val) {
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Rounds milliseconds to whole seconds: 4400 gives "4″" and 4500 gives "5″".
     */
    private String getAudioLen(long lenTime) {
        return Math.round(lenTime / 1000f) + "″";
    }

    private void getLocation() { //获取位置
        locationUtil = new LocationUtilGaoDe();
        locationUtil.autoStart();
        // Any previous client is stopped and destroyed before a new one is made, so only one
        // request reports back at a time.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mLocationListener);
        // The options come from the new LocationUtilGaoDe, which is also the object the listener
        // checks for success.
        mLocationClient.setLocationOption(locationUtil.getmLocationOption());
        mLocationClient.startLocation();
    }

    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The fix is handed to locationUtil, and onSuccess() returning 0 is treated as
            // success.
            locationUtil.setAmapLocation(amapLocation);
            if (locationUtil.onSuccess() == 0) {
                String city = amapLocation.getCity();// 城市
                double lat = amapLocation.getLatitude();// 纬度
                double lng = amapLocation.getLongitude();// 经度
                String address = amapLocation.getCountry(); // 国家
                String province = amapLocation.getProvince(); // 省
                // Besides filling the form, a successful fix reports the position to the
                // application and updates the user's own latitude and longitude.
                ChatApplication.getInstance().putUserLocationReq(lat, lng, city, province, address);
                AppStatus.ownUserInfo.setLatitude(lat);
                AppStatus.ownUserInfo.setLongitude(lng);
                // Built from city and district, so city "A" and district "B" give "A-B", and this
                // value is what clickRight sends.
                locate = city + "-" + amapLocation.getDistrict();
                tvAddLocaition.setText(locate);
                Drawable nav_up = getResources().getDrawable(R.drawable.ic_dynamic_location_checked);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                tvAddLocaition.setCompoundDrawables(nav_up, null, null, null);
                tvAddLocaition.setTextColor(Color.parseColor("#E58FFF"));
                imgLocationClose.setVisibility(View.VISIBLE);
                llLocation.setBackgroundResource(R.drawable.border_topic);
            } else {
                ToastUtil.showToast(R.string.tips_no_location_);
            }
        }
    };

    /**
     * Runs on the main thread when an ApplyAudioPermession event arrives. If the recording and
     * storage permissions are granted it posts ApplyAudioPermessionSuccess; otherwise it shows a
     * dialog listing the denied ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyAudioPermession permession) {
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                DebugLog.d(TAG, "onGranted: 获取了权限");
                EventBus.getDefault().post(new ApplyAudioPermessionSuccess());
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                DebugLog.d(TAG, "onGranted: 拒絕了權限");
                showTipsDialog(list2String(deniedPermission));
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // The body is shifted for the keyboard only when the content field does not have focus.
        if (!tvContent.isFocused()) {
            KeyboardUtils.softKeyboardOpened(keyboardHeightInPx, body, null);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard always restores the body.
        KeyboardUtils.softKeyboardClosed(body, null);
    }

    @Override
    protected void onDestroy() {
        // Stops location updates so the listener does not fire after the screen is destroyed.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }

}
