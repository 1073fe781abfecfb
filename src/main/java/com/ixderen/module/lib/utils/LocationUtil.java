/*
 * Picks the newest last-known fix of the GPS and network providers and returns it as latitude and
 * longitude, leaving both at 0 when permission, the service or a fix is missing.
 */
package com.ixderen.module.lib.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known position from the system LocationManager (WGS84).
 */
public class LocationUtil {

    private LocationUtil() {
    }

    /**
     * Both fields start at 0 and keep that value whenever no fix is found.
     */
    public static class LoactionInfo {
        public double latitude;
        public double longtitude;
    }

    /**
     * The newest last-known fix of the GPS and network providers. Both stay 0 when location
     * permission is missing or no fix is known yet.
     */
    @SuppressLint("MissingPermission")
    public static LoactionInfo getLngAndLat(Context context) {
        LoactionInfo info = new LoactionInfo();
        // Either fine or coarse permission is enough; the method returns early only when both are
        // denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return info;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return info;
        }
        Location best = null;
        // Disabled providers are skipped; of the fixes found, the one with the later getTime wins,
        // e.g. a GPS fix at 1000 ms loses to a network fix at 2000 ms.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) {
                continue;
            }
            Location location = locationManager.getLastKnownLocation(provider);
            // Strict greater-than keeps the GPS fix when both share a time, since GPS is checked
            // first.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best != null) {
            info.latitude = best.getLatitude();
            info.longtitude = best.getLongitude();
        }
        return info;
    }
}
