/*
 * Stand-in for Tencent's location SDK manager (com.tencent.map.geolocation; the SDK is not served): hands each
 * request on to Android's LocationManager (every enabled provider, at the request's interval) and tells the
 * listener each fix on the main thread as a TencentLocation with ERROR_OK and the address Android's Geocoder finds
 * for it (Android's address has no town or village: those are empty).
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 定位管理：开始、停止连续定位
 */
public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context appContext;
    private final LocationManager locationManager;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context appContext) {
        this.appContext = appContext;
        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /** 应用的定位管理（每个应用进程一个） */
    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new TencentLocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 开始连续定位
     *
     * @return 0 成功；1 没有可用的定位来源或没有定位权限
     */
    @SuppressWarnings("MissingPermission")
    public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                final Address address = address(location);
                listener.onLocationChanged(new TencentLocation() {
                    @Override
                    public double getLatitude() {
                        return location.getLatitude();
                    }

                    @Override
                    public double getLongitude() {
                        return location.getLongitude();
                    }

                    @Override
                    public String getNation() {
                        return text(address.getCountryName());
                    }

                    @Override
                    public String getProvince() {
                        return text(address.getAdminArea());
                    }

                    @Override
                    public String getCity() {
                        return text(address.getLocality());
                    }

                    @Override
                    public String getDistrict() {
                        return text(address.getSubLocality());
                    }

                    // Always empty in this stub, because Android's Address has no town or village
                    // field; Tencent's SDK reports both for a fix.
                    @Override
                    public String getTown() {
                        return "";
                    }

                    @Override
                    public String getVillage() {
                        return "";
                    }

                    @Override
                    public String getStreet() {
                        return text(address.getThoroughfare());
                    }

                    @Override
                    public String getStreetNo() {
                        return text(address.getSubThoroughfare());
                    }
                }, TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onStatusUpdate(provider, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onStatusUpdate(provider, 0, "disabled");
            }
        };
        try {
            boolean requested = false;
            for (String provider : locationManager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, androidListener,
                            Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) {
                return 1;
            }
        } catch (SecurityException e) {
            return 1;
        }
        listeners.put(listener, androidListener);
        return 0;
    }

    /** Geocoder 找到的地址，找不到时为空地址 */
    private Address address(Location location) {
        try {
            List<Address> found = new Geocoder(appContext, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new Address(Locale.CHINA);
    }

    private static String text(String part) {
        return part == null ? "" : part;
    }

    /** 停止连续定位 */
    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }
}
