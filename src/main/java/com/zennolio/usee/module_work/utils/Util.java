/*
 * Static helpers shared across the module: emptiness and non-emptiness checks for character
 * sequences and lists, an IPv4 pattern test that also accepts * parts, saving fragments into a
 * Bundle under their class simple names, masking phone numbers, turning stored video addresses
 * into playable ones, and reading a view's screen position. The methods share no state.
 */
package com.zennolio.usee.module_work.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.ixderen.module.lib.utils.AESUtil;

import java.util.List;
import java.util.regex.Pattern;

public class Util {
    /**
     * True when the array is null or empty or every element is null or zero-length; the first
     * non-empty element returns false. For example, isEmpty("", null) is true and isEmpty("", "a")
     * is false. The call inside the loop binds to the single-argument overload, which Java prefers
     * over varargs, so it does not recurse.
     */
    public static boolean isEmpty(CharSequence... charSequences) {
        if (charSequences != null && charSequences.length > 0) {
            for (CharSequence charSequence : charSequences) {
                if (!isEmpty(charSequence)) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Stricter than the negation of isEmpty: true only when at least one argument is given and
     * none is null or zero-length, so isLegal() with no arguments is false.
     */
    public static boolean isLegal(CharSequence... charSequences) {
        if (charSequences != null && charSequences.length != 0) {
            for (CharSequence charSequence : charSequences) {
                if (!isLegal(charSequence)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isLegal(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static <T> boolean isEmpty(List<T> args) {
        return args == null || args.size() == 0;
    }

    public static <T> boolean isLegal(List<T> args) {
        return !isEmpty(args);
    }

    /**
     * ip地址的格式是固定的（xxx.xxx.xxx.xxx）,其中xxx的范围是（0---255）
     */
    public static boolean checkIP(String ip) {
        // Four dot-separated parts, each either 0 to 255 with no leading zero or a literal *
        // wildcard, so a part of 7, 255 or * passes while 01 or 256 fails.
        final String REGEX_IP_ADDR = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}" +
                "(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";   //匹配ip地址的正则表达式
        Pattern p = Pattern.compile(REGEX_IP_ADDR);
        return p.matcher(ip).matches();
    }

    public static void putFragment(FragmentManager fragmentManager, Bundle savedInstanceState, Fragment fragment) {
        // Nothing is saved without a bundle or a fragment. The key is the fragment's class simple
        // name, so two fragments of the same class share a key and the later one overwrites the
        // earlier.
        if (null == savedInstanceState || null == fragment) return;
        fragmentManager.putFragment(savedInstanceState, fragment.getClass().getSimpleName(), fragment);
    }

    public static void addragment(FragmentManager fragmentManager, List<Fragment> data, Bundle savedInstanceState) {

        // Uses the same key scheme as putFragment for each non-null fragment in the list.
        for (Fragment fragment : data) {
            if (null == fragment) continue;
            fragmentManager.putFragment(savedInstanceState, fragment.getClass().getSimpleName(), fragment);
        }

    }

    /**
     * 隐藏手机号中间4位
     */
    public static String getPhoneNum(String phoneNum){
        if(TextUtils.isEmpty(phoneNum)){
            return null;
        }

        // Keeps the first three and last four of eleven consecutive digits and masks the middle
        // four, so 12345678901 becomes 123****8901; text with no such run of digits comes back
        // unchanged.
        return phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
    }


    //视频地址：
    //当视频地址为空时 返回空字符
    //当视频地址开头是http 说明是离线已解码视频 视频地址不变
    //不是以http开头的视频地址为新的解码后视频地址 要重新解码返回
    public static String getVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // startsWith is case-sensitive, so only an address with a lowercase http prefix passes
        // through unchanged.
        return !url.startsWith("http") ? AESUtil.decryptString(url, "VIDEO_AES_KEY_HERE") : url;
    }




    public static int[] getViewScreenLocation(View view) {
        // Fills a new two-element array with the view's left and top position on screen, x at
        // index 0 and y at index 1.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }


}
