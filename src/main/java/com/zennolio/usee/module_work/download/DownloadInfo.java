package com.zennolio.usee.module_work.download;

/**
 * State of one DownloadManager download: URL, file name, bytes so far and in all (-1 when the
 * server doesn't say), and its status ("downloading", "over", "error" or "cancel"). It is posted
 * on the EventBus when the download ends.
 */
public class DownloadInfo {

    public static final String DOWNLOAD = "downloading";
    public static final String DOWNLOAD_OVER = "over";
    public static final String DOWNLOAD_ERROR = "error";
    public static final String DOWNLOAD_CANCEL = "cancel";

    private String url;
    private String fileName;
    private long total;
    private long progress;
    private String downloadStatus;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }
}
