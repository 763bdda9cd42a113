/*
 * Builds the HTTP requests for the tracking backend. Each method joins the base address with an
 * endpoint path, fills a form body (or a text body for events), adds headers and passes it to the
 * shared HTTP client. With encryption on, every non-empty field value is Base64-encoded and an
 * x-ta-sdk-data-type header marks the request. The event upload adds the app key header, while the
 * device and account calls add a millisecond timestamp header. Only sendShakeData is asynchronous
 * and reports through a callback; the others block and return the Response.
 */
package com.calbedor.ta.proguard;

import android.text.TextUtils;
import android.util.Base64;

import com.calbedor.ta.proguard.net.HttpClient;
import com.calbedor.ta.proguard.net.RequestBody;
import com.calbedor.ta.proguard.net.Response;

import java.util.HashMap;
import java.util.Map;

public class ServerApi implements TaApi {

    private String baseUrl;
    private boolean encrypted;

    public ServerApi(String baseUrl, boolean encrypted) {
        // Ensures exactly one trailing slash so endpoint paths can be appended: "x/api" becomes
        // "x/api/", and "x/api/" stays as it is. An empty base gives -1 == -1 and stays empty.
        this.baseUrl = baseUrl + (baseUrl.lastIndexOf("/") == baseUrl.length() - 1 ? "" : "/");
        this.encrypted = encrypted;
    }

    /**
     * Base64-encodes only when the flag is set; null and empty values are returned unchanged.
     * Base64.DEFAULT wraps long output with line breaks, so long values carry newlines.
     */
    private String encodeIfNeeded(String source) {
        if (!this.encrypted) {
            return source;
        }

        if (TextUtils.isEmpty(source)) {
            return source;
        }

        return Base64.encodeToString(source.getBytes(), Base64.DEFAULT);
    }

    @Override
    public void sendShakeData(long mpId, String wmDeviceId, String deviceModel, String deviceName,
                             HttpClient.ApiResponseCallback responseCallback) {
        String url = baseUrl + "tadebug/appShakeData";
        // mpId + "" turns the long into decimal text before the optional encoding.
        RequestBody body = new RequestBody.Builder().add("mpId", encodeIfNeeded(mpId + ""))
                .add("wmDeviceId", encodeIfNeeded(wmDeviceId)).add("deviceModel", encodeIfNeeded
                        (deviceModel)).add("deviceName", encodeIfNeeded(deviceName)).build();
        // Sized for the one optional header.
        Map<String, String> headers = new HashMap<>(1);
        if (this.encrypted) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        ServiceLocator.getHttpClient().post(url, headers, body, responseCallback);
    }

    @Override
    public Response sendWMDeviceId(long mpId, String oldWmDeviceId, String osVersion, String sdkVersion,
                                String deviceId, String wmDeviceId, String machineCode) throws Exception {
        String url = baseUrl + "openapi/appDeviceId";
        // oldDeviceId is always the literal empty string and is never encoded; deviceIdJSON always
        // carries an empty JSON object, encoded when the flag is on.
        RequestBody body = new RequestBody.Builder().add("mpId", encodeIfNeeded(mpId + "")).add
                ("oldWmDeviceId", encodeIfNeeded(oldWmDeviceId)).add("deviceId",
                encodeIfNeeded(deviceId)).add("oldDeviceId", "").add("osVersion",
                encodeIfNeeded(osVersion)).add("sdkVersion", encodeIfNeeded(sdkVersion)).add
                ("wmDeviceId", encodeIfNeeded(wmDeviceId)).add("machineCode", encodeIfNeeded
                (machineCode)).add("deviceIdJSON", encodeIfNeeded("{}")).build();
        Map<String, String> headers = new HashMap<>(2);
        // Milliseconds at the moment the request is built.
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if (this.encrypted) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        return ServiceLocator.getHttpClient().postSync(url, headers, body);
    }

    @Override
    public Response sendEvents(String eventsJson) throws Exception {
        Map<String, String> headers = new HashMap<>(1);
        // The app key is read from the global SdkContext on every call.
        headers.put("TAAPPKEY", SdkContext.getInstance().getAppKey());
        if (this.encrypted) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        String url = baseUrl + "ta";
        // The whole event payload goes as one text/json body and is encoded as a single string.
        RequestBody body = RequestBody.create("text/json", encodeIfNeeded(eventsJson));
        return ServiceLocator.getHttpClient().postSync(url, headers, body);
    }

    @Override
    public Response sendUserAccount(long mpId, String wmDeviceId, String uidstr, String userName, String userInfo) throws Exception {
        String url = baseUrl + "openapi/appLoginUserInfo";
        RequestBody body = new RequestBody.Builder().add("mpId", encodeIfNeeded(mpId + "")).add
                ("wmDeviceId", encodeIfNeeded(wmDeviceId)).add("uidstr", encodeIfNeeded
                (uidstr)).add("userName", encodeIfNeeded(userName)).add("extraInfo",
                encodeIfNeeded(userInfo)).build();

        Map<String, String> headers = new HashMap<>(2);
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if (this.encrypted) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        return ServiceLocator.getHttpClient().postSync(url, headers, body);
    }

    @Override
    public Response sendDeviceId(long mpId, String wmDeviceId, String osVersion, String
            sdkVersion, String oldDeviceId, String deviceId) throws Exception {
        // Same endpoint as sendWMDeviceId but with a different field set: a real oldDeviceId, and
        // no oldWmDeviceId, machineCode or deviceIdJSON.
        String url = baseUrl + "openapi/appDeviceId";
        RequestBody body = new RequestBody.Builder().add("mpId", encodeIfNeeded(mpId + "")).add
                ("wmDeviceId", encodeIfNeeded(wmDeviceId)).add("deviceId", encodeIfNeeded
                (deviceId)).add("oldDeviceId", encodeIfNeeded(oldDeviceId)).add("osVersion",
                encodeIfNeeded(osVersion)).add("sdkVersion", encodeIfNeeded(sdkVersion)).build();
        Map<String, String> headers = new HashMap<>(2);
        headers.put("x-ta-sdk-ticket", Long.toString(System.currentTimeMillis()));
        if (this.encrypted) {
            headers.put("x-ta-sdk-data-type", "encrypted");
        }
        return ServiceLocator.getHttpClient().postSync(url, headers, body);
    }
}
