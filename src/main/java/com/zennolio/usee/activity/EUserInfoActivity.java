/*
 * Edits the signed-in user's profile held in AppStatus.ownUserInfo. onCreate styles the title bar
 * in dark-on-white and fills the avatar, id, nickname and sex from that object. Row clicks open an
 * avatar picker, a nickname editor (request 6) or a gender dialog; the last two change only the
 * views. An avatar goes through camera capture (request 4) or gallery pick (request 5), then
 * UCrop, then ImageCompressor, then an upload and a second PUT that makes the uploaded file the
 * head image. Save sends a PUT built from the edited views plus the other stored profile fields,
 * and on success copies nickname and sex back into ownUserInfo and finishes.
 */
package com.zennolio.usee.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.ixderen.module.lib.utils.UCropUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.network.http.RequestParam;
import com.zennolio.usee.EHttpAPI;
import com.zennolio.usee.R;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_common.entity.UserInformation;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.UploadPhotoEntity;
import com.zennolio.usee.module_work.dialog.DialogPhotoSelect;
import com.zennolio.usee.module_work.dialog.GenderDialog;
import com.zennolio.usee.module_work.utils.ImageCompressor;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 个人用户信息界面
 */
public class EUserInfoActivity extends EBranchBaseActivity {
    @BindView(R.id.e_userinfo_head_image)
    SimpleDraweeView eUserinfoHeadImage;
    @BindView(R.id.e_userinfo_id)
    TextView eUserinfoId;
    @BindView(R.id.e_userinfo_username)
    TextView eUserinfoUsername;
    @BindView(R.id.e_userinfo_sex)
    TextView eUserinfoSex;
    @BindView(R.id.e_userinfo_age)
    TextView eUserinfoAge;
    @BindView(R.id.e_userinfo_save)
    Button eUserinfoSave;
    @BindView(R.id.app_bar_layout)
    LinearLayout appBarLayout;
    @BindView(R.id.title_center_text)
    TextView titleCenterText;
    @BindView(R.id.title_back)
    ImageView titleBack;


    /**
     * Camera target file, replaced on each capture. Being static, it is shared by all instances
     * for the life of the process.
     */
    public static File outputFile;
    /**
     * Uri handed to the camera for outputFile and read back in onActivityResult for request 4.
     * Being static, it still holds its value if this instance is recreated while the camera app is
     * in front and the process lives on.
     */
    private static Uri imageUri;

