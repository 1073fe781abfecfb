package com.zennolio.usee.module_work.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zennolio.usee.module_work.entity.DynamicBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the moment screens: counters, durations, image sizes, places and list merging.
 */
public class DynamicUtils {

    /**
     * The types a moment list can show: 0 text, 1 images, 2 video, 3 voice.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_AUDIO = 3;

    /**
     * A counter as shown under a moment: up to 9999 as it is, above that in units of ten
     * thousand with one decimal, e.g. 12345 gives "1.2w".
     */
    public static String getNumStr(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        return String.format(Locale.US, "%.1fw", num / 10000f);
    }

    /**
     * The number in a string, or 0 when it is empty or not a whole number.
     */
    public static int string2int(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A voice length given in milliseconds, in whole seconds with a seconds mark: 4500 gives "5″".
     */
    public static String getAudioLen(long lenTime) {
        return Math.round(lenTime / 1000f) + "″";
    }

    /**
     * A video length given in seconds, as "mm:ss".
     */
    public static String getVideoLen(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The picture size carried by a moment image URL as its w and h query parameters (the upload
     * adds them), {0, 0} when the URL has none.
     */
    public static int[] getWHFromUrl(String url) {
        int[] wh = new int[2];
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return wh;
        }
        Uri uri = Uri.parse(url);
        wh[0] = string2int(uri.getQueryParameter("w"));
        wh[1] = string2int(uri.getQueryParameter("h"));
        return wh;
    }

    public static void setLayoutParams(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * The place at a longitude and latitude (city, and district when known) from the platform
     * geocoder, or null when the coordinates are missing or the place can't be found.
     */
    public static String getAddress(Context context, String longitude, String latitude) {
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude) || !Geocoder.isPresent()) {
            return null;
        }
        try {
            double lon = Double.parseDouble(longitude);
            double lat = Double.parseDouble(latitude);
            if (lon == 0 && lat == 0) {
                return null;
            }
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(lat, lon, 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address address = addresses.get(0);
            String city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
            if (city == null) {
                return null;
            }
            return address.getSubLocality() != null ? city + " " + address.getSubLocality() : city;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Drops moments of a type the lists can't show.
     */
    public static List<DynamicBean> filterDynamicList(List<DynamicBean> list) {
        List<DynamicBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (DynamicBean bean : list) {
            if (bean.getType() >= TYPE_TEXT && bean.getType() <= TYPE_AUDIO) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * Appends the moments of data whose id is not in list yet (a moment pinned at the top after
     * this user posted it also comes back from the server).
     */
    public static void addDataWithoutReplace(List<DynamicBean> list, List<DynamicBean> data) {
        for (DynamicBean bean : data) {
            boolean found = false;
            for (DynamicBean old : list) {
                if (old.getId() == bean.getId()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                list.add(bean);
            }
        }
    }
}
