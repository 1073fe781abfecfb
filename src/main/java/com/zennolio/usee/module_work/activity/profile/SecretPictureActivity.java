/*
 * Manages the user's list of secret photos: it loads them from the server into a four-column grid,
 * lets the user add one by camera or gallery, and deletes one after a confirm dialog. An added
 * image is first turned into a compressed file held in pictureFile, and then
 * SetSecretPicturePriceActivity is opened. The price it posts as a SecretPictureEvent arrives in
 * onEvent, which uploads the file, sends its free flag and price in a second request, and then
 * reloads the list. A placeholder entry marked add=true, with the add_image drawable id as its
 * image, is appended whenever the server returns fewer than 8 photos.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.UploadPhotoEntity;
import com.zennolio.usee.module_work.GsonEntity.UserPhotoSecretEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.adapter.SecretPictureAdapter;
import com.zennolio.usee.module_work.dialog.DialogDeletePhoto;
import com.zennolio.usee.module_work.dialog.DialogPhotoSelect;
import com.zennolio.usee.module_work.entity.SecretPictureEvent;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.BitMapUtil;
import com.zennolio.usee.module_work.utils.FileProvider7;
import com.zennolio.usee.module_work.utils.ImageCompressor;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecretPictureActivity extends BranchBaseActivity implements ImageCompressor.CompressListener {
    private static Uri imageUri;
    public static File outputFile;
    /**
     * Compressed image waiting for upload. It is set by the camera result or by onCompressEnd and
     * read by doSetDataAdapter when the price event arrives; while it is null, a price event
     * uploads nothing.
     */
    private File pictureFile;
    private Uri resultUri;
    private RecyclerView recyclerView;
    private SecretPictureAdapter adapter;
    /**
     * getSecretPhoto replaces this field with the server's list object rather than filling it, so
     * a reference taken before a reload still points at the old, cleared list.
     */
    private ArrayList<UserPhotoSecretEntity.DataBean> userPhotoSecretList = new ArrayList<>();
    /**
     * Last upload response, which carries the new photo's id; each successful upLoadPhoto
     * overwrites it.
     */
    private UploadPhotoEntity.DataBean dataBean = new UploadPhotoEntity.DataBean();
    /**
     * Where the camera writes its photo; doTakePhoto sets it and onActivityResult reads it back
     * for request code 4.
     */
    private Uri imgUri;
    private File file;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SecretPictureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_picture);
        // The order matters: initView must find recyclerView before initAdapter uses it, and the
        // adapter must exist before getSecretPhoto's callback calls adapter.setDatas.
        initView();
        initAdapter();
        getSecretPhoto();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initAdapter() {
        // Four columns; the decoration below relies on the same count through position % 4.
        RecyclerViewNoBugGridLayoutManager layoutManager = new RecyclerViewNoBugGridLayoutManager(this, 4);
        layoutManager.setSpanCount(4);
        layoutManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                //获得Item的位置
                int position = ((RecyclerView.LayoutParams) view
                        .getLayoutParams()).getViewAdapterPosition();
                // 设置item中的子view在父容器中的位置
                int editCardPostion = position % 4;
                // All four columns get the same 12dp right and bottom gap, so position 6 (column
                // 2) is spaced exactly like position 4 (column 0). A view with no adapter position
                // reports -1, and -1 % 4 is -1 in Java, so it matches no branch and keeps the
                // offsets left by super.
                if (editCardPostion == 0) {
                    outRect.set(0, 0, Utility.dip2px(SecretPictureActivity.this, 12),
                            Utility.dip2px(SecretPictureActivity.this, 12));
                } else if (editCardPostion == 1) {
                    outRect.set(0, 0, Utility.dip2px(SecretPictureActivity.this, 12),
                            Utility.dip2px(SecretPictureActivity.this, 12));
                } else if (editCardPostion == 2) {
                    outRect.set(0, 0, Utility.dip2px(SecretPictureActivity.this, 12),
                            Utility.dip2px(SecretPictureActivity.this, 12));
                } else if (editCardPostion == 3) {
                    outRect.set(0, 0, Utility.dip2px(SecretPictureActivity.this, 12),
                            Utility.dip2px(SecretPictureActivity.this, 12));
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SecretPictureAdapter(this);
        recyclerView.setAdapter(adapter);
        // The clicked item's data is ignored; any click the adapter reports opens the image source
        // dialog.
        adapter.setOnItemClick(new SecretPictureAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(UserPhotoSecretEntity.DataBean data) {
                doSelectImage();
            }
        });

        // Deletion goes through doOnItemDelClick, which asks for confirmation before any request
        // is sent.
        adapter.setDelClickListener(new SecretPictureAdapter.OnItemDelClickListener() {
            @Override
            public void OnItemDelClick(UserPhotoSecretEntity.DataBean data, int pos) {
                doOnItemDelClick(data, pos);
            }
        });
    }

    /**
     * Deletes only when the user confirms and data is non-null. Removal later in doDeletePhoto
     * goes by the object, not by pos.
     */
    private void doOnItemDelClick(final UserPhotoSecretEntity.DataBean data, int pos) {
        DialogDeletePhoto dialogDeletePhoto = new DialogDeletePhoto(this);
        dialogDeletePhoto.show();
        dialogDeletePhoto.setPhotoClickListener(new DialogDeletePhoto.onDeletePhotoClickListener() {
            @Override
            public void onDelete() {
                if (null != data) {
                    doDeletePhoto(data);
                }
            }
        });
    }

    /**
     * Taking a photo first requests the CAMERA permission, and a denial does nothing. Picking from
     * the gallery makes no runtime request here.
     */
    private void doSelectImage() {
        DialogPhotoSelect dialogPhotoSelect = new DialogPhotoSelect(this);
        dialogPhotoSelect.show();
        dialogPhotoSelect.setOnSelectClickListener(new DialogPhotoSelect.onSelectClickListener() {
            @Override
            public void onTakePhoto() {
                OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
                    @Override
                    public void onGranted() {
                        doTakePhoto();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {

                    }
                }, Manifest.permission.CAMERA);
            }

            @Override
            public void onSelectPhoto() {
                doSelectPhoto();
            }
        });
    }

    //根据调用系统相机拍照
    private void doTakePhoto() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when external storage is not mounted. The target file is named from
        // System.currentTimeMillis() plus .png, in the storage root.
        if (hasSdcard()) {
            file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".png");
            // Below API 24 the output URI comes from FileProvider7. From 24 on, a MediaStore row
            // is inserted with DATA set to the file path, and its content URI is used instead.
            if (currentapiVersion < 24) {
                imgUri = FileProvider7.getUriForFile(this, file);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // The MediaStore insert needs write storage permission. Without it, a toast is
                // shown and the camera is not started.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                imgUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            }
            // Request code 4 is matched in onActivityResult.
            startActivityForResult(takePhotoIntent, 4);
        }
    }

    /**
     * True only when the state equals MEDIA_MOUNTED; a read-only mount reports a different state
     * and counts as unavailable.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    private void doSelectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 5 is matched in onActivityResult.
        startActivityForResult(intent, 5);
    }

    /**
     * Appends the add placeholder. Its image is a resource id written as a decimal string, and an
     * int never exceeds 11 characters, so doCheckData's under-20 rule always strips it.
     */
    private void setViewInfo() {
        UserPhotoSecretEntity.DataBean dataBean = new UserPhotoSecretEntity.DataBean();
        dataBean.setImage(String.valueOf(R.drawable.add_image));
        dataBean.setAdd(true);
        userPhotoSecretList.add(dataBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera: the file path is resolved from imgUri and then written, with the argument 800,
        // into a new temp jpg kept in pictureFile. The price screen opens only if a path was
        // found, and any exception shows the take-photo failure toast.
        if (requestCode == 4 && resultCode == RESULT_OK) { //打开相机
            try {
                String path = getRealFilePath(imgUri);
                pictureFile = BitMapUtil.bitMap2NewFile(path, System.currentTimeMillis() + "_temp.jpg", 800);
                if (!TextUtils.isEmpty(path)) {
                    SetSecretPicturePriceActivity.startActivity(SecretPictureActivity.this);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(getString(R.string.take_photo_failure));
            }
        } else if (requestCode == 5 && resultCode == RESULT_OK) { //从相册中选图片
            // Gallery: the picked URI string goes to ImageCompressor with 800, 800 and 100, and
            // the result arrives in onCompressEnd. A null intent does nothing, and an exception is
            // only printed.
            if (null != data) {
                try {
                    ImageCompressor.getInstance(SecretPictureActivity.this)
                            .withListener(this)
                            .starCompress(data.getData().toString(), 800, 800, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // A successful crop stores its output URI and opens the price screen.
            resultUri = UCrop.getOutput(data); //获取截图后的图片Uri
            SetSecretPicturePriceActivity.startActivity(SecretPictureActivity.this);
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
            // A crop error's message is both shown and logged.
            final Throwable cropError = UCrop.getError(data); //错误返回
            ToastUtil.showToast(cropError.getMessage());
            DebugLog.e("cropError", cropError.getMessage());
        }
    }

    /**
     * Turns a URI into a filesystem path. A null URI gives null, and no scheme or the file scheme
     * gives the URI's path. The content scheme reads the DATA column of the first row, giving null
     * when there is no cursor, no row or no such column. Any other scheme gives null.
     */
    public String getRealFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Runs only when a compressed file is pending; otherwise the price event is dropped.
     */
    private void doSetDataAdapter(SecretPictureEvent event) { //隐秘照的图片以及输入的价格
        if (pictureFile != null) {
            upLoadPhoto(pictureFile, event);
        }
    }

    /**
     * Removes every entry whose image string is shorter than 20 characters, which catches the
     * placeholder added by setViewInfo. It uses the iterator's remove so the list can shrink
     * during the loop.
     */
    private void doCheckData() { //检查存疑数据
        Iterator<UserPhotoSecretEntity.DataBean> iterator = userPhotoSecretList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getImage().length() < 20) {
                iterator.remove();
            }
        }
    }

    /**
     * Delivered on the main thread. Each event posted by the upload button of
     * SetSecretPicturePriceActivity starts one upload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SecretPictureEvent event) {
        doSetDataAdapter(event);
    }

    private void initView() {
        setTitle(R.string.secret_picture, false, true);
        recyclerView = findViewById(R.id.secret_picture_recy);
    }

    /**
     * Second step after the upload: sends the free flag and price for the uploaded photo's id with
     * a PUT. A price of 0 forces free, so an event with free=false and price=0 is sent as
     * free=true and price=0. On success the placeholder is stripped and the whole list is
     * reloaded, which appends a new placeholder if there are still fewer than 8 photos.
     */
    private void doSecretPhoto(final UploadPhotoEntity.DataBean imgAddress, SecretPictureEvent event) {
        boolean isFree = event.isFree();
        int secretPhotoPrice = event.getSecretPhotoPrice();
        if (secretPhotoPrice == 0) {
            isFree = true;
        }
        RequestParam requestParam = new RequestParam(HttpAPI.doSecretPhoto(imgAddress.getId()));
        requestParam.put("free", isFree);
        requestParam.put("secretPhotoPrice", secretPhotoPrice);
        HttpSender.enqueuePut(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data) {
                // Responses arriving after the activity starts finishing are ignored, so a closing
                // screen is not touched; the other callbacks below share this guard.
                if (isFinishing()) {
                    return;
                }
                if (data.getCode() == Code.OK) {
                    doCheckData();
                    getSecretPhoto();
                } else {
                    ToastUtil.showToast(data.getMsg());
                }
            }
        });
    }

    /**
     * First step: posts the file. On success, the returned data with the new id is kept in
     * dataBean and passed on to doSecretPhoto together with the same event.
     */
    private void upLoadPhoto(File file, SecretPictureEvent secretPictureEvent) {
        RequestParam requestParam = new RequestParam(HttpAPI.upLoadPhoto());
        HttpSender.enqueuePostUpLoadPhoto(requestParam, file, new JsonCallback<UploadPhotoEntity>() {
            @Override
            public void onSuccess(UploadPhotoEntity data) {
                if (isFinishing()) {
                    return;
                }
                if (data.getCode() == Code.OK) {
                    dataBean = data.getData();
                    doSecretPhoto(dataBean, secretPictureEvent);
                } else {
                    ToastUtil.showToast(data.getMsg());
                }
            }
        });
    }


    /**
     * Loads all secret photos. On success, each row is marked as not-add and its image is copied
     * from imgAddress. The placeholder is appended when fewer than 8 came back, so 7 rows become 8
     * items while 8 rows stay 8.
     */
    private void getSecretPhoto() {
        RequestParam requestParam = new RequestParam(HttpAPI.getSecretPhoto());
        HttpSender.enqueueGet(requestParam, new JsonCallback<UserPhotoSecretEntity>() {
            @Override
            public void onSuccess(UserPhotoSecretEntity data) {
                if (isFinishing()) {
                    return;
                }
                if (data.getCode() == Code.OK) {
                    userPhotoSecretList.clear();
                    // The server's list object replaces the field; the clear above only empties
                    // the previous list.
                    userPhotoSecretList = (ArrayList<UserPhotoSecretEntity.DataBean>) data.getData();
                    for (UserPhotoSecretEntity.DataBean bean : userPhotoSecretList) {
                        bean.setAdd(false);
                        bean.setImage(bean.getImgAddress());
                    }
                    if (userPhotoSecretList.size() < 8) { //小于8，添加按钮
                        setViewInfo();
                    }
                    adapter.setDatas(userPhotoSecretList);
                } else {
                    ToastUtil.showToast(data.getMsg());
                }
            }
        });

    }

    /**
     * Deletes by id. On success, the placeholder is stripped, the row is removed from the list by
     * equals, and the adapter is told about that item.
     */
    private void doDeletePhoto(final UserPhotoSecretEntity.DataBean data) {
        RequestParam requestParam = new RequestParam(HttpAPI.doDeletePhoto(data.getId()));
        HttpSender.enqueueDeleteForm(requestParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity data1) {
                if (isFinishing()) {
                    return;
                }
                if (data1.getCode() == Code.OK) {
                    doCheckData();
                    userPhotoSecretList.remove(data);
                    adapter.notifyItemRemoved(data);
                } else {
                    ToastUtil.showToast(data1.getMsg());
                }
            }
        });
    }

    /**
     * End of the gallery path. On failure nothing happens; otherwise the output path becomes
     * pictureFile and the price screen opens. A null output path throws inside new File and is
     * only printed.
     */
    @Override
    public void onCompressEnd(ImageCompressor.CompressResult compressResult) {
        if (compressResult.getStatus() == ImageCompressor.COMPRESS_FAIL) {
            return;
        }
        try {
            pictureFile = new File(compressResult.getOutPath());
            if (pictureFile != null) {
                SetSecretPicturePriceActivity.startActivity(SecretPictureActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompressStart() {

    }
}
