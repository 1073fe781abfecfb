package com.network.http.callback;

/**
 * Told how far a transfer has got: progress in percent, bytes done and bytes in all.
 */
public interface ProgressCallback {
    void onProgress(int progress, long downloaded, long total);
}
