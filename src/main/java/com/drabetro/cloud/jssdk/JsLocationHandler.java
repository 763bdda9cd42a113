/*
 * Reads the device's current location from the shared LocationUtils instance and shifts its
 * coordinates through transformCoordinate. It then hands a JSON reply for the page's
 * "locationGetInfo" call to the supplied Handler, as a message with what 200. openNavMap is
 * separate: it starts NavMapActivity with a target point and address.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.activities.NavMapActivity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkLocationEntity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;

public class JsLocationHandler {
    private Activity activity;
    private Handler handler;

    public JsLocationHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Converts the point to polar form and nudges the radius and angle by small sine and cosine
     * terms of the other coordinate. It then converts back and adds fixed offsets, returning
     * {longitude, latitude}. For input (0, 0) the radius stays 0, so the output is (0.0065,
     * 0.006).
     */
    private  double[] transformCoordinate(double longitude, double latitude) {
        double x = longitude, y = latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        //经度
        double longtitude = z * Math.cos(theta) + 0.0065;
        //纬度
        double latitudes = z * Math.sin(theta) + 0.006;
        return new double[]{longtitude, latitudes};
    }

    public void sendLocationInfo() {
        TencentLocation location = LocationUtils.getInstance().getLocation();
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("locationGetInfo");
        JsSdkLocationEntity locationEntity = new JsSdkLocationEntity();
        // Without a location fix the reply carries state false and no data object.
        if (null == location) {
            locationEntity.setState(false);
        } else {
            locationEntity.setState(true);
            JsSdkLocationEntity.JSLocation jsLocation = new JsSdkLocationEntity.JSLocation();
            // transform[0] is the longitude and transform[1] the latitude, matching the order of
            // the array built in transformCoordinate.
            double[] transform = transformCoordinate(location.getLongitude(), location.getLatitude());
            jsLocation.setLatitude(transform[1]);
            jsLocation.setLongitude(transform[0]);
            jsLocation.setCountry(location.getNation());
            jsLocation.setArea(location.getDistrict());
            jsLocation.setCity(location.getCity());
            // The parts are joined with no separators, so the address is one run-on string from
            // nation down to street number.
            jsLocation.setAddress(location.getNation() + location.getProvince() + location.getCity()
                    + location.getDistrict() + location.getTown() + location.getVillage() + location.getStreet() + location.getStreetNo());
            locationEntity.setData(jsLocation);
        }
        jsSdkEntity.setData(locationEntity);
        // A serialization failure is only printed, and the handler then gets no message for this
        // call.
        try {
            String info = FastJsonTools.createJsonString(jsSdkEntity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = info;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openNavMap(double latitude, double longitude, String address) {
        Intent intent = new Intent(activity, NavMapActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("address", address);
        activity.startActivity(intent);
        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