    /**
     * Progress dialog shown during the avatar upload. Cancelling it only dismisses the dialog.
     */
    private KProgressHUD hud;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_euser_info);
        ButterKnife.bind(this);

        setTitle(R.string.e_userinfo, false, true);

        appBarLayout.setBackgroundResource(R.color.white);
        titleCenterText.setTextColor(ContextCompat.getColor(this, R.color.color_1A1A1A));

        titleBack.setImageResource(R.drawable.back_black);

        // 显示出用户的数据
        UserInformation user = AppStatus.ownUserInfo;

        FrescoUtil.loadUrl(user.getHeadImage(), eUserinfoHeadImage);

        eUserinfoId.setText(user.getUserId() + "");
        eUserinfoUsername.setText(user.getNickName());
        // A stored sex of 0 shows the woman label; any other value shows the man label.
        eUserinfoSex.setText((user.getUserSex() == 0) ? R.string.e_userinfo_woman : R.string.e_userinfo_man);

        initHud();
    }

    private void initHud() {
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(getString(R.string.put))
                .setCancellable(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        hud.dismiss();
                    }
                });
        // Determinate style with a maximum of 100. This class only shows and dismisses the dialog.
        hud.setMaxProgress(100);
    }

    @OnClick({R.id.e_userinfo_head_image_layout, R.id.e_userinfo_sex_layout,
            R.id.e_userinfo_age_layout, R.id.e_userinfo_username_layout, R.id.e_userinfo_save, R.id.e_userinfo_id_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e_userinfo_head_image_layout:
                doSelectImage();
                break;
            case R.id.e_userinfo_username_layout:
                // Opens the nickname editor with request code 6. Its result returns in the content
                // extra handled in onActivityResult.
                EEditUserInfoActivity.open(this, R.string.e_userinfo_username, 6);
                break;
            case R.id.e_userinfo_sex_layout:
                final GenderDialog dialogBuilder = new GenderDialog(this);
                dialogBuilder.show();
                // The listener is attached after show(). A choice only relabels the sex view, and
                // nothing is sent until Save.
                dialogBuilder.setOnSelectClickListener(new GenderDialog.onSelectClickListener() {
                    @Override
                    public void onSelectMale() {
                        eUserinfoSex.setText(getString(R.string.male));
                    }

                    @Override
                    public void onSelectFemale() {
                        eUserinfoSex.setText(getString(R.string.female));
                    }
                });
                break;
            case R.id.e_userinfo_save:
                // Sends the whole profile. Only nickName and sex come from this screen; every
                // other field is resent unchanged from ownUserInfo.
                RequestParam requestParam = new RequestParam(EHttpAPI.doInformation());

                requestParam.put("anchorTag", "");
                requestParam.put("autograph", AppStatus.ownUserInfo.getSignatures());
                requestParam.put("birthday", AppStatus.ownUserInfo.getBirthDay());
                requestParam.put("country", AppStatus.ownUserInfo.getCountry());
                requestParam.put("height", AppStatus.ownUserInfo.getHeight());
                requestParam.put("nickName", eUserinfoUsername.getText().toString());
                // The sex code is derived from the label text. Text equal to
                // getString(R.string.female) gives 0; the male label or any other text gives 1.
                requestParam.put("sex", (eUserinfoSex.getText().equals(getString(R.string.female))) ? 0 : 1);
                requestParam.put("occupation", AppStatus.ownUserInfo.getOccupation());
                requestParam.put("emotionally", AppStatus.ownUserInfo.getEmotionally());
                requestParam.put("bust", AppStatus.ownUserInfo.getBust());
                requestParam.put("waistline", AppStatus.ownUserInfo.getWaistline());
                requestParam.put("hip", AppStatus.ownUserInfo.getHip());

                HttpSender.enqueuePut(requestParam, new JsonCallback<BaseEntity>() {
                    @Override
                    public void onSuccess(BaseEntity baseEntity) {
                        // Responses that arrive after the activity began finishing are dropped, so
                        // no view is touched and finish() is not called twice.
                        if (isFinishing()) {
                            return;
                        }
                        if (baseEntity.getCode() == Code.OK) {
                            // ownUserInfo is updated only on Code.OK, with the same values that
                            // were sent, and then the screen closes. Any other code shows the
                            // server message and keeps the screen open.
                            AppStatus.ownUserInfo.setNickName(eUserinfoUsername.getText().toString());
                            AppStatus.ownUserInfo.setUserSex(eUserinfoSex.getText().equals(getString(R.string.female)) ? 0 : 1);
                            finish();
                        } else {
                            ToastUtil.showToast(baseEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // On a transport failure a generic error toast is shown and the edits stay
                        // on screen for another try.
                        super.onFailure(errorMsg);
                        ToastUtil.showToast(R.string.tips_data_error);
                    }
                });
                break;
        }
    }

    private void doSelectImage() {
        DialogPhotoSelect dialogBuilder = new DialogPhotoSelect(this);
        dialogBuilder.show();
        dialogBuilder.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                // The camera opens only after CAMERA permission is granted; on denial nothing
                // happens. The gallery path requests no permission here.
                OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                    @Override
                    public void onGranted() {
                        doTakePhoto();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                }, "android.permission.CAMERA");
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto();
            }
        });
    }

    private void doTakePhoto() {
        // Timestamped name in the external cache dir. An existing file with that name is deleted
        // and a new empty one created for the camera to write into.
        outputFile = new File(getExternalCacheDir(), System.currentTimeMillis() + "_temp.jpg");
        try {
            if (outputFile.exists()) {
                outputFile.delete();
            }
            outputFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputFile);
        } else {
            imageUri = FileProvider.getUriForFile(this, "com.zennolio.usee.FileProvider", outputFile);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to imageUri, so the result Intent is not read for
        // request 4.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 4);
    }

    private void doSelectPhoto() {
        // Picks from external images; the chosen image's Uri comes back in data.getData() for
        // request 5.
        Intent intent = new Intent(Intent.ACTION_PICK, null);

        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes: 4 camera, 5 gallery, UCrop.REQUEST_CROP crop result, 6 nickname editor.
        // Any result other than RESULT_OK is ignored.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            try {
                if (imageUri != null) {
                    UCropUtils.startUCrop(this, imageUri, 1, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            // Both capture paths feed the same crop step with arguments 1, 1. Exceptions are
            // printed and the flow stops there.
            if (data != null) {
                try {
                    Uri uri = data.getData();
                    UCropUtils.startUCrop(this, uri, 1, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // The crop output is turned into a File and compressed with default settings. The
            // compressed file at result.getOutPath() is what gets uploaded.
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                File croppedImageFile = UCropUtils.getFileByUri(resultUri, this);

                ImageCompressor.getInstance(this).withListener(new ImageCompressor.CompressListener() {
                    @Override
                    public void onCompressStart() {
                    }

                    @Override
                    public void onCompressEnd(ImageCompressor.CompressResult result) {
                        Log.i("onCompressEnd: ", result.getOutPath());
                        upLoadPhoto(new File(result.getOutPath()));
                    }
                }).starCompressWithDefault(croppedImageFile.getAbsolutePath());
            }

        } else if (requestCode == 6 && resultCode == RESULT_OK ) {
            // The new nickname only updates the view. It reaches the server and ownUserInfo when
            // Save succeeds.
            String nickname = data.getExtras().getString("content");
            eUserinfoUsername.setText(nickname);
        }
    }

    /**
     * First of two requests. The file is posted, and on Code.OK the returned id goes to
     * doPhotoHead. The dialog is closed when this upload answers, without waiting for the
     * head-image PUT, and is left alone if the activity is finishing.
     */
    private void upLoadPhoto(File file) {
        if (hud != null) {
            hud.show();
        }

        HttpSender.enqueuePostUpLoadPhoto(new RequestParam(EHttpAPI.upLoadPhoto()), file, new JsonCallback<UploadPhotoEntity>() {
            @Override
            public void onSuccess(UploadPhotoEntity uploadPhotoEntity) {
                if (isFinishing()) {
                    return;
                }

                if (uploadPhotoEntity.getCode() == Code.OK) {
                    doPhotoHead(uploadPhotoEntity);
                }
                closeHud();
            }

            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                if (!isFinishing()) {
                    closeHud();
                }
            }
        });
    }

    private void closeHud() {
        if (hud != null) {
            hud.dismiss();
        }
    }

    private void doPhotoHead(final UploadPhotoEntity uploadPhotoEntity) {
        // Second request: the endpoint is built from the upload id, which makes the uploaded file
        // the head image.
        RequestParam param = new RequestParam(EHttpAPI.doPhotoHead(uploadPhotoEntity.getData().getId()));

        HttpSender.enqueuePut(param, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (isFinishing()) {
                    return;
                }
                if (baseEntity.getCode() == Code.OK) {
                    // For an anchor, the new image is not applied locally and only a waiting
                    // message is shown. For anyone else, ownUserInfo and the avatar view take the
                    // uploaded file URL at once.
                    if (AppStatus.ownUserInfo.isAnchor()) {
                        ToastUtil.showToast(getResources().getString(R.string.set_head_image_waiting));
                    } else {
                        AppStatus.ownUserInfo.setHeadImage(uploadPhotoEntity.getData().getFileUrl());
                        FrescoUtil.loadUrl(uploadPhotoEntity.getData().getFileUrl(), eUserinfoHeadImage);
                        ToastUtil.showToast(getResources().getString(R.string.set_success));
                    }

                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }
        });
    }
}
