/*
 * Records microphone audio into an MPEG-4 file with AAC or AMR-NB encoding and reports each stage
 * to an IAudioRecordCallback. startRecord creates a fresh empty file and passes its path to start,
 * which configures and starts a MediaRecorder, stamps the start time and launches a 200 ms
 * progress timer. stop, cancel, completeRecord and destroyAudioRecorder all lead to stopRecorder,
 * which stops the timer and recorder, chooses success, too-short failure or cancel from the
 * elapsed time, and releases the recorder. recorder, filePath and startRecordTime are shared by
 * the start and stop paths, so a stop only reports anything after a start has left a live
 * recorder.
 */
package com.zennolio.usee.module_work.utils.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.ixderen.module.lib.utils.DebugLog;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;
import com.zennolio.usee.module_work.chat.audio.IAudioRecordCallback;
import com.zennolio.usee.module_work.chat.audio.RecordType;
import com.zennolio.usee.module_work.chat.string.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Describe:音频录制器
 */
public class AudioRecorder {

    /**
     * 音频保存路径
     */
    protected static final String DIR_PATH = "Record";
    /**
     * 录音保存路径
     */
    private static final String SD_DIRECT = "/OneToOne/";
    /**
     * 最低录音时长
     */
    private static final long MIN_INTERVAL_TIME = 2000;  //2s
    private static final String REASON_TOO_SHORT_TIME = "time is too short(less than 1 second)";

    /**
     * 录音的时候需要用到的音频录制类
     */
    private MediaRecorder recorder = null;
    /**
     * 开始录制的时间
     */
    private long startRecordTime = 0;
    /**
     * 音频录制监听器
     */
    private IAudioRecordCallback listener = null;
    /**
     * 定时timer
     */
    private Timer timer;

    /**
     * Returns 0 while no recorder exists, before any start or after a stop; otherwise it returns
     * MediaRecorder's peak amplitude sampled since the previous call.
     */
    public int getMaxAmplitude() {
        return recorder == null ? 0 : recorder.getMaxAmplitude();
    }

    private TimerTask timerTask;
    /**
     * 录音保存路径
     */
    private String filePath = "";

    /**
     * 是否正在录音
     */
    private boolean isRecord = false;

    public AudioRecorder(IAudioRecordCallback listener) {
        this.listener = listener;
    }

    /**
     * 开始录音，并保存到默认目录中
     */
    public void startRecord(Context context, RecordType recordType) {
        // A null path means the file could not be created, so the listener gets a failure with no
        // reason text and no recorder is touched.
        String path = getAudioPath(context, recordType.getFileSuffix());
        if (path == null) {
            if (listener != null) {
                listener.onRecordFail(null);
            }
            return;
        }
        start(path, recordType);
    }

