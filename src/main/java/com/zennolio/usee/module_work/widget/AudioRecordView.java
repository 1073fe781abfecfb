/*
 * Records, plays back and hands over a short voice clip inside a custom layout. A tap on the
 * status icon only posts a permission request event. Each ApplyAudioPermessionSuccess event then
 * advances the handRecord state machine by one step: stop, recording, recorded, playing and
 * paused, with a finished playback restartable. Recording runs through a lazily created
 * AudioRecorder that writes to a fresh path, and playback through the shared AudioHelper
 * singleton. Both report back through callbacks that update the same status field and labels,
 * while confirm, delete and close pass the result or the reset to the registered
 * onConfirmListener.
 */
package com.zennolio.usee.module_work.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.FrescoUtil;
import com.ixderen.module.lib.utils.ToastUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zennolio.usee.module_work.Event.ApplyAudioPermession;
import com.zennolio.usee.module_work.Event.ApplyAudioPermessionSuccess;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.audio.IAudioRecordCallback;
import com.zennolio.usee.module_work.chat.audio.RecordType;
import com.zennolio.usee.module_work.utils.QiNiuUploadUtil;
import com.zennolio.usee.module_work.utils.audio.AudioHelper;
import com.zennolio.usee.module_work.utils.audio.AudioRecorder;
import com.zennolio.usee.module_work.utils.takephoto.FileTool;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音录制控件
 */
public class AudioRecordView extends LinearLayout {
    SimpleDraweeView imgAudioPlay;
    TextView tvTime1;

    ImageView imgClose;
    ImageView imgDelete;
    ImageView imgConfirm;
    SimpleDraweeView imgStatus;
    TextView tvDuring;
    TextView tvDesText;
    RelativeLayout llRecordOperate;
    LinearLayout llRecordShow;

    /**
     * Created on the first recording and reused afterwards; its callback writes record_time,
     * record_status and the labels of this view.
     */
    AudioRecorder audioRecorder;

    public static final int MIN_RECORD_TIME_INTRODUCE = 5;
    public static final int RECORD_TIME_DYNAMIC = 300;
    public static final int RECORD_TIME_INTRODUCE = 20;
    /**
     * Values of record_status, each naming the step that handRecord takes on the next granted tap.
     */
    public final static int STATUS_STOP=0;//开始
    public final static int STATUS_RECORDING=1;//录音中
    public final static int STATUS_COMPLATE=2;//录制完成
    public static final int STATUS_PLAYING = 3;//播放中
    public static final int STATUS_PAUSE = 4;//暂停中
    public static final int STATUS_PLAY_COMPLATE=5;//播放完成
    /**
     * Receives the confirm, reset, cancel, too-short and start notifications; every call site
     * checks it for null, so the view also works without one.
     */
    private onConfirmListener listener;
    /**
     * Set by confirm; once true, a finished playback also swaps the icon of imgAudioPlay.
     */
    private boolean isComplate=false;
    /**
     * Length of the last successful recording in milliseconds, as reported by onRecordSuccess;
     * zero after resetAudio.
     */
    private long record_time=0;
    /**
     * Limits in seconds: progress in milliseconds is divided by 1000 before it is compared with
     * the maximum, and the minimum is multiplied by 1000 before it is compared with record_time.
     */
    private int MAX_RECORD_TIME=20;
    private int MIN_RECORD_TIME=0;
    /**
     * Set by onRecordFail so that handRecord does not move to the recorded state after a failed
     * stop.
     */
    private boolean  isRecordFail=false;//是否录制失败
    /**
     * File of the current clip; replaced by a new path from FileTool each time a recording starts.
     */
    private String audioPath="";

    public AudioRecordView(Context context) {
        super(context);
        init();
    }

