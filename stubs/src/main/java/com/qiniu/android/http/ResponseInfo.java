// Stand-in for the Qiniu Android SDK 7.3.x (its cloud can't be reached here and the app names no upload host):
// the answer to an upload - the HTTP status or one of the SDK's negative codes, the error text, and the JSON the
// storage answered with (the upload token's returnBody, which carries fileUrl). See UploadManager.
package com.qiniu.android.http;

import org.json.JSONObject;

public final class ResponseInfo {
    public static final int NetworkError = -1;
    public static final int Cancelled = -2;
    public static final int InvalidFile = -3;
    public static final int InvalidToken = -5;

    public final int statusCode;
    public final String error;
    public final JSONObject response;

    public ResponseInfo(JSONObject response, int statusCode, String error) {
        this.response = response;
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null && response != null;
    }
}