    /**
     * 开始录音
     *
     * @param localPath 语音保存路径
     * @param fileType  音频文件格式
     */
    public void start(String localPath, RecordType fileType) {
        if (isBlankString(localPath)) {
            throw new IllegalArgumentException("local path is empty.");
        }

        // The path is stored before prepare so that removeAudio in the catch block deletes this
        // attempt's file.
        this.filePath = localPath;
        try {
            if (recorder == null) {
                recorder = new MediaRecorder();

                //设置录音声音来源，这里为麦克风
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

                //设置录制的声音的输出格式（必须在设置录制的声音的编码格式之前设置，否则报错）
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

                //设置录制的声音的编码格式（必须在设置录制的声音的输出格式之后设置，否则报错）
                if (fileType == RecordType.AAC) {
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                } else {
                    // Every type other than AAC uses AMR-NB, still inside the MPEG-4 container set
                    // above.
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                }

                //设置所记录的声道数量
                recorder.setAudioChannels(1);

                //设置录音的采样率
                recorder.setAudioSamplingRate(8000);

                //设置的音频编码比特率（数值越大，音频质量越好，体积也越大）
                recorder.setAudioEncodingBitRate(16000);

                //设置录制的声音的输出文件
                recorder.setOutputFile(localPath);

                //准备录音
                recorder.prepare();
            } else {
                // A recorder left from an earlier start is reset and released, then start
                // re-enters with recorder null so the configuration branch runs; the return keeps
                // this outer call from starting it a second time.
                recorder.reset();
                recorder.release();
                recorder = null;
                start(localPath, fileType);
                return;
            }
            // Ready is reported once prepare has succeeded but before capture begins.
            if (listener != null) {
                listener.onRecordReady();
            }

            //开始录音
            recorder.start();

            this.isRecord = true;
            // The time is taken after recorder.start, so progress and final durations measure from
            // when capture actually began.
            this.startRecordTime = System.currentTimeMillis();

            if (listener != null) {
                listener.onRecordStart(filePath);
            }
            startTimer();

        } catch (IOException e) {
            // Only prepare's IOException lands here: the half-built recorder is released, the
            // empty file from getAudioPath is deleted and a failure with no reason is reported.
            this.isRecord = false;
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }

            removeAudio();
            if (listener != null) {
                listener.onRecordFail(null);
            }
            DebugLog.e("failed to start MediaRecorder. cause: ", e.getMessage());
        }
    }

    public void stop() {
        stopRecorder(true);
    }

    public void cancel() {
        stopRecorder(false);
    }

    /**
     * isStop true keeps the file if it is long enough; false always discards it. The timer is
     * stopped first so no progress callback follows the outcome.
     */
    private void stopRecorder(boolean isStop) {
        stopTimer();
        this.isRecord = false;

        if (recorder != null) {
            try {
                //停止录音
                recorder.stop();
                // With no listener the file is kept and nothing is reported.
                if (listener != null) {
                    // Example: started at 10000 ms and stopped at 11500 ms gives 1500, below 2000,
                    // so the file is deleted and the too-short string is sent; stopping at 12500
                    // gives 2500 and a success with that duration.
                    long recordTime = System.currentTimeMillis() - startRecordTime;

                    if (isStop) {
                        if (recordTime < MIN_INTERVAL_TIME) {
                            removeAudio();
                            listener.onRecordFail(AppStatus.getIns().getResources()
                                    .getString(R.string.reason_too_short_time));
                        } else {
                            listener.onRecordSuccess(filePath, recordTime);
                        }
                    } else {
                        removeAudio();
                        listener.onRecordCancel();
                    }
                }
            } catch (Exception exp) {
                // Any exception from recorder.stop or from the callbacks deletes the file and
                // reports a failure with no reason.
                removeAudio();
                if (listener != null) {
                    listener.onRecordFail(null);
                }
            } finally {
                // Runs on every path, so after each stop or cancel recorder is null and the next
                // start builds a new one.
                recorder.reset();
                recorder.release();
                recorder = null;
            }
        }
    }

    private void removeAudio() {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * A null or whitespace-only value counts as blank.
     */
    public static boolean isBlankString(String sValue) {
        return sValue == null || sValue.trim().equals("");
    }

    /**
     * Can be called when nothing is scheduled; both fields are nulled because a cancelled Timer
     * cannot schedule again, so startTimer must create new ones.
     */
    private void stopTimer() {
        if (timerTask != null) {
            timerTask.cancel();
        }

        if (timer != null) {
            timer.cancel();
        }

        timerTask = null;
        timer = null;
    }

    private void startTimer() {
        //step 1. cancel exist timer & timerTask
        stopTimer();

        //step 2. initial timer & timerTask;
        timer = new Timer();
        // run executes on the Timer's own background thread, so progress callbacks do not arrive
        // on the main thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                long totalTimeInMills = System.currentTimeMillis() - startRecordTime;
                AudioRecorder.this.listener.onRecordProgress(totalTimeInMills);
            }
        };

        // No initial delay, then every 200 ms, so reported times run about 0, 200, 400 and on.
        timer.schedule(timerTask, 0, 200);
    }

    public void completeRecord(boolean willCancel) {
        if (willCancel) {
            cancel();
        } else {
            stop();
        }
    }

    public boolean isRecording() {
        return this.isRecord;
    }

    /**
     * Goes through stop, not cancel, so an active recording is kept and reported as a success or
     * as too short rather than discarded.
     */
    public void destroyAudioRecorder() {
        this.stop();
    }

    /**
     * The file name joins StringUtil.get32UUID(), an underscore, a yyyyMMdd_HHmmss timestamp and
     * the suffix, so two calls in the same second still get different names.
     */
    private static String getAudioPath(Context context, String suffix) {
        /*获取当前系统时间*/
        String dateTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        String name = StringUtil.get32UUID() + "_" + dateTime + suffix;

        String dir;
        File file;
        /*判断SD卡是否存在*/
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        // With mounted external storage the file goes under onetoone/Record at its root; otherwise
        // it goes straight into the app's internal files directory.
        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory() //获取根目录
                    + "/onetoone/Record";
        } else { //不存在这直接存
            dir = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath();
        }
        try {
            file = new File(dir, name);
            Log.d("TAG", "路径" + file);
            if (!file.exists()) {//判断文件是否存在，不存在则创建
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opening the stream truncates the file to zero length; closing it leaves an empty
            // file at the path. Any IOException here or above returns null, which startRecord
            // treats as failure.
            FileOutputStream outputStream = new FileOutputStream(file);
            outputStream.flush();
            outputStream.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }
}
