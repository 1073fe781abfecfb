/*
 * Shows the user's own videos in a two-column grid and lets them upload a new one, delete selected
 * ones, or ask for one to become the cover. An upload runs as a chain of steps. The grid's add
 * item opens a confirm dialog, which fetches a Qiniu token and then asks for permissions. The
 * video picker comes next, then the price screen (request 200). The Qiniu upload follows, and then
 * addUserVideo sends the video's details to the backend and getUserVideo reloads the list. Each
 * step stores what a later step reads (data, qiNiuData, secretPictureEvent, videoItem), so the
 * steps must run in this order. dataList feeds the grid with the placeholder first, while
 * myVideoList holds only server videos.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.zennolio.usee.module_common.kprogress.KProgressHUD;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.GsonEntity.BaseEntity;
import com.zennolio.usee.module_work.GsonEntity.MyVideoEntity;
import com.zennolio.usee.module_work.GsonEntity.QiNiuTokenEntity;
import com.zennolio.usee.module_work.GsonEntity.SetVideoCoverEntity;
import com.zennolio.usee.module_work.GsonEntity.UploadVideoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.R2;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.activity.videoplay.MyVideoPlayActivity;
import com.zennolio.usee.module_work.adapter.MyVideoAdapter;
import com.zennolio.usee.module_work.dialog.DialogUploadOrSetVideoCover;
import com.zennolio.usee.module_work.dialog.DialogUploadVideo;
import com.zennolio.usee.module_work.entity.SecretPrice;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.RecyclerViewNoBugGridLayoutManager;
import com.zennolio.usee.module_work.utils.Utility;
import com.zennolio.usee.module_work.videopick.VideoGridActivity;
import com.zennolio.usee.module_work.videopick.VideoItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Registered in initQiNiu as the uploader's result and progress listener; UI work inside these
 * callbacks is posted through runOnUiThread.
 */
public class MyVideoActivity extends BranchBaseActivity implements PLUploadResultListener, PLUploadProgressListener {

