/*
 * Dialog that records a short AAC voice clip, lets the user replay it, and on confirm uploads the
 * file and registers it with the server. A single record_status field drives a cycle on the status
 * image: idle, recording, recorded, playing, paused and play-complete, with each tap choosing the
 * next action. AudioRecorder and AudioHelper callbacks update the CircleProgress in whole seconds
 * and also change record_status, so taps and callbacks share that state. Uploading goes through
 * QiNiuUploadUtil first; the returned URL is then posted to the addUserAudio endpoint, and success
 * is announced with an AudioUploadEvent on EventBus.
 */
package com.zennolio.usee.module_work.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.module.lib.dialog.MyBaseDialog;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.ToastUtil;
import com.network.http.RequestParam;
import com.zennolio.usee.module_common.net.Code;
import com.zennolio.usee.module_common.net.HttpSender;
import com.zennolio.usee.module_common.net.JsonCallback;
import com.zennolio.usee.module_work.Event.AudioUploadEvent;
import com.zennolio.usee.module_work.GsonEntity.UploadVideoEntity;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.audio.IAudioRecordCallback;
import com.zennolio.usee.module_work.chat.audio.RecordType;
import com.zennolio.usee.module_work.global.HttpAPI;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.utils.audio.AudioRecorder;
import com.zennolio.usee.module_work.utils.takephoto.FileTool;
import com.zennolio.usee.module_work.widget.CircleProgress;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * @describtion 录制语音对话
 */

public class AudioRecordDialog extends MyBaseDialog implements View.OnClickListener {
    /**
     * File of the current recording; a new path is taken for each recording, and the file is
     * deleted on reset, close or re-record.
     */
    private String audioPath = "";
    /**
     * Length of the finished recording in whole seconds; sent as timeLength and used to restore
     * the progress ring after playback.
     */
    private int record_time = 0;
    private int MAX_RECORD_TIME = 20;//最大录制时长 单位：S
    /**
     * Holds one of the STATUS_ values below; handlerRecord reads it to choose what a tap on the
     * status image does.
     */
    private int record_status = STATUS_STOP;//录制状态
    public static final int STATUS_STOP = 0;//未开始录制
    public static final int STATUS_RECORDING = 1;//录制中
    public static final int STATUS_COMPLATE = 2;//录制完成
    public static final int STATUS_PLAYING = 3;//播放中
    public static final int STATUS_PAUSE = 4;//播放暂停
    public static final int STATUS_PLAY_COMPLATE = 5;//播放完成
    CircleProgress circleProgress;
    ImageView imgStatus;
    ImageView imgColse;
    TextView tvStatus;
    Button btnReset;//重录
    Button btnConfirm;//确认发送

    AudioRecorder audioRecorder;

    private Context context;


