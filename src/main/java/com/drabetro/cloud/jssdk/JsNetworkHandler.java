/*
 * Reports the current network type to the page: sendNetworkInfo builds a "networkGetInfo" JSON
 * reply and posts it to the Handler as a message with what 200.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkNetworkEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.NetWorkUtil;
import com.cmstopcloud.librarys.utils.StringUtils;

public class JsNetworkHandler {
    private Activity activity;
    private Handler handler;

    public JsNetworkHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void sendNetworkInfo() {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("networkGetInfo");
        JsSdkNetworkEntity networkEntity = new JsSdkNetworkEntity();
        String type = NetWorkUtil.getCurrentNetworkType(activity);
        // An empty type is taken as no connection, giving state false with no type set; otherwise
        // the reply carries state true and the type string.
        if (StringUtils.isEmpty(type)) {
            networkEntity.setState(false);
        } else {
            networkEntity.setState(true);
            networkEntity.setType(type);
        }
        jsSdkEntity.setData(networkEntity);
        // A serialization failure is only printed, so no message reaches the handler.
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
}
