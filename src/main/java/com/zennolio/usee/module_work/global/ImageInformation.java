/*
 * Fixed request codes and file names for taking a camera photo or picking one from the gallery,
 * plus the camera capture action string.
 */
package com.zennolio.usee.module_work.global;

public class ImageInformation {

    // 拍照
    public static final int PHOTO_REQUEST_CAMERA = 22;
    // 从相册中选择
    public static final int PHOTO_REQUEST_GALLERY = 2;
    // 拍照的照片存储位置
    public static final String PHOTO_FILE_NAME = "live_image.jpg";
    // 剪切的照片存储位置
    public static final String PHOTO_CROP_FILE_NAME = "live_cropImage.jpg";
    public static final String IMAGE_CAPTURE = "android.media.action.IMAGE_CAPTURE";



}
