/*
 * Holds the app-specific external storage paths for downloaded animation files and their zips, the
 * preference key for the stored version, and a helper that deletes a file under FILE_PATH.
 */
package com.zennolio.usee.module_work.download;

import android.support.v4.content.ContextCompat;

import com.zennolio.usee.module_common.application.AppStatus;

import java.io.File;

public class Constant {
    /**
     * 通评歌文件存放的目录
     */
    public static final String FILE_PATH = ContextCompat.getExternalFilesDirs(AppStatus.getIns(),"cocos")[0].getAbsolutePath();
    /**
     * 通评歌文件存放的目录
     */
    public static final String COCOS_ZIP_FILE_PATH = ContextCompat.getExternalFilesDirs(AppStatus.getIns(),"cocos_zip")[0].getAbsolutePath();

    /**
     * cocos版本
     */
    public static final String SP_COCOS_VERSION = "SP_COCOS_VERSION";

    /**
     * @param  fileName 文件名
     * @return boolean  true 删除成功 false 删除失败
     * @Description 根据文件全名删除文件
     */
    public static boolean deleteFile(String fileName){
        boolean flag=false;
        SecurityManager checker=new SecurityManager();
        // The name is appended with no separator, so it must start with a slash, as names built
        // with url.substring(lastIndexOf("/")) do.
        File f=new File(FILE_PATH+fileName);
        if(f.exists()){
            // checkDelete sits outside the try, so a SecurityException it throws reaches the
            // caller; only an existing regular file can yield true.
            checker.checkDelete(f.toString());
            if(f.isFile()){
                try {
                    flag=f.delete();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }
}
