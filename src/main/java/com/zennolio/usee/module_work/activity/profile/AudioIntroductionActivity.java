/*
 * Lets the user record, play back, upload and delete a short voice introduction on their profile.
 * On create, getVoiceInfo fetches the stored voice and fills audio_url and record_time. The record
 * view's confirm callback sends the recorded file through uploadAudio, then addUserAudio posts the
 * uploaded URL and length, and only on an OK reply copies them into those two fields. Cancel calls
 * delVoiceInfo, which clears both fields. The play button toggles on isPlaying, and the shared
 * AudioHelper player's callbacks reset that flag. The EventBus handler at the end requests audio
 * and storage permissions and posts a success event when they are granted.
 */
package com.zennolio.usee.module_work.activity.profile;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixderen.module.lib.base.BaseActivity;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.ApplyAudioPermession;
import com.zennolio.usee.module_work.Event.ApplyAudioPermessionSuccess;
import com.zennolio.usee.module_work.GsonEntity.AudioEntity;
import com.zennolio.usee.module_work.GsonEntity.UploadVideoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.activity.BranchBaseActivity;
import com.zennolio.usee.module_work.dialog.AudioRecordDialog;
import com.zennolio.usee.module_work.entity.BaseStringResult;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.widget.AudioRecordView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音介绍
 */

public class AudioIntroductionActivity extends BranchBaseActivity {

    /**
     * Recording limits handed to the record view in onCreate; the notEnough toast names the same
     * 5–20 range.
     */
    private int MAX_TIME = 20;  // 最大时间
    private int MIN_TIME = 5; // 最小时间
    private static final String TAG = "AudioIntroductionActivity";

    @BindView(R.id.audioRecord)
    AudioRecordView audioRecord;
    /**
     * Empty means no voice is saved, and the play button then does nothing. getVoiceInfo and
     * addUserAudio set it, and delVoiceInfo resets it to "".
     */
    private String audio_url="";   //音频url
    /**
     * Length shown through getAudioLen; it comes from the server's getTimeLength on load, or from
     * the recorder's own value after a successful upload.
     */
    private long record_time=0;    //时间
    /**
     * Screen-side play flag, kept apart from AudioHelper.isPlaying(). playAudio sets it, and a
     * finish, a play error or a stop click clears it.
     */
    private boolean isPlaying=false;


    public static void startActivity(Context context) {
        Intent starter = new Intent(context, AudioIntroductionActivity.class);
        context.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_introduction);
        ButterKnife.bind(this);
        setTitle(R.string.audio_introduction, false, true);
        // The record area is shown before the server reply arrives; getVoiceInfo later restyles it
        // to match the stored state.
        audioRecord.getLlRecordShow().setVisibility(View.VISIBLE);
        audioRecord.setMaxRecordTime(MAX_TIME);
        audioRecord.setMinRecordTime(MIN_TIME);
        getVoiceInfo();

