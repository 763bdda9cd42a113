/*
 * Produces a persistent device identifier. A string built from Build field lengths and the Android
 * ID (or a random UUID when that ID is empty or listed as invalid) is MD5-hashed to 32 uppercase
 * hex characters and cached in shared preferences under "com.tasdk.UUID". Later calls return the
 * cached value and start a background SyncTask, which regenerates the ID and, if it differs, sends
 * it through TA.sendWMDeviceId and stores it when the callback runs. getDeviceId starts no new
 * task while the shared syncing flag is set. In test mode a random suffix makes every generation
 * differ, and toasts report each sync step from a dedicated looper thread.
 */
package com.calbedor.ta.proguard.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.ta.TA;
import com.calbedor.ta.proguard.SdkContext;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceId {
    /**
     * These entries are compared against the lowercased Android ID, so they must stay lowercase.
     */
    private static final List<String> invalidAndroidIds = new ArrayList<String>() {
        {
            add("9774d56d682e549c");
            add("0123456789abcdef");
        }
    };

    /**
     * getDeviceId sets this before starting a SyncTask, and the task clears it on both of its
     * return paths.
     */
    static volatile boolean syncing = false;

    private static String generateDeviceId(Context context) {
        try {
            StringBuilder m_szDevIDShort = new StringBuilder("35");
            // Each field adds one digit, its length mod 10. For example, a BRAND of "google" (6
            // chars) adds "6", so 13 digits follow the prefix.
            m_szDevIDShort.append(Build.BOARD.length() % 10)
                    .append(Build.BRAND.length() % 10)
                    .append(Build.CPU_ABI.length() % 10)
                    .append(Build.DEVICE.length() % 10)
                    .append(Build.DISPLAY.length() % 10)
                    .append(Build.HOST.length() % 10)
                    .append(Build.ID.length() % 10)
                    .append(Build.MANUFACTURER.length() % 10)
                    .append(Build.MODEL.length() % 10)
                    .append(Build.PRODUCT.length() % 10)
                    .append(Build.TAGS.length() % 10)
                    .append(Build.TYPE.length() % 10)
                    .append(Build.USER.length() % 10);

            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            boolean valid = isValidAndroidId(androidId);
            String value = androidId;
            // With this random fallback the generated ID changes on every call, which is why
            // SyncTask does not compare IDs built without a valid Android ID.
            if (!valid) {
                value = UUID.randomUUID().toString().replaceAll("-", "");
            }

            m_szDevIDShort.append(value);
            // 测试模式下追加随机值，以便重复生成device id
            if (isTestMode(context)) {
                m_szDevIDShort.append(UUID.randomUUID().toString().replaceAll("-", ""));
            }

            String md5 = "";
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                String result = m_szDevIDShort.toString();
                digest.update(result.getBytes(), 0, result.length());

                byte[] output = digest.digest();
                StringBuilder sb = new StringBuilder();
                for (byte b : output) {
                    int number = b & 0xFF;// 加上0xFF不会出现负数
                    if (number <= 0xF)// 小于等于0xF,补上0
                        sb.append("0");
                    sb.append(Integer.toHexString(b & 0xFF));//连接16进制的字符串，这样可以去掉正负号
                    // md5 is rebuilt after each byte, so after the loop it holds all 16 bytes as
                    // 32 uppercase hex digits. For example, a byte of 0x0A becomes "0A".
                    md5 = sb.toString().toUpperCase();
                }
            }
            catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            return md5;

        } catch (Exception ex) {
            // Any failure before hashing yields this fixed string. If MD5 itself is unavailable,
            // the result is "" instead.
            return "abcdefghijklmnopqrst";
        }
    }

    public static final String getDeviceId(Context context) {
        try {
            // A cached value, non-null and non-empty, is returned at once, and regeneration only
            // happens off the calling thread.
            String uuid = Prefs.getString(context, "com.tasdk.UUID");
            if (!TextUtils.isEmpty(uuid)) {
                // 已有缓存的device id时，在后台检查是否一致，不一致会上传新的
                if (!syncing) {
                    syncing = true;
                    new Thread(new SyncTask(context, uuid)).start();
                }
                return uuid;
            }
            // First call, or a cleared cache: the ID is generated and stored, and no sync is
            // started on this path.
            uuid = generateDeviceId(context);

            Prefs.putString(context, "com.tasdk.UUID", uuid);
            return uuid;
        } catch (Exception ex) {
            return "abcdefghijklmnopqrst";
        }
    }

    /**
     * Reads "test_create_device_id" from the default preferences, defaulting to false. The flag
     * adds the random suffix, enables toasts and lets SyncTask compare even without a valid
     * Android ID.
     */
    public static boolean isTestMode(Context context) {
        return Prefs.getBoolean(context, "test_create_device_id", false);
    }

    /**
     * Null or empty IDs, and the listed values in any letter case, count as invalid.
     */
    private static boolean isValidAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        return !invalidAndroidIds.contains(androidId.toLowerCase());
    }

    /**
     * The method is synchronized so that only one caller creates the looper thread. The first call
     * starts a thread that prepares a Looper, publishes toastHandler, shows the toast and then
     * loops forever, while the caller spins on Thread.yield until toastHandler is set. Later calls
     * post the toast to that handler.
     */
    private static synchronized void showToast(final Context context, final String message) {
        if (!isTestMode(context)) {
            return;
        }

        if (toastLooper == null) {
            Thread t = new Thread(null, new Runnable() {
                // Looper.loop()会阻塞当前线程，所以需要新建一个线程

                @Override
                public void run() {
                    toastLooper = Looper.myLooper();
                    if (toastLooper == null) {
                        Looper.prepare();
                        toastLooper = Looper.myLooper();
                    }

                    toastHandler = new Handler(toastLooper);
                    // Toast的构造方法要求当前执行线程已调用过Looper.prepare()，否则会抛出new Handler()带来的异常
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    Looper.loop();// 内部是一个死循环，没有消息就会阻塞
                }
            });
            t.start();
            while (toastHandler == null) {
                Thread.yield();
            }
        } else {
            // 复用Looper的消息队列，Handler会取出消息并执行
            toastHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Both fields are written by the looper thread and read by showToast; volatile lets the spin
     * loop see the handler once it is assigned.
     */
    static volatile Looper toastLooper = null;
    static volatile Handler toastHandler = null;

    static class SyncTask implements Runnable {
        Context context;
        String uuid;

        public SyncTask(Context context, String uuid) {
            this.context = context;
            this.uuid = uuid;
        }

        @Override
        public void run() {
            showToast(this.context, "检查设备ID是否一致");
            final String cachedId = Prefs.getString(this.context, "com.tasdk.UUID");
            final String deviceId = generateDeviceId(this.context);
            // 无有效Android ID时生成的是随机值，无从比较，沿用缓存的device id
            String androidId = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The cached ID is kept when it is null or matches, or when the Android ID is invalid
            // outside test mode. Because && binds tighter than ||, in test mode only a null or
            // matching cache stops the upload.
            if (cachedId == null || cachedId.equals(deviceId) || !isValidAndroidId(androidId) && !isTestMode(this.context)) {
                showToast(this.context, "ID一致");
                syncing = false;
                return;
            }
            showToast(this.context, "ID不一致，准备上传服务器");
            // The preference and SdkContext are updated only inside the callback. syncing is
            // cleared as soon as sendWMDeviceId returns, not when the callback runs.
            TA.sendWMDeviceId(deviceId, new TA.Callback() {
                @Override
                public void call() {
                    showToast(context, "后台更新设备ID成功");
                    Prefs.putString(context, "com.tasdk.UUID", deviceId);
                    SdkContext.getInstance().setUuid(deviceId);
                }
            });
            syncing = false;
        }
    }
}
