// Stand-in for PLDroid ShortVideo (Qiniu; not served on Maven Central, native): told how an upload ended; on success with the storage's JSON answer (fileUrl).
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {
    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int statusCode, String error);
}