    /**
     * These four layouts are assigned by MyVideoActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R2.id.ll_set_video_cover)         //设置视频封面
            LinearLayout llSetVideoCover;
    @BindView(R2.id.ll_delete)
    LinearLayout llDelete;                    //删除
    @BindView(R2.id.ll_cancle)
    LinearLayout llCancle;                    //取消
    @BindView(R2.id.ll_type)
    LinearLayout llType;                        //选择类别
    private TextView delete_text;
    private RecyclerView recyclerView;          //展现视频
    private TextView titleRightBtn;
    private MyVideoAdapter adapter;
    /**
     * Backing list of the grid: the "add video" placeholder from setViewInfo sits at index 0,
     * followed by the server videos.
     */
    private ArrayList<MyVideoEntity.DataBean> dataList = new ArrayList<>();
    private String TAG = "MyVideoActivity";
    private PLShortVideoUploader mVideoUploadManager;   //七牛对视频的操作
    private KProgressHUD hud;                           //进度条
    /**
     * Upload token from getQiNiuToken; it must be set before doSetDataAdapter passes it to
     * startUpload.
     */
    private String qiNiuData;       //七牛上传视频需要
    /**
     * Result of the price screen (request 200), read by addUserVideo after the upload succeeds.
     */
    private SecretPrice secretPictureEvent;     //设置隐私视频需要的隐私价格
    /**
     * Picker result kept from the first onActivityResult, because doSetDataAdapter runs only after
     * the second result arrives from the price screen.
     */
    private Intent data;
    private VideoItem videoItem;
    /**
     * Items the adapter reports as checked in edit mode; used by both the delete action and the
     * cover action.
     */
    private List<MyVideoEntity.DataBean> deleteList = new ArrayList<>();
    /**
     * Server videos without the placeholder; this is the list handed to the player.
     */
    private List<MyVideoEntity.DataBean> myVideoList = new ArrayList<>();

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyVideoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        ButterKnife.bind(this);
        // initView must run before initAdapter, which attaches to recyclerView; setViewInfo puts
        // the placeholder in before the server list arrives.
        initView();
        initHud();
        initAdapter();
        setViewInfo();
        getUserVideo();
        initListener();
        // The hud's cancel listener calls mVideoUploadManager, so a cancel is only handled once
        // this has run.
        initQiNiu();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * The ring has a maximum of 100, matching the percent * 100 scaling in onUploadProgress;
     * cancelling aborts the running upload and closes the ring.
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
        hud.setMaxProgress(100);
    }

    /**
     * 初始化七牛视频上传
     */

    private void initQiNiu() {
        PLUploadSetting setting = new PLUploadSetting();
        // Default upload settings; this activity receives both result and progress callbacks.
        mVideoUploadManager = new PLShortVideoUploader(this, setting);
        mVideoUploadManager.setUploadResultListener(this);
        mVideoUploadManager.setUploadProgressListener(this);
    }




    /**
     * Stores the token, then asks for CAMERA and RECORD_AUDIO; the picker opens only if both are
     * granted, and otherwise a dialog lists the denied ones.
     */
    private void getQiNiuTokenSuccess(QiNiuTokenEntity qiNiuTokenEntity) {
        qiNiuData = qiNiuTokenEntity.getData();

        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                VideoGridActivity.startActivity(MyVideoActivity.this,0,3);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                showTipsDialog(list2String(deniedPermissions));
            }

        }, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO);

    }


    /**
     * 获取七牛token
     */

    private void getQiNiuToken() {
        // Responses that arrive after the activity is finishing are dropped, and a non-OK code
        // ends the chain silently.
        RequestParam param = new RequestParam(HttpAPI.getQiNiuToken());
        HttpSender.enqueueGet(param, new JsonCallback<QiNiuTokenEntity>() {
            @Override
            public void onSuccess(QiNiuTokenEntity qiNiuTokenEntity) {
                if (isFinishing()) {
                    return;
                }
                if (qiNiuTokenEntity.getCode() == Code.OK) {
                    getQiNiuTokenSuccess(qiNiuTokenEntity);
                }
            }


        });
    }



    /**
     * Builds the placeholder item, whose image is a drawable resource id held as a string and
     * whose add flag is true; getUserVideo calls this right after clearing, so the placeholder
     * stays first.
     */
    private void setViewInfo() {
        MyVideoEntity.DataBean test = new MyVideoEntity.DataBean();
        test.setImage(String.valueOf(R.drawable.add_video));
        test.setAdd(true);
        dataList.add(test);
    }


    /**
     * 函数回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // First result comes from the picker: its intent is kept in the field, and the price
        // screen opens with request code 200.
        if (requestCode == VideoGridActivity.REQUEST_CODE_VIDEO && resultCode == RESULT_OK){
            this.data = data;
            if (data != null) {
                //设置私密视频价格，然后进行后续操作
                SetSecretVideoPriceActivity.startActivity(this,200);
            }
        } else if(requestCode == 200 && resultCode == RESULT_OK){
            secretPictureEvent = (SecretPrice) data.getSerializableExtra("secretPrice");
            doSetDataAdapter();
        }
    }

    /**
     * The object key is "short_video_" plus a 14-digit yyyyMMddHHmmss timestamp plus ".mp4".
     * Progress is reset to 0 before the ring is shown so that an earlier upload's value is not
     * displayed.
     */
    private void doSetDataAdapter(){
        videoItem = (VideoItem) data.getSerializableExtra(VideoGridActivity.EXTRA_RESULT_ITEMS);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileNameType = "short_video_";
        String date = format.format(new Date());
        String fileName = fileNameType + date + ".mp4";
        hud.setProgress(0);
        hud.show();
        // Back-press cancel is turned off for the duration of the upload; onUploadVideoFailed
        // turns it back on.
        hud.setCancellable(false);
        mVideoUploadManager.startUpload(videoItem.path, fileName, qiNiuData);

    }

    /**
     * 初始化标题
     */
    private void initView() {
        setTitle(R.string.my_video, 0, false);
        titleRightBtn = (TextView) findViewById(R.id.title_right_btn);
        // The activity itself is the right button's click listener; the click ends up in
        // clickRight.
        titleRightBtn.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.video_recy);
        delete_text = (TextView) findViewById(R.id.delete_text);                // 删除文字


    }

    private void initListener(){
        delete_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }



    @Override
    public void clickRight() {
        super.clickRight();
        // The button text doubles as the mode flag: "edit" switches to selection mode with
        // checkboxes, and "cancel" leaves it again.
        if (titleRightBtn.getText().equals(getString(R.string.edit_))) {
            titleRightBtn.setText(getString(R.string.do_cancel));
            adapter.setShowCheck(true,dataList);
        } else if (titleRightBtn.getText().equals(getString(R.string.do_cancel))) {
            Cancle();
        }
    }

    /**
     * Leaves selection mode: the button text goes back to "edit" and the adapter hides the
     * checkboxes.
     */
    private void Cancle() {
        titleRightBtn.setText(getString(R.string.edit_));
        adapter.setShowCheck(false,dataList);
    }

    private void setVideoCover() {
        // Acts only when exactly one item is selected; with zero or several items nothing happens.
        // If that item is already the cover, the waiting toast shows and no request is sent.
        if (deleteList != null && deleteList.size() > 0 && deleteList.size() <= 1) {
            int videoId = deleteList.get(0).getId();
            if (deleteList.get(0).isCover()) {
                ToastUtil.showToast(getResources().getString(R.string.set_video_cover_waiting));
                Cancle();
                return;
            } else {
                RequestParam requestParam = new RequestParam(HttpAPI.setVideoCover(String.valueOf(videoId)));
                HttpSender.enqueuePost(requestParam, new JsonCallback<SetVideoCoverEntity>() {
                    @Override
                    public void onSuccess(SetVideoCoverEntity setVideoCoverEntity) {
                        if (MyVideoActivity.this.isFinishing()) {
                            return;
                        }
                        // On success the list is reloaded so the new cover state appears, and edit
                        // mode is closed.
                        if (setVideoCoverEntity.getCode() == Code.OK) {
                            ToastUtil.showToast(MyVideoActivity.this.getResources().getString(R.string.set_video_cover_waiting));
                            getUserVideo();
                            Cancle();
                        } else {
                            Cancle();
                            ToastUtil.showToast(setVideoCoverEntity.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // The error toast is shown before the finishing check, so it can still
                        // appear while the activity is closing.
                        ToastUtil.showToast(msg);
                        if (MyVideoActivity.this.isFinishing()) {
                            return;
                        }
                        Cancle();
                    }
                });
            }
        }
    }


    /**
     * 初始化操作
     */
    private void initAdapter() {
        // The grid has two columns laid out vertically. Even positions form the left column and
        // get 5dp left and top offsets. Odd positions form the right column and get 3dp left, 5dp
        // top and 5dp right. For example, position 3 lands in the right column.
        final GridLayoutManager mLayoutManager = new RecyclerViewNoBugGridLayoutManager(this, 2);
        mLayoutManager.setSpanCount(2);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                if (position % 2 == 0) {
                    outRect.set(Utility.dip2px(MyVideoActivity.this, 5), Utility.dip2px(MyVideoActivity.this, 5), 0, 0);
                } else if (position % 2 == 1) {
                    outRect.set(Utility.dip2px(MyVideoActivity.this, 3), Utility.dip2px(MyVideoActivity.this, 5), Utility.dip2px(MyVideoActivity.this, 5), 0);
                }
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);
        adapter = new MyVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        // The placeholder tile starts an upload; a delete request delivers the checked items,
        // which are stored before the action dialog opens.
        adapter.setOnUploadVideoListener(new MyVideoAdapter.onUploadVideoListener() {

            // 监听上传视频
            @Override
            public void onUploadVideo() {
                doUploadVideo();
            }


            @Override
            public void onDeleteVideo(List<MyVideoEntity.DataBean> videoList) {
                //删除视频
                deleteList = videoList;
                showDialog();

            }
        });
        adapter.setLookClickListener(new MyVideoAdapter.onLookClickListener() {
            @Override
            public void onLookClick(int position) {
                //去掉"添加视频"占位项
                for (int i = 0; i < myVideoList.size(); i++) {
                    if (myVideoList.get(i).isAdd()) {
                        myVideoList.remove(i);
                    }
                }
                // Grid positions count the placeholder at 0, so position - 1 gives the index in
                // myVideoList: tapping position 1 opens video 0.
                MyVideoPlayActivity.startActivity(MyVideoActivity.this, position - 1, myVideoList);
            }

            // 监听上传视频
            @Override
            public void onUploadVideo() {
                doUploadVideo();
            }
        });
    }

    /**
     * Offers three actions on deleteList: delete it, make it the cover, or cancel edit mode.
     */
    private void showDialog() {

        DialogUploadOrSetVideoCover dialog = new DialogUploadOrSetVideoCover(this);
        dialog.show();
        dialog.setOnUploadVideoListener(new DialogUploadOrSetVideoCover.onUploadVideoListener() {
            @Override
            public void onDeleteVideo() {
                doDeleteUserVideo(deleteList);
            }

            @Override
            public void onSetVideoCover() {
                setVideoCover();
            }

            @Override
            public void onCancle() {
                Cancle();
            }
        });



    }


    /**
     * 上传视频
     */
    private void doUploadVideo() {
        // Edit mode is left and the delete text hidden before the confirm dialog; confirming
        // fetches the token, which starts the rest of the chain.
        Cancle();
        delete_text.setVisibility(View.GONE);
            DialogUploadVideo dialog = new DialogUploadVideo(this);
            dialog.show();

            dialog.setOnUploadVideoListener(new DialogUploadVideo.onUploadVideoListener() {
                @Override
                public void onUploadVideo() {
                    getQiNiuToken();
                }
            });


    }



    /**
     * 七牛上传实现接口
     */

    @Override
    public void onUploadProgress(String key, final double percent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // percent is scaled to the ring's 0–100 range, so 0.42 becomes 42.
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
            // The backend URL comes from the "fileUrl" key; the success toast shows even when no
            // response body arrived.
            String fileUrl = data.optString("fileUrl");
            DebugLog.e(TAG, "video:" + fileUrl);
            addUserVideo(fileUrl);
        }
        ToastUtil.showToast(getString(R.string.success));
            }
        });
    }


    @Override
    public void onUploadVideoFailed(int code, final String error) {
        // Re-enables cancel, which doSetDataAdapter turned off, so the ring is back in its default
        // state for the next upload.
        hud.setCancellable(true);

        hud.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The "cancelled by user" error string is matched so that no failure toast appears
                // for that case.
                if (!("cancelled by user".equals(error))) {
                    ToastUtil.showToast(getString(R.string.wjs_no));
                }

            }
        });

    }



    /**
     * 获取用户视频信息
     */
    private void getUserVideo() {
        RequestParam requestParam = new RequestParam(HttpAPI.getUserVideo());
        HttpSender.enqueueGet(requestParam, new JsonCallback<MyVideoEntity>() {

            @Override
            public void onSuccess(MyVideoEntity myVideoEntity) {
                if (MyVideoActivity.this.isFinishing()) {
                    return;
                }
                if (myVideoEntity.getCode() == Code.OK) {
                    // On success the list is rebuilt from scratch: both lists are cleared, the
                    // placeholder is re-added, and myVideoList is replaced by the server list.
                    // Each video's add flag is set to false, and the videos are appended after the
                    // placeholder before dataList goes to the adapter.
                    myVideoList.clear();
                    dataList.clear();
                    setViewInfo();
                    myVideoList = myVideoEntity.getData();
                    setTopRightShowGone();
                    for (MyVideoEntity.DataBean bean : myVideoList) {
                        bean.setAdd(false);
                    }
                    dataList.addAll(myVideoList);
                    adapter.setDatas(dataList);
                } else {
                    ToastUtil.showToast(myVideoEntity.getMsg());
                }
            }
        });
    }

    /**
     * 有视频时显示标题栏右侧的编辑按钮，否则隐藏
     */
    private void setTopRightShowGone() {
        // The button shows "edit" when at least one video exists and is hidden otherwise; this
        // also resets the button out of cancel mode after a reload.
        if (myVideoList != null && myVideoList.size() > 0 ) {
            titleRightBtn.setVisibility(View.VISIBLE);
            titleRightBtn.setText(getResources().getString(R.string.edit_));

        } else {
            titleRightBtn.setVisibility(View.GONE);

        }
    }


    /**
     * 传递视频信息到后台
     *
     * @param videoUrl
     */
    private void addUserVideo(String videoUrl) {

        boolean isFree = secretPictureEvent.isFree();
        String videoName = videoItem.getName();
        int price = secretPictureEvent.getSecretPhotoPrice();
        // A price of 0 forces free to true whatever the price screen said: price 0 with isFree
        // false is sent as free true.
        if (price == 0) {
            isFree = true;
        }
        long timeLong = videoItem.getTimeLong();

        RequestParam saveParams = new RequestParam(HttpAPI.addUserVideo());
        saveParams.put("free", isFree);
        saveParams.put("name", videoName);
        saveParams.put("price", price);
        // The length is divided by 1000 with integer division, so 65400 is sent as 65.
        saveParams.put("timeLength", timeLong / 1000);
        saveParams.put("videoUrl", videoUrl);
        HttpSender.enqueuePost(saveParams, new JsonCallback<UploadVideoEntity>() {
            @Override
            public void onSuccess(UploadVideoEntity uploadVideoEntity) {
                if (isFinishing()) {
                    return;
                }
                if (uploadVideoEntity.getCode() == Code.OK) {
                    uploadVideoEntity.getData();
                    // Reloads the list so the new video and the placeholder appear in the grid.
                    getUserVideo();
                } else {
                    ToastUtil.showToast(uploadVideoEntity.getMsg());
                }
            }
        });
    }

    /**
     * 删除视频
     */
    private void doDeleteUserVideo(List<MyVideoEntity.DataBean> videoList) {
        String ids = "";
        for (MyVideoEntity.DataBean dataBean : videoList) {
            // Each id gets a leading comma and replaceFirst drops the first one: ids 7 and 12 give
            // ",7,12" and then "7,12"; an empty list stays "".
            ids = ids + "," + dataBean.getId();
        }
        String idsParam = ids.replaceFirst(",", "");
        RequestParam deleteUserVideoParam = new RequestParam(HttpAPI.doDeleteUserVideo(idsParam));
        HttpSender.enqueueDeleteForm(deleteUserVideoParam, new JsonCallback<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                if (MyVideoActivity.this.isFinishing()) {
                    return;
                }
                if (baseEntity.getCode() == Code.OK) {
                    ToastUtil.showToast(getResources().getString(R.string.delete_success));
                    // Loops over the field deleteList, which showDialog passed in as videoList;
                    // items are removed locally from both lists and the list is not reloaded.
                    for (MyVideoEntity.DataBean dataBean : deleteList) {
                        dataList.remove(dataBean);
                        myVideoList.remove(dataBean);
                        adapter.notifyItemRemoved(dataBean);
                    }
                } else {
                    ToastUtil.showToast(baseEntity.getMsg());
                }
            }
        });
    }
}
