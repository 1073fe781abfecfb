/*
 * Integer upload codes 1 to 3, the same values QiNiuType uses as outputFormat.
 */
package com.zennolio.usee.module_work.chat.uploadtoqiniu;

public class UploadSelect {
    public static int UPLOAD_VIDEO=1;
    public static int UPLOAD_AUDIO=2;
    public static int UPLOAD_IMAGE=3;
}
