/*
 * Builds and reads query strings for web pages the app opens. MosaicInfo appends the app's
 * standard parameters, taken from AppStatus, the device and resources, and hasParam lets it skip
 * any the URL already carries. URLRequest splits the part after the first question mark into a map
 * with lowercased keys, using TruncateUrlPage to isolate that part. The class holds no state, and
 * its private constructor stops it from being instantiated.
 */
package com.zennolio.usee.module_work.utils;

import android.content.Context;

import com.ixderen.module.lib.utils.ApplicationUtils;
import com.ixderen.module.lib.utils.DebugLog;
import com.ixderen.module.lib.utils.DeviceUtil;
import com.zennolio.usee.module_common.application.AppStatus;
import com.zennolio.usee.module_work.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebURLUtil {

    private WebURLUtil(){

    }

    /**
     * 统一添加 url 链接后的 参数
     */
    public static String MosaicInfo(Context context, String url){
        // A null url yields an empty string rather than an exception. Only device is written
        // without a leading &; every later parameter starts with one.
        if (url == null) return "";
        String tempURL = "";
        if (!hasParam(url, "device")) {
            tempURL += "device=Android";
        }
        if (!hasParam(url, "key")) {
            // The key parameter carries AppStatus.token without encoding.
            tempURL += "&key=" + AppStatus.token;
        }
        if (!hasParam(url, "language")) {
            tempURL += "&language=" + AppStatus.languageType;
            DebugLog.e("languageType",AppStatus.languageType);
        }
        if (!hasParam(url, "bridge")) {
            tempURL += "&bridge=1";
        }

        if (!hasParam(url, "useridx")) {
            tempURL += "&useridx=" + AppStatus.ownUserInfo.getUserId();
        }
        if (!hasParam(url, "statusBarHeight")) {
            // Integer division halves the status bar height, so 75 becomes 37.
            tempURL += "&statusBarHeight=" +  DeviceUtil.getStatusBarHeight(context) / 2;
        }
        if (!hasParam(url, "headImage")) {

            // Only the head image is URL-encoded, using the one-argument encode, which applies the
            // platform default charset; the other values are appended as they are.
            tempURL += "&headImage=" + URLEncoder.encode(AppStatus.ownUserInfo.getHeadImage());
        }

        if (!hasParam(url, "channel")) {
            tempURL += "&channel=" + AppStatus.extensionChannel;
        }
        if (!hasParam(url, "displayName")) {
            tempURL += "&displayName=" + ApplicationUtils.getString(R.string.app_name);
        }


        // When the url already carries device, the list begins with &, which is removed here; for
        // example, page?device=iOS ends as page?device=iOS&key=... instead of having a doubled &.
        if (tempURL.startsWith("&")) {
            tempURL = tempURL.substring(1);
        }
        // The parameters are joined with & when the url already has a query, and start a new one
        // with ? otherwise.
        if (url.contains("?")) {
            url += "&" + tempURL;
        } else {
            url += "?" + tempURL;
        }
        return url;
    }

    /**
     * Matches only when the name directly follows ? or & and is followed by =, so mydevice=1 does
     * not count as device.
     */
    private static boolean hasParam(String url, String name) {
        return url.contains("?" + name + "=") || url.contains("&" + name + "=");
    }

    /**
     * URL请求的"?"之后的参数数组
     * @param strUrlRequest
     * @return
     */
    public static Map<String,String> URLRequest(String strUrlRequest) {
        // Keys are lowercased and values kept raw, not URL-decoded. Splitting on = at most once
        // keeps values that contain =, so a=b=c maps a to b=c. A part with no = maps to an empty
        // value unless the part itself is empty, as between &&. A repeated key keeps its last
        // value, and a null from TruncateUrlPage gives an empty map.
        Map<String,String> mapRequest = new HashMap<String,String>();
        String strUrlParam = TruncateUrlPage(strUrlRequest);
        if(strUrlParam == null) return mapRequest;
        //每个键值为一组
        String[] arrSplit = strUrlParam.split("[&]");

        //解析出键值
        for (String strSplit : arrSplit) {
            String[] arrSplitEqual = strSplit.split("[=]", 2);

            //解析出键值
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0].toLowerCase(), arrSplitEqual[1]);
            } else {
                if (!"".equals(arrSplitEqual[0])) {
                    mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
                }
            }
        }
        return mapRequest;
    }

    private static String TruncateUrlPage(String url)
    {
        // Returns the text between the first and second ?, or null when the trimmed url is at most
        // one character long or has nothing after the first ?. For example, p?a=1?b=2 gives a=1,
        // and p? gives null because split drops the trailing empty part.
        String strAllParam="";
        url = url.trim();
        String[] arrSplit=url.split("[?]");

        if (url.length()>1) {
            if (arrSplit.length > 1) {
                if (arrSplit[1] != null) {
                    strAllParam = arrSplit[1];
                }
                else{
                    return null;
                }
            }
            else{
                return null;
            }
        }
        else{
            return null;
        }

        return strAllParam;
    }
}
