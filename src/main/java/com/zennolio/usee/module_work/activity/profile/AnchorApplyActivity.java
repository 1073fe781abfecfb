/*
 * Collects an anchor verification application of real name, phone, email, several cropped photos
 * and one short video, then posts them in one request. Photos go from camera or gallery through a
 * square UCrop crop to a server upload; each returned URL is appended to imageUrlList, while
 * dataList holds the local file paths plus a trailing add placeholder for the grid. The video path
 * fetches an upload token, opens the video picker once permissions are granted, and uploads the
 * chosen file through PLShortVideoUploader with progress on the HUD, keeping the returned URL in
 * videoUrl. Submitting needs every field, a valid email, the video and at least two uploaded
 * photos, and four layout panels are switched by verification status, first from AppStatus and
 * then from server replies.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.StringUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.utils.UCropUtils;
import com.network.http.RequestParam;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.MyVideoEntity;
import com.zennolio.usee.module_work.GsonEntity.QiNiuTokenEntity;
import com.zennolio.usee.module_work.GsonEntity.UploadImage;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.AnchorApplyAdapter;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.dialog.DialogPhotoSelect;
import com.zennolio.usee.module_work.entity.TmpImageItem;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.GlideEngine;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the listener for text edits, video upload results and upload progress, and handles
 * clicks through the onClick it overrides from the base activity.
 */
public class AnchorApplyActivity extends BranchBaseActivity implements TextWatcher, PLUploadResultListener, PLUploadProgressListener {
    private EditText real_name_edit, phone_number_edit, e_mail_edit;
    private RecyclerView recyclerView;
    private TextView enter_submit, ok_text, verify_text;
    private RelativeLayout infoRel, infoVeritSuccessRel, infoVeritFailedRel;
    private LinearLayout infoLLt;
    private AnchorApplyAdapter adapter;
    /**
     * Grid model: local paths of cropped photos in upload order, then at most one add placeholder
     * at the end whose image string is a drawable resource id.
     */
    private ArrayList<TmpImageItem> dataList = new ArrayList<>();
    private ArrayList<MyVideoEntity.DataBean> myVideoList = new ArrayList<>();
    private KProgressHUD hud;
    /**
     * Cached field text, refreshed by afterTextChanged; it stays null until the first edit, which
     * TextUtils.isEmpty treats as empty.
     */
    private String realNameEditStr;
    private String phoneNumberEditStr;
    private String eMailEditStr;
    /**
     * Upload token from getQiNiuToken, stored before the video picker opens and passed to
     * startUpload.
     */
    private String qiNiuData;
    private ImageView cover_video;
    /**
     * Server URL of the uploaded video, set in onUploadVideoSuccess; doEnterSubmit refuses to
     * submit while it is empty.
     */
    private String videoUrl;
    private VideoItem videoItem;
    /**
     * Last result intent from the video picker, read by doSetDataAdapter.
     */
    private Intent data;
    private PLShortVideoUploader mVideoUploadManager;
    private String imageUrlGroup = "";
    /**
     * Server URLs of uploaded photos, appended in the same order as photos in dataList, so a
     * photo's grid position is also its index here.
     */
    private List<TmpImageItem> imageUrlList = new ArrayList<>();

    /**
     * Launches the screen with no extras; the starting panel is chosen in initView from the stored
     * auth status.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AnchorApplyActivity.class));
        AppStatus.ownUserInfo.isAnchor();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_apply);
        // initView must run first because the later steps use the views it finds, and setViewInfo
        // needs the adapter created by initAdapter.
        initView();
        initAdapter();
        setViewInfo();
        initListener();
        initQiNiu();
        initHud();
    }

    /**
     * Uploader uses default settings and reports both results and progress back to this activity.
     */
    private void initQiNiu() {
        PLUploadSetting setting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(AnchorApplyActivity.this, setting);
        mVideoUploadManager.setUploadResultListener(this);
        mVideoUploadManager.setUploadProgressListener(this);
    }

