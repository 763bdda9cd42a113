package com.calbedor.ta.proguard;

import com.calbedor.ta.proguard.net.ApiCallback;
import com.calbedor.ta.proguard.net.Response;

/**
 * -事件接口
 */
public interface TaApi {

    void uploadEvents(long fromRowId, String session, String type, String extra, ApiCallback.ApiResponseCallback callback);

    Response insertEvent(long userId, String eventId, String eventLabel, String primaryData, String ext1,
                                String ext2, String proj) throws Exception;

    Response findEvent(String userId) throws Exception;

    Response insertSimpleEvent(long userId, String eventId, String eventLabel, String eventProperties, String eventAttr)
            throws Exception;

    Response insertDetailedEvent(long userId, String properties, String sequence, String session,
                                 String type, String flag) throws Exception;
}