        audioRecord.setonConfirmListener(new AudioRecordView.onConfirmListener() {
            @Override
            public void onConfirm(String file_path ,long record_time) {
                // The record_time parameter shadows the field, so the field and the shown length
                // only change once addUserAudio gets an OK reply, not when the recording is
                // confirmed.
                audioRecord.getLlRecordShow().setVisibility(View.VISIBLE);
                audioRecord.getLlRecordOperate().setVisibility(View.VISIBLE);
                 audioRecord.resetAudio();
                uploadAudio(file_path,record_time);

            }

            @Override
            public void notEnough() {
                ToastUtil.showToast(R.string.please_upload_audio_5_20);
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onCancel() {
                // Cancelling removes the saved voice on the server; the local state is cleared
                // only if the delete returns OK.
                audioRecord.getLlRecordShow().setVisibility(View.VISIBLE);
                delVoiceInfo();
            }

            @Override
            public void onStartRecord() {

            }
        });



        // 播放或者停止播放
        audioRecord.getImgAudioPlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a URL there is nothing to play.
                if (TextUtils.isEmpty(audio_url)){
                    return;
                }

                if (isPlaying){
                    // The local flag can still be true after the player has stopped, so the player
                    // is asked before stopping it.
                    if (AudioHelper.getInstance().isPlaying()) {
                        AudioHelper.getInstance().stopPlayer();
                    }
                    isPlaying=false;
                }else {
                    playAudio(audio_url);
                }

            }
        });
    }

    /**
     * Sets the flag before playback starts. Paths beginning with "http" stream through
     * playAudioformNet, and anything else is played as a local path. The callback registered
     * afterwards switches the play icon between its playing and idle drawables and rewrites the
     * time label.
     */
    private void playAudio(String url) {
        isPlaying=true;
        if (url.startsWith("http")) {
            AudioHelper.getInstance().playAudioformNet(this, url, true);
        } else {
            AudioHelper.getInstance().playAudio(url, true);
        }

        AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
            @Override
            public void onStart() {
                // 开始
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long_playing, audioRecord.getImgAudioPlay());
            }

            @Override
            public void onFinish(boolean isAllEnd) {
                isPlaying=false;
                // On finish the label shows the full length again, and the idle icon is restored.
                audioRecord.getTvTime1().setText(getAudioLen(record_time));
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, audioRecord.getImgAudioPlay());
            }

            @Override
            public void onProgress(final int current, final int max) {
                // The label update is posted with runOnUiThread, so the callback may come from any
                // thread. It writes the total length, not the position given by current/max.
                AudioIntroductionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        audioRecord.getTvTime1().setText(getAudioLen(record_time));
                    }
                });
            }

            @Override
            public void onPlayError(String code) {
                isPlaying=false;
                        // 播放错误
                ToastUtil.showToast("播放错误");
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, audioRecord.getImgAudioPlay());
            }
        });
    }

    /**
     * Sends a DELETE form to the same endpoint getVoiceInfo reads. Only an OK code changes
     * anything: gray background, time and close icon hidden, URL emptied and length zeroed, so the
     * play button becomes a no-op.
     */
    private void delVoiceInfo() {
        RequestParam param = new RequestParam(HttpAPI.getUserVoice());
        HttpSender.enqueueDeleteForm(param, new JsonCallback<BaseStringResult>() {
            @Override
            public void onSuccess(BaseStringResult temp) {
                if (temp.getCode() == Code.OK) {
                    ToastUtil.showToast("删除成功");
                    audioRecord.getLlRecordShow().setBackgroundResource(R.drawable.bg_round_gray_gradient_17);
                    audioRecord.getTvTime1().setVisibility(View.GONE);
                    audioRecord.getImgClose().setVisibility(View.GONE);
                    audio_url="";
                    record_time=0;
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.showToast(R.string.tips_data_error);
            }
        });

    }

    /**
     * GET of the stored voice. A null or empty URL puts the view into the gray empty state.
     * Otherwise record_time takes the server's length and the label shows it.
     */
    private void getVoiceInfo(){
        RequestParam param = new RequestParam(HttpAPI.getUserVoice());
        HttpSender.enqueueGet(param, new JsonCallback<AudioEntity>() {
            @Override
            public void onSuccess(AudioEntity temp) {
                if (temp.getCode() == Code.OK) {
                    audio_url=temp.getData().getVoiceUrl();
                    // getData() is dereferenced without a check, so an OK reply must carry a data
                    // object.
                    if (audio_url==null || audio_url.length()<=0){
                        // 重置
                        audioRecord.getLlRecordShow().setBackgroundResource(R.drawable.bg_round_gray_gradient_17);
                        audioRecord.getTvTime1().setVisibility(View.GONE);
                        audioRecord.getImgClose().setVisibility(View.GONE);
                    }else{
                        record_time=temp.getData().getTimeLength();
                        audioRecord.getTvTime1().setText(getAudioLen(record_time));
                    }

                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.showToast(R.string.tips_data_error);
            }
        });

    }


    /**
     * Stops any playback first, then requests storage and record-audio permissions. On grant it
     * opens the record dialog; on denial a tips dialog lists the denied permissions.
     */
    void toRecord() {
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
        // 申请录音权限以及录音功能
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
              new AudioRecordDialog(AudioIntroductionActivity.this).show();
            }

            @Override
            public void onDenied(List<String> list) {  //如果拒绝了权限
                showTipsDialog(list2String(list));
            }
        },
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
    }


    /**
     * An empty path returns at once. A successful upload passes the hosted URL, together with the
     * recorder's length, to addUserAudio. Progress and upload failure are ignored, so a failed
     * upload changes nothing on screen.
     */
    private void uploadAudio(String file_path, long record_time) {
        if (TextUtils.isEmpty(file_path)) {
            return;
        } else {
            QiNiuUploadUtil uploadUtil = new QiNiuUploadUtil(this, false);
            uploadUtil.uploadAudio(file_path);
            uploadUtil.setOnUploadListener(new QiNiuUploadUtil.UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    addUserAudio(url,record_time);

                }

                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onUploadFail(String reason) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // AudioHelper is a shared singleton, so its playback is stopped here or it would outlive
        // this screen.
        if (AudioHelper.getInstance().isPlaying()) {
            AudioHelper.getInstance().stopPlayer();
        }
    }

    /**
     * Values under 1000 are printed unchanged; larger ones are divided by 1000 and rounded half
     * up. For example, 800 gives "800″", 12400 gives "12″" and 12500 gives "13″".
     */
    private String getAudioLen(long record_time) {
        if (record_time < 1000) {
            return record_time + "″";
        } else {
            return Math.round(record_time / 1000f) + "″";
        }
    }


    //添加用户语音接口
    private void addUserAudio(final String voiceUrl,final long recordTime) {
        RequestParam param = new RequestParam(HttpAPI.addUserAudio());
        // The server gets the length divided by 1000 and rounded, so 7600 is sent as 8.
        param.put("timeLength", Math.round(recordTime / 1000f));
        param.put("voiceUrl",voiceUrl );
        HttpSender.enqueuePost(param, new JsonCallback<UploadVideoEntity>() {
            @Override
            public void onSuccess(UploadVideoEntity temp) {
                if (temp.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.success);
                    // Stores the raw recorder length, not the rounded value sent above;
                    // getAudioLen then divides it for display. The green background, time and
                    // close icon mark the saved state.
                    audio_url=voiceUrl;
                    record_time=recordTime;
                    audioRecord.getLlRecordShow().setBackgroundResource(R.drawable.bg_round_green_17);
                    audioRecord.getTvTime1().setVisibility(View.VISIBLE);
                    audioRecord.getImgClose().setVisibility(View.VISIBLE);
                    audioRecord.getTvTime1().setText(getAudioLen(record_time));
                } else {
                    // A non-OK reply shows the server's message and leaves the previous state as
                    // it is.
                    ToastUtil.showToast(temp.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                ToastUtil.showToast(R.string.tips_data_error);
            }
        });
    }

    /**
     * 申请音频权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyAudioPermession permessionAudioInform) {
        // Runs on the main thread and requests the same three permissions in a different order. A
        // grant is announced to other subscribers by posting ApplyAudioPermessionSuccess; a denial
        // shows the tips dialog.
        OnRequestPermission(new BaseActivity.onPermissionCallbackListener() {
            @Override
            public void onGranted() {
                DebugLog.d(TAG, "onGranted: 获取了权限");
                EventBus.getDefault().post(new ApplyAudioPermessionSuccess());
            }

            @Override
            public void onDenied(List<String> list) {
                DebugLog.d(TAG, "onGranted: 拒絕了權限");
                showTipsDialog(list2String(list));
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
