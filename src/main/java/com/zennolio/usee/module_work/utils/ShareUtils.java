package com.zennolio.usee.module_work.utils;

import cn.sharesdk.framework.Platform;

/**
 * Describe: u觅分享功能
 */

public class ShareUtils {

    /**
     * 分享到微信
     *
     * @param title       分享title
     * @param TitleUrl    点击分享跳转到的url
     * @param text        分享文字描述
     * @param imageUrl    分享图片地址
     * @param sp          Platform.ShareParams
     * @param shareType   分享到微信的样式
     */
    public static void shareWechat(String title, String TitleUrl, String text, String imageUrl,
                                   Platform.ShareParams sp, int shareType) {
        // Fills the caller's ShareParams in place; sending is left to the caller.
        sp.setShareType(shareType);
        sp.setTitle(title);
        sp.setUrl(TitleUrl);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
    }

    /**
     * 分享到朋友圈
     *
     * @param title       分享title
     * @param TitleUrl    点击分享跳转到的url
     * @param text        分享文字描述
     * @param imageUrl    分享图片地址
     * @param sp          Platform.ShareParams
     * @param shareType   分享到微信的样式
     */
    public static void sharePyq(String title, String TitleUrl, String text, String imageUrl,
                                Platform.ShareParams sp, int shareType) {
        sp.setShareType(shareType);
        sp.setTitle(title);
        sp.setUrl(TitleUrl);
        sp.setText(text);
        sp.setImageUrl(imageUrl);
    }

    /**
     * 分享到facebook
     *
     * @param TitleUrl  分享到facebook的link
     * @param comment   分享文字描述
     */
    public static void shareFaceBook(String TitleUrl, String comment, String imageUrl,
                                     Platform.ShareParams sp, int shareType) {
        // No title is set for Facebook; the link goes through setUrl.
        sp.setShareType(shareType);
        sp.setUrl(TitleUrl);
        sp.setText(comment);
        sp.setImageUrl(imageUrl);
    }

    public static void shareOther(String shareUrl, String comment, String imageUrl,
                                  Platform.ShareParams sp, int shareType) {
        sp.setShareType(shareType);
        sp.setText(comment + " " + shareUrl);
        sp.setImageUrl(imageUrl);
    }

}
