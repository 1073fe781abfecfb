/*
 * Adds ProgressCallback to JsonCallback with an empty onProgress, so subclasses override it only
 * when they need progress.
 */
package com.zennolio.usee.module_common.net;

import com.network.http.callback.ProgressCallback;

public abstract class UploadFileCallback<T> extends JsonCallback<T> implements ProgressCallback {

    @Override
    public void onProgress(int progress, long downloaded, long total) {

    }

}