    public AudioRecordView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout without attaching it and then adds it, so the lookups below find the
     * children through this view; every constructor calls this, so all child fields are set before
     * any listener runs.
     */
    private void init() {
        isComplate=false;
        final View rootView= LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_record,this,false);
        addView(rootView);
        imgAudioPlay = (SimpleDraweeView) findViewById(R.id.img_audio_play);
        tvTime1 = (TextView) findViewById(R.id.tv_time_1);
        imgClose = (ImageView) findViewById(R.id.img_close);
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        imgConfirm = (ImageView) findViewById(R.id.img_confirm);
        imgStatus = (SimpleDraweeView) findViewById(R.id.img_status);
        tvDuring = (TextView) findViewById(R.id.tv_during);
        tvDesText = (TextView) findViewById(R.id.tv_des_text);
        llRecordOperate = (RelativeLayout) findViewById(R.id.ll_record_operate);
        llRecordShow = (LinearLayout) findViewById(R.id.ll_record_show);

        // The tap does not record by itself: it asks for audio permission by event, and recording
        // advances only in onEvent once the success event arrives.
        imgStatus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ApplyAudioPermession());
            }
        });

        // Returns to the initial recording state, deletes the clip file, stops any playback and
        // tells the listener.
        imgDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAudio();
                removeAudio();
                if(AudioHelper.getInstance().isPlaying()){
                    DebugLog.e("==============停止播放");
                    AudioHelper.getInstance().stopPlayer();
                }
                if(listener!=null){
                    listener.onReset();
                }

            }
        });

        // Besides clearing the clip, switches back from the result panel to the recording panel.
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                llRecordOperate.setVisibility(View.VISIBLE);
                llRecordShow.setVisibility(View.GONE);
                removeAudio();
                resetAudio();
                if(listener!=null){
                    listener.onCancel();
                }
            }
        });

        imgConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AudioHelper.getInstance().isPlaying()){
                    DebugLog.e("==============停止播放");
                    AudioHelper.getInstance().stopPlayer();
                }
                isComplate=true;
                // Allows half a second of slack: with a minimum of 5 s the threshold is 4500 ms,
                // so a 4600 ms clip is accepted; with the default minimum of 0 the threshold is
                // -500 and every length passes.
                if(record_time<(MIN_RECORD_TIME-0.5)*1000){
                    if(listener!=null){
                        listener.notEnough();
                    }
                }else{
                    // A long-enough clip swaps the recording panel for the result panel and passes
                    // the file path and its length in milliseconds.
                    llRecordOperate.setVisibility(View.GONE);
                    llRecordShow.setVisibility(View.VISIBLE);
                    if(listener!=null){
                        listener.onConfirm(audioPath,record_time);
                    }
                }
            }
        });

    }
    /**
     * Current step of the state machine, read and written by handRecord and by the recorder and
     * player callbacks.
     */
    private int record_status=STATUS_STOP;
    /**
     * Advances one step per call, chosen by record_status; the recording-to-recorded step keeps
     * the state when the recorder has reported a failure.
     */
    private void handRecord() {
        switch (record_status){
            case STATUS_STOP:
                isRecordFail=false;
                startRecord();
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_add_dynamic_audio_recording, imgStatus);
                record_status=STATUS_RECORDING;
                tvDesText.setText(ApplicationUtils.getString(R.string.text_dynamic_recording));
                break;
            case STATUS_RECORDING:
                stopRecord();
                // onRecordFail has already reset the view, so the play controls stay hidden.
                if(!isRecordFail){
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_add_dynamic_audio_play, imgStatus);
                    imgDelete.setVisibility(View.VISIBLE);
                    imgConfirm.setVisibility(View.VISIBLE);
                    tvDesText.setText(ApplicationUtils.getString(R.string.text_dynamic_to_play));
                    record_status=STATUS_COMPLATE;
                }
                break;

            case STATUS_COMPLATE:
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_playing, imgStatus);
                playAudio();
                record_status=STATUS_PLAYING;
                break;
            case STATUS_PLAYING:
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_add_dynamic_audio_play, imgStatus);
                pauseAudio();
                record_status=STATUS_PAUSE;
                break;
            // Resumes the paused player instead of starting playback from the beginning.
            case STATUS_PAUSE:
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_playing, imgStatus);
                AudioHelper.getInstance().restartPlayer();
                record_status=STATUS_PLAYING;
                break;
            // After playback has ended on its own, playback starts over from the beginning of the
            // file.
            case STATUS_PLAY_COMPLATE:
                record_status=STATUS_PLAYING;
                FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_playing, imgStatus);
                playAudio();
                break;
        }
    }

    /**
     * Deletes the previous clip before taking a new path, so only one recorded file is kept at a
     * time.
     */
    private void startRecord() {
        removeAudio();
        audioPath= FileTool.getAudioPath(getContext());
        if(audioRecorder==null){
            audioRecorder=new AudioRecorder(new IAudioRecordCallback() {
                @Override
                public void onRecordReady() {

                }

                @Override
                public void onRecordStart(String s) {
                    DebugLog.d("录制开始");
                }

                @Override
                public void onRecordSuccess(String s, long l) {
                    DebugLog.d("录制结束");
                    // Makes the same UI change as the recording-to-recorded step in handRecord, so
                    // the view reaches the recorded state whether the stop came from a tap or from
                    // the time limit.
                    record_time=l;
                    record_status=AudioRecordView.STATUS_COMPLATE;
                    tvDuring.setText(getAudioLen(record_time));
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_add_dynamic_audio_play, imgStatus);
                    imgDelete.setVisibility(View.VISIBLE);
                    imgConfirm.setVisibility(View.VISIBLE);
                    tvDesText.setText(ApplicationUtils.getString(R.string.text_dynamic_to_play));
                }

                @Override
                public void onRecordFail(String s) {
                    // resetAudio puts record_status back to the stop state, so the next granted
                    // tap starts a fresh recording.
                    isRecordFail=true;
                    ToastUtil.showToast(s);
                   resetAudio();

                }

                @Override
                public void onRecordCancel() {

                }

                @Override
                public void onRecordProgress(long milliSecond) {
                    DebugLog.d(milliSecond+"====================");
                    setCurProgress(milliSecond);
                    // Integer division truncates: with a limit of 20 s, 19999 ms gives 19 and
                    // recording continues, while 20000 ms gives 20 and the recorder is stopped on
                    // the UI thread.
                    if(milliSecond/1000>=MAX_RECORD_TIME){
                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                audioRecorder.stop();
                            }
                        });
                    }
                }
            });
        }
        audioRecorder.start(audioPath, RecordType.AAC);
}
    /**
     * Registers a callback with the shared player and then starts playing audioPath.
     */
    private void playAudio() {
        AudioHelper.getInstance().addFinishCallback(new AudioHelper.AudioFinishCallback() {
            @Override
            public void onStart() {

            }
            @Override
            public void onFinish(boolean isForce) {
                DebugLog.d("播放停止=============");
                // Only a natural end (not forced) of a clip that was not reset moves to the replay
                // state and shows the play icon again.
                if(record_status!=STATUS_STOP && !isForce){
                    record_status=STATUS_PLAY_COMPLATE;
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_add_dynamic_audio_play, imgStatus);
                }
                if(isComplate){
                    FrescoUtil.loadUrl("res:///" + R.drawable.ic_dynamic_audio_long, imgAudioPlay);
                }
                // Restores the full length after the progress updates counted up; getAudioLen
                // rounds, so 4600 ms shows 5″ here.
                setCurProgress(record_time);
                tvDuring.setText(getAudioLen(record_time));
            }
            @Override
            public void onPlayError(String s) {
                ToastUtil.showToast(s);
            }

            @Override
            public void onProgress(int curProgress,int tot) {
                int pro=curProgress/1000;
                DebugLog.d(pro+"============="+curProgress);
                if(pro>=MAX_RECORD_TIME){
                    audioRecorder.stop();
                }
                setCurProgress(curProgress);
            }
        });
        AudioHelper.getInstance().playAudio(audioPath,true);
    }
    private void pauseAudio(){
        AudioHelper.getInstance().pausePlayer();
    }


    //删除录制文件
    private void removeAudio() {
        // A missing file is skipped, and the result of delete is not checked.
        final File f = new File(audioPath);
        if(f.exists()){
            f.delete();
        }
    }

    /**
     * Stops playback first and moves to the replay state, then uploads the current clip unless its
     * path is empty.
     */
    private void uploadAudio() {
        if(AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
            record_status=STATUS_PLAY_COMPLATE;
            imgStatus.setImageResource(R.drawable.ic_play_audio);
            setCurProgress(record_time);
        }
        if(TextUtils.isEmpty(audioPath))
            return;
        QiNiuUploadUtil uploadUtil=new QiNiuUploadUtil(getContext(),false);
        uploadUtil.uploadAudio(audioPath);
        uploadUtil.setOnUploadListener(new QiNiuUploadUtil.UploadListener() {
            @Override
            public void onUploadSuccess(String audioPath) {

            }

            @Override
            public void onProgress(int i) {
            }

            @Override
            public void onUploadFail(String error) {

            }
        });
    }

    /**
     * Reached only from the recording state, after startRecord has created the recorder.
     */
    private void stopRecord() {
        audioRecorder.stop();
    }


    /**
     * Posts to the UI thread through the hosting Activity, so the view's context has to be an
     * Activity or the cast throws ClassCastException; the label truncates to whole seconds, so
     * 4600 ms shows 4″.
     */
    private void setCurProgress(long curPosition) {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvDuring.setText((int)(curPosition/1000)+"″");
            }
        });
    }

    /**
     * In seconds; read by the next progress check.
     */
    public void setMaxRecordTime(int time){
        MAX_RECORD_TIME=time;
    }
    public void setMinRecordTime(int time){
        MIN_RECORD_TIME=time;
    }
    /**
     * Returns the status and controls to the initial recording screen; it neither deletes the file
     * nor stops playback.
     */
    public void resetAudio(){
        record_status=STATUS_STOP;
        record_time=0;
        imgDelete.setVisibility(View.GONE);
        imgConfirm.setVisibility(View.GONE);
        tvDuring.setText("0″");
        tvDesText.setText(R.string.text_dynamic_to_record);
        FrescoUtil.loadUrl("res:///" + R.drawable.ic_add_dynamic_audio_start, imgStatus);
    }
    public void setonConfirmListener(onConfirmListener listener){
        this.listener=listener;
    }
    public SimpleDraweeView getImgAudioPlay() {
        return imgAudioPlay;
    }
    public TextView getTvTime1() {
        return tvTime1;
    }
    public ImageView getImgClose() {
        return imgClose;
    }
    public ImageView getImgDelete() {
        return imgDelete;
    }
    public ImageView getImgConfirm() {
        return imgConfirm;
    }
    public SimpleDraweeView getImgStatus() {
        return imgStatus;
    }
    public TextView getTvDuring() {
        return tvDuring;
    }
    public TextView getTvDesText() {
        return tvDesText;
    }
    public RelativeLayout getLlRecordOperate() {
        return llRecordOperate;
    }
    public LinearLayout getLlRecordShow() {
        return llRecordShow;
    }

    /**
     * The view hears permission events only while it is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects a second registration of the same subscriber, so reattaching checks
        // first.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters first so that no permission event reaches a detached view, then stops any
     * recording in progress and any playback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if(record_status==STATUS_RECORDING && audioRecorder!=null){
            audioRecorder.stop();
        }
        if(AudioHelper.getInstance().isPlaying()){
            AudioHelper.getInstance().stopPlayer();
        }
    }

    //音频长度
    private  String getAudioLen(long time){
        // Rounds to the nearest second: 4400 ms shows 4″ and 4600 ms shows 5″.
        return Math.round(time/1000f) + "″";
    }

    /**
     * Callbacks fired by the buttons and by onEvent.
     */
    public interface onConfirmListener{
        void onConfirm(String audioPath,long record_time);
        void onReset();
        void notEnough();
        void onStartRecord();
        void onCancel();
    }

    /**
     * Runs on the main thread each time permission is granted; the listener hears onStartRecord
     * after every step, not only when recording starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ApplyAudioPermessionSuccess success) {
        handRecord();
        if(listener!=null){
            listener.onStartRecord();
        }
    }
}
