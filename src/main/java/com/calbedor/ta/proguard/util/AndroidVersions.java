/*
 * Maps Android API levels to readable release names, stored in a SparseArray that the constructor
 * fills once and shared through a lazily created instance. Lookups for any level at or above P
 * skip the table and build the name from the running device's release string, so those levels need
 * no put calls.
 */
package com.calbedor.ta.proguard.util;

import android.os.Build;
import android.util.SparseArray;

public class AndroidVersions extends SparseArray<String>
{

    /**
     * The field is volatile so that getInstance's double-checked locking sees a fully built table
     * once another thread has published it.
     */
    private static volatile AndroidVersions instance = null;

    /**
     * Keys are the Build.VERSION_CODES constants, so each put adds one API level. A level below P
     * that has no entry here returns null from get(int).
     */
    public AndroidVersions()
    {
        put(Build.VERSION_CODES.BASE, "Android 1.0");
        put(Build.VERSION_CODES.BASE_1_1, "Android 1.1");
        put(Build.VERSION_CODES.CUPCAKE, "Android 1.5");
        put(Build.VERSION_CODES.DONUT, "Android 1.6");
        put(Build.VERSION_CODES.ECLAIR, "Android 2.0");
        put(Build.VERSION_CODES.ECLAIR_0_1, "Android 2.0.1");
        put(Build.VERSION_CODES.ECLAIR_MR1, "Android 2.1");
        put(Build.VERSION_CODES.FROYO, "Android 2.2");
        put(Build.VERSION_CODES.GINGERBREAD, "Android 2.3");
        put(Build.VERSION_CODES.GINGERBREAD_MR1, "Android 2.3.3");
        put(Build.VERSION_CODES.HONEYCOMB, "Android 3.0");
        put(Build.VERSION_CODES.HONEYCOMB_MR1, "Android 3.1");
        put(Build.VERSION_CODES.HONEYCOMB_MR2, "Android 3.2");
        put(Build.VERSION_CODES.ICE_CREAM_SANDWICH, "Android 4.0");
        put(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1, "Android 4.0.3");
        put(Build.VERSION_CODES.JELLY_BEAN, "Android 4.1");
        put(Build.VERSION_CODES.JELLY_BEAN_MR1, "Android 4.2");
        put(Build.VERSION_CODES.JELLY_BEAN_MR2, "Android 4.3");
        put(Build.VERSION_CODES.KITKAT, "Android 4.4");
        put(Build.VERSION_CODES.KITKAT_WATCH, "Android 4.4W");

        put(Build.VERSION_CODES.LOLLIPOP, "Android 5.0");
        put(Build.VERSION_CODES.LOLLIPOP_MR1, "Android 5.1.1");
        put(Build.VERSION_CODES.M, "Android 6.0");

        put(Build.VERSION_CODES.N, "Android 7.0");
        put(Build.VERSION_CODES.N_MR1, "Android 7.1.2");

        put(Build.VERSION_CODES.O, "Android 8.0");
        put(Build.VERSION_CODES.O_MR1, "Android 8.1");
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists. The second
     * check, made inside the lock, stops two threads that both saw null from each building a
     * table.
     */
    public static AndroidVersions getInstance()
    {
        if (null != instance)
        {
            return instance;
        }
        else
        {
            synchronized (AndroidVersions.class)
            {
                if (null == instance)
                {
                    instance = new AndroidVersions();
                }
                return instance;
            }
        }
    }

    /**
     * Gets the object, conventionally a string, which is mapped to a particular key.
     * @param key The key to look for.
     * @return Returns __"Android "__ plus `Build.VERSION.RELEASE` for keys of 28 and above,
     * otherwise the mapped string, or null if the key does not exist.
     */
    @Override
    public String get(int key)
    {
        // The result describes the running device, not the key. For example, on a device whose
        // Build.VERSION.RELEASE is "9", any key of P or higher yields "Android 9", whichever
        // higher key was passed.
        if ( key >= Build.VERSION_CODES.P )
        {
            return "Android " + Build.VERSION.RELEASE;
        }
        return super.get(key);
    }

    /**
     * Same rule as get(int): keys at or above P never fall back to valueIfKeyNotFound.
     */
    @Override
    public String get(int key, String valueIfKeyNotFound)
    {
        if ( key >= Build.VERSION_CODES.P )
        {
            return "Android " + Build.VERSION.RELEASE;
        }
        return super.get(key, valueIfKeyNotFound);
    }
}