    /**
     * The HUD shows upload progress; cancelling it aborts the upload, and onUploadVideoFailed then
     * skips its toast when the error string is "cancelled by user".
     */
    private void initHud() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(getString(R.string.put))
                .setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mVideoUploadManager.cancelUpload();
                        hud.dismiss();
                    }
                });
        // Matches onUploadProgress, which scales the fraction to a 0 to 100 value.
        hud.setMaxProgress(100);
    }

    private void initAdapter() {
        // Four columns, vertical scrolling.
        GridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(this, 4);
        layoutManager.setSpanCount(4);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        // All four column branches give the same offsets, 12dp top and 12dp right with none left
        // or bottom, so position 5 (index 1) is spaced exactly like position 4 (index 0).
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int viewPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                int index = viewPosition % 4;
                if (index == 0) {
                    outRect.set(0, Utility.dip2px(AnchorApplyActivity.this, 12), Utility.dip2px(AnchorApplyActivity.this, 12), 0);
                } else if (index == 1) {
                    outRect.set(0, Utility.dip2px(AnchorApplyActivity.this, 12), Utility.dip2px(AnchorApplyActivity.this, 12), 0);
                } else if (index == 2) {
                    outRect.set(0, Utility.dip2px(AnchorApplyActivity.this, 12), Utility.dip2px(AnchorApplyActivity.this, 12), 0);
                } else if (index == 3) {
                    outRect.set(0, Utility.dip2px(AnchorApplyActivity.this, 12), Utility.dip2px(AnchorApplyActivity.this, 12), 0);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new AnchorApplyAdapter(this);
        recyclerView.setAdapter(adapter);
        // Any item click opens the photo source dialog; the clicked item itself is ignored.
        adapter.setOnItemClick(new AnchorApplyAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(TmpImageItem data) {
                doSelectImage();
            }
        });

        adapter.setDelClickListener(new AnchorApplyAdapter.OnItemDelClickListener() {
            @Override
            public void OnItemDelClick(TmpImageItem data, int position) {
                doOnItemDelClick(data, position);
            }
        });
    }

    /**
     * Removes a photo only after the dialog confirms; the grid position doubles as the index into
     * imageUrlList, which holds because both lists grow in the same order.
     */
    private void doOnItemDelClick(TmpImageItem data, int position) {
        DialogDeletePhoto dialogDeletePhoto = new DialogDeletePhoto(this);
        dialogDeletePhoto.show();
        dialogDeletePhoto.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
            @Override
            public void onDelete() {
                if (data != null) {
                    dataList.remove(data);
                    imageUrlList.remove(position);
                    adapter.notifyItemRemoved(position, data);
                    // Re-adds the placeholder when the grid is empty or ends in a real photo (path
                    // length 20 or more), which happens after deleting from a full grid of 8
                    // photos; if the placeholder is already last, its short id fails the test, so
                    // no duplicate is added.
                    if (dataList.isEmpty() || dataList.get(dataList.size() - 1).getImage().length() >= 20) {
                        TmpImageItem tmpDatansItem = new TmpImageItem();
                        tmpDatansItem.setImage(String.valueOf(R.drawable.add_image));
                        tmpDatansItem.setAdd(true);
                        dataList.add(tmpDatansItem);
                        adapter.setDatas(dataList);
                    }
                }
            }
        });
    }

    /**
     * Camera output file and URI are static, so an instance of this activity recreated in the same
     * process still sees them when the camera returns request 4.
     */
    public static File outputFile;
    private static Uri imageUri;

    private void doSelectImage() {
        DialogPhotoSelect dialog = new DialogPhotoSelect(this);
        dialog.show();
        dialog.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                // Camera permission is requested first; on denial nothing happens.
                OnRequestPermission(new onPermissionCallbackListener() {
                    @Override
                    public void onGranted() {
                        doTakePhoto();
                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                }, Manifest.permission.CAMERA);
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto();
            }
        });
    }

    private void doTakePhoto() {
        // Timestamped file in the external cache; an existing file is replaced by an empty one,
        // and an IOException is only logged before the capture still starts.
        outputFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "_temp.jpg");
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //Android 7.0适配
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputFile);
        } else {
            // From Android N a content URI through FileProvider, with authority packageName plus
            // ".FileProvider", is needed because passing a file URI to another app throws
            // FileUriExposedException.
            imageUri = FileProvider.getUriForFile(this, AppStatus.packageName + ".FileProvider", outputFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 4 is handled in onActivityResult.
        startActivityForResult(intent, 4);
    }

    private void doSelectPhoto() {
        Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
        intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 5 is handled in onActivityResult.
        startActivityForResult(intentAlbum, 5);
    }

    /**
     * Seeds the grid with only the placeholder; its drawable id becomes a short numeric string,
     * which is what the length tests elsewhere rely on.
     */
    private void setViewInfo() {
        TmpImageItem tmpDatansItem = new TmpImageItem();
        tmpDatansItem.setImage(String.valueOf(R.drawable.add_image));
        tmpDatansItem.setAdd(true);
        dataList.add(tmpDatansItem);
        adapter.setDatas(dataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK) {
            try {
                if (imageUri != null) {
                    // imageUri is null if no capture was started in this process, and then nothing
                    // happens.
                    UCropUtils.startUCrop(this, imageUri, 1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(R.string.tips_camera_fail);
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    UCropUtils.startUCrop(this, data.getData(), 1, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(R.string.tips_album_fail);
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            File file = UCropUtils.getFileByUri(UCrop.getOutput(data), this);
            // The grid is updated only after the server accepts the file, in doAnchorInfoUpload's
            // success path.
            doAnchorInfoUpload(file);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            ToastUtil.showToast(cropError.getMessage());
        } else if (requestCode == VideoGridActivity.REQUEST_CODE_VIDEO && resultCode == RESULT_OK) {
            this.data = data;
            doSetDataAdapter();
        }
    }

    private void doSetDataAdapter() {
        // The upload key is "short_video_" plus a 14 digit yyyyMMddHHmmss stamp plus ".mp4"; the
        // HUD is made non-cancellable for the upload, and onUploadVideoFailed makes it cancellable
        // again.
        videoItem = (VideoItem) data.getSerializableExtra(VideoGridActivity.EXTRA_RESULT_ITEMS);
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        hud.setProgress(0);
        hud.show();
        hud.setCancellable(false);
        mVideoUploadManager.startUpload(videoItem.path, "short_video_" + timeStamp + ".mp4", qiNiuData);
    }

    /**
     * Joins the URLs by prefixing each with a comma and then dropping the first comma, so ["a",
     * "b"] gives ",a,b" and then "a,b", and an empty list gives "". The email field is sent as
     * thirdParty.
     */
    private void doAnchorInfoAuth() {
        imageUrlGroup = "";
        for (TmpImageItem image : imageUrlList) {
            String getImage = image.getImage();
            imageUrlGroup = imageUrlGroup + "," + getImage;
        }
        imageUrlGroup = imageUrlGroup.replaceFirst(",", "");
        RequestParam requestParam = new RequestParam(HttpAPI.doAnchorInfoAuth());
        requestParam.put("image", imageUrlGroup);
        requestParam.put("name", realNameEditStr);
        requestParam.put("phone", phoneNumberEditStr);
        requestParam.put("thirdParty", eMailEditStr);
        requestParam.put("videoUrl", videoUrl);
        HttpSender.enqueuePost(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity result) {
                // Skips view updates once the activity is finishing.
                if (isFinishing()) return;
                // OK shows the submitted panel; any other code shows the server message and
                // returns to the form, as a network failure does.
                if (result.getCode() == Code.OK) {
                    submitSuccess();
                } else {
                    ToastUtil.showToast(result.getMsg());
                    doVerify();
                }
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                doVerify();
            }
        });
    }

    /**
     * Uploads the cropped file; only the success callback is overridden, so failures get
     * JsonCallback's default handling.
     */
    private void doAnchorInfoUpload(final File file) {
        RequestParam requestParam = new RequestParam(HttpAPI.doAnchorInfoUpload());
        HttpSender.enqueuePostUpLoadPhoto(requestParam, file, new JsonCallback<UploadImage>() {
            @Override
            public void onSuccess(UploadImage result) {
                if (isFinishing()) return;
                if (result.getCode() == Code.OK) {
                    String imageUrl = result.getData().getFileUrl();
                    TmpImageItem tmpImageItem = new TmpImageItem();
                    tmpImageItem.setImage(imageUrl);
                    imageUrlList.add(tmpImageItem);
                    doCheckImageData(file);
                } else {
                    ToastUtil.showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Rebuilds the grid for a new photo: the placeholder is removed, the file path appended, and a
     * placeholder added back only while the list has fewer than 8 items. With 3 photos the result
     * is 4 photos plus a placeholder; with 7 the 8th photo fills the grid and no placeholder
     * returns, capping it at 8.
     */
    private void doCheckImageData(File file) {
        if (file != null) {
            // drop the "add" placeholder, whose image is a short resource id
            Iterator<TmpImageItem> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getImage().length() < 20) {
                    iterator.remove();
                }
            }
            TmpImageItem tmpImageItem = new TmpImageItem();
            tmpImageItem.setImage(String.valueOf(file));
            tmpImageItem.setAdd(false);
            dataList.add(tmpImageItem);
            if (dataList.size() < 8) {
                TmpImageItem tmpDatansItem = new TmpImageItem();
                tmpDatansItem.setImage(String.valueOf(R.drawable.add_image));
                tmpDatansItem.setAdd(true);
                dataList.add(tmpDatansItem);
            }
            adapter.setDatas(dataList);
        }
    }

    /**
     * Auth status picks the starting panel: 1 form, 2 submitted, 3 verified, 4 failed; any other
     * value leaves the layout's default visibility.
     */
    private void initView() {
        setTitle(R.string.verification, false, true);
        infoLLt = (LinearLayout) findViewById(R.id.anchor_apply_fill_in_info);
        real_name_edit = (EditText) findViewById(R.id.real_name_edit);
        phone_number_edit = (EditText) findViewById(R.id.phone_number_edit);
        e_mail_edit = (EditText) findViewById(R.id.e_mail_edit);
        recyclerView = (RecyclerView) findViewById(R.id.anchor_apply_photo_recy);
        enter_submit = (TextView) findViewById(R.id.enter_submit);
        infoRel = (RelativeLayout) findViewById(R.id.been_received_info_rel);
        ok_text = (TextView) findViewById(R.id.ok_text);
        infoVeritSuccessRel = (RelativeLayout) findViewById(R.id.successful_verification_rel);
        infoVeritFailedRel = (RelativeLayout) findViewById(R.id.failed_verification_rel);
        verify_text = (TextView) findViewById(R.id.verify_text);
        cover_video = (ImageView) findViewById(R.id.cover_video);
        cover_video.setImageResource(R.drawable.add_video_cover);
        int authStatus = AppStatus.ownUserInfo.getAuthStatus();
        if (authStatus == 1) {
            doVerify();
        } else if (authStatus == 2) {
            submitSuccess();
        } else if (authStatus == 3) {
            doVerifySuccess();
        } else if (authStatus == 4) {
            doVerifyFailure();
        }
    }

    /**
     * One TextWatcher serves all three fields, and every clickable view routes to onClick.
     */
    private void initListener() {
        real_name_edit.addTextChangedListener(this);
        phone_number_edit.addTextChangedListener(this);
        e_mail_edit.addTextChangedListener(this);
        enter_submit.setOnClickListener(this);
        ok_text.setOnClickListener(this);
        verify_text.setOnClickListener(this);
        cover_video.setOnClickListener(this);
    }

    /**
     * Checks run in order and the first failure shows a toast: name, phone, email, which must also
     * pass StringUtil.isEmail, and video all share please_info, and photos are checked last,
     * needing at least two uploads.
     */
    private void doEnterSubmit() {
        if (!TextUtils.isEmpty(realNameEditStr)) {
            if (!TextUtils.isEmpty(phoneNumberEditStr)) {
                if (!TextUtils.isEmpty(eMailEditStr) && StringUtil.isEmail(eMailEditStr)) {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        if (imageUrlList.size() < 2) {
                            ToastUtil.showToast(getString(R.string.please_upload_photo));
                        } else {
                            doAnchorInfoAuth();
                        }
                    } else {
                        ToastUtil.showToast(getString(R.string.please_info));
                    }
                } else {
                    ToastUtil.showToast(getString(R.string.please_info));
                }
            } else {
                ToastUtil.showToast(getString(R.string.please_info));
            }
        } else {
            ToastUtil.showToast(getString(R.string.please_info));
        }
    }

    /**
     * Each of these four methods makes exactly one panel visible; this one shows the form, used
     * for retrying and after a failed submit.
     */
    private void doVerify() {
        infoLLt.setVisibility(View.VISIBLE);
        infoRel.setVisibility(View.GONE);
        infoVeritSuccessRel.setVisibility(View.GONE);
        infoVeritFailedRel.setVisibility(View.GONE);
    }

    private void submitSuccess() {
        infoLLt.setVisibility(View.GONE);
        infoRel.setVisibility(View.VISIBLE);
        infoVeritSuccessRel.setVisibility(View.GONE);
        infoVeritFailedRel.setVisibility(View.GONE);
    }

    private void doVerifySuccess() {
        infoLLt.setVisibility(View.GONE);
        infoRel.setVisibility(View.GONE);
        infoVeritSuccessRel.setVisibility(View.VISIBLE);
        infoVeritFailedRel.setVisibility(View.GONE);
    }

    private void doVerifyFailure() {
        infoLLt.setVisibility(View.GONE);
        infoRel.setVisibility(View.GONE);
        infoVeritSuccessRel.setVisibility(View.GONE);
        infoVeritFailedRel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own ids before this dispatch.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.enter_submit) {
            doEnterSubmit();
        } else if (id == R.id.ok_text) {
            finish();
        } else if (id == R.id.verify_text) {
            // Returns from a result panel to the form so the user can submit again.
            doVerify();
        } else if (id == R.id.cover_video) {
            doUploadVideo();
        }
    }

    private void doUploadVideo() {
        getQiNiuToken();
    }

    /**
     * A fresh token is fetched on every tap; a non-OK reply is dropped silently and the picker
     * does not open.
     */
    private void getQiNiuToken() {
        RequestParam requestParam = new RequestParam(HttpAPI.getQiNiuToken());
        HttpSender.enqueueGet(requestParam, new JsonCallback<QiNiuTokenEntity>() {
            @Override
            public void onSuccess(QiNiuTokenEntity result) {
                if (isFinishing()) return;
                if (result.getCode() == Code.OK) {
                    getQiNiuTokenSuccess(result);
                }
            }
        });
    }

    private void getQiNiuTokenSuccess(QiNiuTokenEntity result) {
        qiNiuData = result.getData();
        // Camera and audio permissions are requested before opening the video picker.
        OnRequestPermission(new onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                VideoGridActivity.startActivity(AnchorApplyActivity.this, 0, 3);
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Denied permission names are joined into a tips dialog.
                showTipsDialog(list2String(permissions));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are re-read on every change because the Editable does not say which
        // field changed.
        realNameEditStr = real_name_edit.getText().toString();
        phoneNumberEditStr = phone_number_edit.getText().toString();
        eMailEditStr = e_mail_edit.getText().toString();
    }

    @Override
    public void onUploadProgress(String key, double percent) {
        // Progress is posted to the UI thread; percent is a fraction, so 0.42 becomes 42 on the 0
        // to 100 HUD.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hud.setProgress((int) (percent * 100));
            }
        });
    }

    @Override
    public void onUploadVideoSuccess(final JSONObject data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
        if (hud != null) {
            hud.dismiss();
        }
        if (data != null) {
            // optString gives an empty string when fileUrl is missing, which still fails the
            // submit check; the cover shows the local video path with rounded corners.
            videoUrl = data.optString("fileUrl");
            GlideEngine.getInstance().loadRoundCorner(AnchorApplyActivity.this, cover_video, videoItem.path, 1, 2);
        }
        ToastUtil.showToast(getString(R.string.success));
            }
        });
    }

    @Override
    public void onUploadVideoFailed(int statusCode, final String error) {
        // Restores cancellation for later HUD use before dismissing.
        hud.setCancellable(true);
        hud.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A user cancel reports the error "cancelled by user", which gets no failure
                // toast.
                if (!"cancelled by user".equals(error)) {
                    ToastUtil.showToast(getString(R.string.wjs_no));
                }
            }
        });
    }
}
