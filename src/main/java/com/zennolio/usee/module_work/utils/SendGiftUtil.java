/*
 * Loads a picture URL into a Fresco SimpleDraweeView, adding an http scheme when the URL lacks
 * one.
 */
package com.zennolio.usee.module_work.utils;

import com.ixderen.module.lib.utils.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

public class SendGiftUtil {
    private static final int ANIMAL_TIME = 500;//结束动画
    private static final int ANIMAL_DELAY = 2000;//延迟动画


    private static void setImageViewPic(SimpleDraweeView simpleDraweeView, String pic_url) {
        String url;
        if (pic_url.startsWith("http")) {
            url = pic_url;
        } else {
            url = "http://" + pic_url;
        }
        FrescoUtil.loadUrl(url, simpleDraweeView);
    }

}
