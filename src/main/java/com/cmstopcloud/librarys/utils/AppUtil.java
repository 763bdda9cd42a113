package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 网络状态与本地对象缓存（Java 序列化到应用缓存目录）
 */
public class AppUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * @return 缓存的对象，没有或读取失败时为null
     */
    public static Object loadDataFromLocate(Context context, String key) {
        File file = new File(context.getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void saveDataToLocate(Context context, String key, Object value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getCacheDir(), key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            new File(context.getCacheDir(), key).delete();
        }
    }
}
