/*
 * Asks the media cloud service for the state of one upload by id and sends the answer as JSON to
 * the Handler passed to the constructor. The result is wrapped with method "transStatusQuery" and
 * posted as a Message with what 200 and the JSON string as obj. A null response and a request
 * failure both send null data, so the receiver gets the method name with no id or status.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkUploadQueryEntity;
import com.drabetro.cloud.entities.UploadQueryEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.cmstopcloud.librarys.utils.FastJsonTools;

public class UploadStatusQuery {
    private Activity activity;
    private Handler handler;

    public UploadStatusQuery(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    private void sendUploadStatus(JsSdkUploadQueryEntity queryEntity) {
        JsSdkEntity<JsSdkUploadQueryEntity> sdkEntity = new JsSdkEntity<>();
        sdkEntity.setMethod("transStatusQuery");
        sdkEntity.setData(queryEntity);
        // If serialization throws, the error is only printed and no message is sent, so the
        // receiver gets no answer for this query.
        try {
            String messageJson = FastJsonTools.createJsonString(sdkEntity);
            Message message = handler.obtainMessage();
            message.what = 200;
            message.obj = messageJson;
            handler.sendMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryUploadStatus(String id) {
        CTMediaCloudRequest.getInstance().uploadQuery(id, UploadQueryEntity.class, new CmsBackgroundSubscriber<UploadQueryEntity>(activity) {
            @Override
            public void onSuccess(UploadQueryEntity responseData) {
                if (responseData != null) {
                    JsSdkUploadQueryEntity queryEntity = new JsSdkUploadQueryEntity();
                    // The id echoed back is the one this method was called with, not a value from
                    // the response.
                    queryEntity.setId(id);
                    queryEntity.setStatus(responseData.getState());
                    sendUploadStatus(queryEntity);
                } else {
                    sendUploadStatus(null);
                }
            }

            @Override
            public void onFailure(String message) {
                sendUploadStatus(null);
            }
        });
    }
}
