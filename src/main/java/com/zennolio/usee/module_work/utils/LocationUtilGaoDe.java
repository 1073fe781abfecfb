package com.zennolio.usee.module_work.utils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;

/**
 * The AMap location settings the screens use for one fix, and the reading of a fix's result.
 */
public class LocationUtilGaoDe {

    /**
     * onSuccess's answer when no fix has been handed in.
     */
    public static final int NO_LOCATION = -1;

    private AMapLocationClientOption mLocationOption;
    private AMapLocation amapLocation;

    /**
     * Prepares the option for one high-accuracy fix with its address (city, province, country).
     */
    public void autoStart() {
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setHttpTimeOut(20000);
    }

    public AMapLocationClientOption getmLocationOption() {
        return mLocationOption;
    }

    public void setAmapLocation(AMapLocation amapLocation) {
        this.amapLocation = amapLocation;
    }

    /**
     * AMap's error code of the fix: 0 for a valid position, e.g. 12 when the location permission is
     * missing; NO_LOCATION when there is no fix.
     */
    public int onSuccess() {
        if (amapLocation == null) {
            return NO_LOCATION;
        }
        return amapLocation.getErrorCode();
    }
}
