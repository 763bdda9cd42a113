/*
 * Stand-in for Tencent's location SDK manager (com.tencent.map.geolocation; the SDK is not served): hands each
 * request on to Android's LocationManager (every enabled provider, at the request's interval) and tells the
 * listener each fix on the main thread as a TencentLocation with ERROR_OK.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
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
                listener.onLocationChanged(new TencentLocation() {
                    @Override
                    public double getLatitude() {
                        return location.getLatitude();
                    }

                    @Override
                    public double getLongitude() {
                        return location.getLongitude();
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

    /** 停止连续定位 */
    public void removeUpdates(TencentLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager.removeUpdates(androidListener);
        }
    }
}
