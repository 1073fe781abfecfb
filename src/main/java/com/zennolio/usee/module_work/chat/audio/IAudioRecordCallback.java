package com.zennolio.usee.module_work.chat.audio;

/**
 * Events of one AudioRecorder take. Times are in milliseconds; onRecordProgress comes from a
 * timer thread.
 */
public interface IAudioRecordCallback {

    void onRecordReady();

    void onRecordStart(String filePath);

    void onRecordSuccess(String filePath, long recordTime);

    void onRecordFail(String reason);

    void onRecordCancel();

    void onRecordProgress(long milliSecond);
}
