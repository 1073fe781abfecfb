/*
 * Codes that tell apart photo album, camera and third-party activity results.
 */
package com.zennolio.usee.module_common.entity;

public class ActivityResultType {

    //相册
    public static int SELECT_PHOTO = 3;
    //拍照
    public static int TAKE_PHOTO = 2;
    //调用第三方
    public static int TYPE = 1;
}
