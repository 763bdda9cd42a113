/*
 * Detects phone shakes for the page. toggleShakeListener switches accelerometer updates on and
 * off. On a strong reading, onSensorChanged posts a "shakeEnable" JSON reply with status "start",
 * vibrates for one second and posts "stop" a second later. The shaking flag keeps a shake in
 * progress from sending a second "start". Replies go to the Handler as messages with what 200,
 * sent from the UI thread.
 */
package com.drabetro.cloud.jssdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.JsSdkShakeEntity;
import com.cmstopcloud.librarys.utils.FastJsonTools;

@SuppressLint("HandlerLeak")
public class JsShakeHandler implements SensorEventListener {

    private Activity activity;
    private Handler handler;
    private SensorManager sensorManager = null;
    private Vibrator vibrator = null;
    /**
     * Tracks whether this listener is registered; toggleShakeListener flips it.
     */
    private boolean listening = false;
    private boolean shaking;

    public JsShakeHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        this.vibrator = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        this.handler = handler;
    }

    private void sendShakeStatus(String status) {
        JsSdkEntity jsSdkEntity = new JsSdkEntity();
        jsSdkEntity.setMethod("shakeEnable");
        JsSdkShakeEntity shakeEntity = new JsSdkShakeEntity();
        shakeEntity.setStatus(status);
        jsSdkEntity.setData(shakeEntity);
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

    /**
     * Each call reverses the previous one, so calls alternate between on and off. The first call
     * registers for the default accelerometer at normal delay.
     */
    public void toggleShakeListener() {
        if (listening) {
            sensorManager.unregisterListener(this);
            listening = false;
        } else {
            listening = true;
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // A shake is any axis above 17 in absolute value. Readings of (3, 18.2, 9.8) trigger
            // on y, while gravity alone, about 9.8, does not.
            if ((Math.abs(values[0]) > 17.0F
                    || Math.abs(values[1]) > 17.0F || Math
                    .abs(values[2]) > 17.0F) && !shaking) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendShakeStatus("start");
                    }
                });
                // Set immediately, so further readings during the one-second window are ignored.
                shaking = true;
                vibrator.vibrate(1000);

                // Sleeps off the main thread, then sends "stop" and clears shaking on the UI
                // thread. A new shake can start only after "stop" has gone out.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                sendShakeStatus("stop");
                                shaking = false;
                            }
                        });

                    }

                }.start();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}