    /**
     * Views are bound in onCreate, not here, so no view field is usable until the dialog has been
     * created.
     */
    public AudioRecordDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }
    @Override
    public void init(@NonNull Context context) {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.BottomAnim);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recording);
        // Starts the dialog idle with no recorded length before any view is bound.
        record_status = STATUS_STOP;
        record_time = 0;
        circleProgress = (CircleProgress) findViewById(R.id.progress);
        imgStatus = (ImageView) findViewById(R.id.img_record_status);
        imgColse = (ImageView) findViewById(R.id.img_close);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        btnReset = (Button) findViewById(R.id.btn_reset);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        imgColse.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        imgStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The status is set to STATUS_STOP before the player is stopped, so the playback onFinish
        // callback keeps the start-record icon instead of switching to play-complete.
        if (v.getId() == R.id.btn_reset) {//重置
            record_status = STATUS_STOP;
            imgStatus.setImageResource(R.drawable.ic_start_record);
            circleProgress.reset();
            removeAudio();
            record_time = 0;
            if (AudioHelper.getInstance().isPlaying()) {
                DebugLog.e("==============停止播放");
                AudioHelper.getInstance().stopPlayer();
            }
            // Both buttons stay disabled until a new recording finishes and onRecordSuccess
            // enables them again.
            btnConfirm.setEnabled(false);
            btnReset.setEnabled(false);
        } else if (v.getId() == R.id.btn_confirm) {//上传音频
            uploadAudio();
        } else if (v.getId() == R.id.img_close) {//关闭
            // Closing also discards the recording and halts any recorder or player that is still
            // running.
            dismiss();
            removeAudio();
            if (audioRecorder != null){
                audioRecorder.stop();
            }
            if (AudioHelper.getInstance().isPlaying()) {
                AudioHelper.getInstance().stopPlayer();
            }
        } else if (v.getId() == R.id.img_record_status) {//录制控制
            this.handlerRecord();
        }
    }

    /**
     * 处理状态
     */
    private void handlerRecord() {
        // Each tap advances the state: STOP to RECORDING to COMPLATE to PLAYING, then PLAYING and
        // PAUSE alternate, and PLAY_COMPLATE goes back to PLAYING by replaying from the start.
        DebugLog.d("status:" + record_status);
        switch (record_status) {
            case STATUS_STOP://开始录制
                this.startRecord();
                imgStatus.setImageResource(R.drawable.ic_stop_record);
                record_status = STATUS_RECORDING;
                break;
            case STATUS_RECORDING://停止录制
                this.stopRecord();
                imgStatus.setImageResource(R.drawable.ic_play_audio);
                record_status = STATUS_COMPLATE;
                break;
            case STATUS_COMPLATE://播放
                imgStatus.setImageResource(R.drawable.ic_pause_audio);
                this.playAudio();
                record_status = STATUS_PLAYING;
                break;
            case STATUS_PLAYING://暂停播放
                imgStatus.setImageResource(R.drawable.ic_play_audio);
                this.pauseAudio();
                record_status = STATUS_PAUSE;
                break;
            case STATUS_PAUSE:
                //继续播放
                imgStatus.setImageResource(R.drawable.ic_pause_audio);
                // Resumes from the paused position instead of starting a new playback.
                AudioHelper.getInstance().restartPlayer();
                record_status = STATUS_PLAYING;
                break;
            case STATUS_PLAY_COMPLATE://播放完成
                record_status = STATUS_PLAYING;
                imgStatus.setImageResource(R.drawable.ic_pause_audio);
                this.playAudio();
                break;
            default:
                break;
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Any previous clip is deleted before a new path is taken from FileTool, so only the
        // latest recording is kept on disk.
        removeAudio();
        audioPath = FileTool.getAudioPath(getContext());
        // The recorder is created once and reused for later recordings; its callback refers back
        // to audioRecorder to stop itself at the time limit.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(new IAudioRecordCallback() {
                @Override
                public void onRecordReady() {
                }

                @Override
                public void onRecordStart(String audioPath) {
                    DebugLog.d("录制开始");
                    circleProgress.start();
                }

                @Override
                public void onRecordSuccess(String audioPath, long duration) {
                    DebugLog.d("录制结束");
                    // The cast applies to duration before the division, which still yields whole
                    // seconds, e.g. 12,345 ms gives 12.
                    record_time = (int) duration / 1000;
                    circleProgress.stop();
                    imgStatus.setImageResource(R.drawable.ic_play_audio);
                    btnReset.setEnabled(true);
                    // Confirm needs at least 5 on the progress ring, which onRecordProgress sets
                    // in seconds, so clips shorter than 5 s can only be reset.
                    if (circleProgress.getProgress() >= 5) {
                        btnConfirm.setEnabled(true);
                    } else {
                        btnConfirm.setEnabled(false);
                    }
                    record_status = STATUS_COMPLATE;
                }

                @Override
                public void onRecordFail(String msg) {
                }

                @Override
                public void onRecordCancel() {
                }

                @Override
                public void onRecordProgress(long time) {
                    DebugLog.d(time + "====================");
                    // Milliseconds become whole seconds; at 20,000 ms the value reaches
                    // MAX_RECORD_TIME and the recorder is stopped.
                    circleProgress.setProgress((int) (time / 1000));
                    if (time / 1000 >= MAX_RECORD_TIME) {
                        audioRecorder.stop();
                    }
                }
            });
        }
        audioRecorder.start(audioPath, RecordType.AAC);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // handlerRecord moves the status to COMPLATE; the length and the button states are set
        // later in onRecordSuccess.
        audioRecorder.stop();
        circleProgress.stop();
    }

    /**
     * 播放录音
     */
    private void playAudio() {
        AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish(boolean isComplete) {
                DebugLog.d("播放停止=============");
                // A stop caused by reset leaves the status at STOP; any other end of playback
                // becomes PLAY_COMPLATE, so the next tap replays the clip.
                if (record_status == STATUS_STOP) {
                    record_status = STATUS_STOP;
                    imgStatus.setImageResource(R.drawable.ic_start_record);
                } else {
                    record_status = STATUS_PLAY_COMPLATE;
                    imgStatus.setImageResource(R.drawable.ic_play_audio);
                }
                circleProgress.stop();
                // After playback the ring goes back to the full clip length.
                circleProgress.setProgress(record_time);
            }

            @Override
            public void onPlayError(String errMsg) {
                ToastUtil.showToast(errMsg);
            }

            @Override
            public void onProgress(int position, int duration) {
                // position is in milliseconds, and playback is capped at MAX_RECORD_TIME seconds
                // just as recording is.
                int time = position / 1000;
                DebugLog.d(time + "=============" + position);
                if (time >= MAX_RECORD_TIME) {
                    // onProgress runs on the player's timer thread; stopping ends in onFinish, which sets views.
                    imgStatus.post(new Runnable() {
                        @Override
                        public void run() {
                            AudioHelper.getInstance().stopPlayer();
                        }
                    });
                }
                circleProgress.setProgress(time);
            }
        });
        AudioHelper.getInstance().playAudio(audioPath, true);
    }

    private void pauseAudio() {
        AudioHelper.getInstance().pausePlayer();
    }

    /**
     * 删除录制
     */
    private void removeAudio() {
        // Only the file at the current audioPath is removed; earlier paths are not kept anywhere.
        File audio_file = new File(audioPath);
        if (audio_file.exists()) {
            audio_file.delete();
        }
    }

    /**
     * 上传录音
     */
    private void uploadAudio() {
        // Playback is stopped and the views set to play-complete before uploading, so the ring
        // shows the clip length.
        if (AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
            record_status = STATUS_PLAY_COMPLATE;
            imgStatus.setImageResource(R.drawable.ic_play_audio);
            circleProgress.stop();
            circleProgress.setProgress(record_time);
        }
        // Nothing is uploaded while no recording path has been assigned.
        if (TextUtils.isEmpty(audioPath)){
            return;
        }
        // Two steps: the file goes to QiNiuUploadUtil, and only its success callback calls
        // addUserAudio; onUploadFail and onProgress do nothing.
        QiNiuUploadUtil qiNiuUploadUtil = new QiNiuUploadUtil(context, false);
        qiNiuUploadUtil.uploadAudio(audioPath);
        qiNiuUploadUtil.setOnUploadListener(new QiNiuUploadUtil.UploadListener() {
            @Override
            public void onUploadSuccess(final String uploadUrl) {
                addUserAudio(uploadUrl);
            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onUploadFail(String message) {
            }
        });
    }

    private void addUserAudio(final String audioUrl) {
        // Registers the uploaded clip with the server, sending its length in seconds and its URL.
        RequestParam param = new RequestParam(HttpAPI.addUserAudio());
        param.put("timeLength", record_time);
        param.put("voiceUrl", audioUrl);
        HttpSender.enqueuePost(param, new JsonCallback<UploadVideoEntity>() {
            @Override
            public void onSuccess(UploadVideoEntity re) {
                // Only Code.OK shows the success toast, posts the AudioUploadEvent and closes the
                // dialog; any other code shows the server's message and leaves the dialog open.
                if (re.getCode() == Code.OK) {
                    ToastUtil.showToast(R.string.success);
                    EventBus.getDefault().post(new AudioUploadEvent(0,record_time,audioUrl));
                    AudioRecordDialog.this.dismiss();
                } else {
                    ToastUtil.showToast(re.getMsg());
                }
            }

            @Override
            public void onFailure(String e) {
                super.onFailure(e);
                ToastUtil.showToast(R.string.tips_data_error);
            }
        });
    }

    @Override
    public boolean isCancelAble() {
        return false;
    }
}
