/*
 * Listens to the accelerometer while the app is in the foreground and, after a quick run of strong
 * shakes, asks the server to register this device for self-debug. Startup, resume and suspend
 * events start and stop the sensor, but only while the flag set in applyConfig is on; turning the
 * flag off stops the sensor at once. A reply with code 0 sets debugConfirmed, which blocks further
 * requests until the sensor is next stopped.
 */
package com.calbedor.ta.proguard;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.calbedor.ta.Config;
import com.calbedor.ta.entity.TRSAppEvent;
import com.calbedor.ta.proguard.net.HttpClient;
import com.calbedor.ta.proguard.net.Response;
import com.calbedor.ta.proguard.util.DeviceInfo;
import com.calbedor.ta.proguard.util.Logger2;

import java.net.HttpURLConnection;

import org.json.JSONObject;

public class ShakeDetector implements SensorEventListener, AppEventListener, ConfigAware {

    /**
     * Number of strong readings after the first one in the current run, each within one second of
     * the one before.
     */
    private int shakeCount = 0;
    private long lastShakeTime = 0L;
    /**
     * Set by a successful reply and cleared by stopSensor, so each new foreground session can send
     * a request again.
     */
    private boolean debugConfirmed;
    private boolean enabled;

    public ShakeDetector(Config config) {
        applyConfig(config);
    }

    /**
     * A missing sensor service or accelerometer is skipped without error.
     */
    private void stopSensor() {
        Context context = SdkContext.getInstance().getContext();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accel != null) {
                sensorManager.unregisterListener(this, accel);
            }
        }
        // Cleared after unregistering, so the next startSensor can lead to a new request.
        debugConfirmed = false;
    }

    private void startSensor() {
        Context context = SdkContext.getInstance().getContext();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor accel = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accel != null) {
                sensorManager.registerListener(this, accel, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void sendSelfDebugRequest() {
        SdkContext sdkContext = SdkContext.getInstance();
        String deviceModel = Build.MODEL;
        String deviceName = DeviceInfo.getDeviceName(sdkContext.getContext());
        Logger2.logInfo("send self debug request. model: " + deviceModel + " name: " + deviceName);

        // The SDK uuid is sent as the wmDeviceId field, along with mpId, the device model and the
        // device name.
        ServiceLocator.getApi().sendShakeData(sdkContext.getMpId(), sdkContext.getUuid(), deviceModel,
                deviceName, new HttpClient.ApiResponseCallback() {
                    @Override
                    public void onResponse(HttpURLConnection connection, Response response) throws Exception {
                        Logger2.logInfo("response for request of self debug. = " + response.toString());
                        if (response.isSuccessful()) {
                            // The reply text is parsed as JSON. optInt returns 0 for a missing
                            // "code", so a "body" object without a code also confirms debug mode.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            JSONObject body = jsonObject.optJSONObject("body");
                            if (body != null && body.optInt("code") == 0) {
                                debugConfirmed = true;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        Logger2.logWarnWithException("send self debug request error.", exception);
                    }
                });
    }

    @Override
    public void applyConfig(Config config) {
        // Enabled only for a non-null config whose isEncryptEnabled() is true. The constructor
        // runs this too, so a disabled detector needs SdkContext to already hold a context when it
        // is built.
        this.enabled = config != null && config.isEncryptEnabled();
        if (!this.enabled) {
            stopSensor();
        }
    }

    @Override
    public void onEvent(TRSAppEvent appEvent) {
        if (!enabled) {
            return;
        }

        // Startup and resume register the listener, suspend unregisters it, and every other event
        // type is ignored.
        String code = appEvent.type();
        if (code.equals("bas_startup") || code.equals("bas_resume")) {
            startSensor();
        } else if (code.equals("bas_suspend")) {
            stopSensor();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Strong shakes less than a second apart are counted; enough of them request self-debug.
            if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                long now = System.currentTimeMillis();
                if (now - lastShakeTime > 1000) {
                    shakeCount = 0;
                } else {
                    shakeCount++;
                }
                lastShakeTime = now;

                if (shakeCount >= 4 && !debugConfirmed) {
                    // Reset so another request needs a fresh run of five strong readings.
                    shakeCount = 0;
                    sendSelfDebugRequest();
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
