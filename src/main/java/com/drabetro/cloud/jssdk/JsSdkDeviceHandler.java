/*
 * Answers deviceGetInfo with the phone model, OS name and type, system version, a device id, and
 * fixed SDK version and site id strings, posted as a code 200 JSON reply on the handler shared
 * with JsSdk.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkDeviceEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.ctmediacloud.util.DeviceUtils;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.PhoneInfoUtils;

public class JsSdkDeviceHandler {

    private Handler handler;
    private Activity activity;

    public JsSdkDeviceHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Builds a fresh reply on each call. Only the model, the system version and the device id are
     * read from the device; the other fields are constants. If serialization throws, the error is
     * printed and no reply is posted.
     */
    public void sendDeviceInfo() {
        JsSdkEntity<JsSdkDeviceEntity> entity = new JsSdkEntity<JsSdkDeviceEntity>();
        JsSdkDeviceEntity data = new JsSdkDeviceEntity();
        data.setName(PhoneInfoUtils.getModel());
        data.setOs("android");
        data.setType("Android");
        data.setVersion(PhoneInfoUtils.getSystemVerison());
        data.setSign(DeviceUtils.getDeviceId(activity));
        data.setJssdkVersion("1.0.0");
        data.setSiteId("10053");
        entity.setMethod("deviceGetInfo");
        entity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
