package com.zennolio.usee.module_work.chat.picker;

import com.ixderen.module.lib.base.BaseApplication;
import com.zennolio.usee.module_work.chat.string.StringUtil;

import java.io.File;

/**
 * Options of an image pick, passed on to PickImageActivity.start.
 */
public class PickImageHelper {

    public static class PickImageOption {
        /**
         * Title of the pick screen.
         */
        public int titleResId = 0;
        /**
         * Several images may be picked, up to multiSelectMaxCount.
         */
        public boolean multiSelect = true;
        public int multiSelectMaxCount = 9;
        /**
         * Where a photo taken with the camera is written: a new file in the app's cache.
         */
        public String outputPath = new File(cacheDir(), StringUtil.get32UUID() + ".jpg").getAbsolutePath();

        private static File cacheDir() {
            File dir = BaseApplication.getIns().getExternalCacheDir();
            return dir != null ? dir : BaseApplication.getIns().getCacheDir();
        }
    }
}
