/*
 * Gates the platform log calls behind the application's DEBUG_LOG flag, read on every call, so
 * nothing is written while it is false. Two-string overloads log under the fixed tag AppLog and
 * join their arguments as message:text. Overloads with a tag pass tag, message and throwable
 * through unchanged. The message-plus-throwable forms of warn and wtf use AppLog with the
 * throwable.
 */
package app.ui.util;

import android.util.Log;

import com.drabetro.cloud.base.CmsCloudApplication;

public class Logger2 {
    /**
     * For example, debug("load", "ok") writes "load:ok" at debug level under AppLog.
     */
    public static void debug(final String message, final String text) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d("AppLog", message + ":" + text);
        }
    }

    /**
     * Here the first argument is the tag, not part of the message text.
     */
    public static void debug(final String tag, final String message,
                             final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.d(tag, message, throwable);
        }
    }

    /**
     * Same joining as debug, at error level; SpeechHelper uses it to log synthesizer return codes.
     */
    public static void error(final String message, final String text) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.e("AppLog", message + ":" + text);
        }
    }

    public static void error(final String tag, final String message,
                             final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.e(tag, message, throwable);
        }
    }

    public static void info(final String message, final String text) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.i("AppLog", message + ":" + text);
        }
    }

    public static void info(final String tag, final String message,
                            final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.i(tag, message, throwable);
        }
    }

    public static void verbose(final String message, final String text) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.v("AppLog", message + ":" + text);
        }
    }

    public static void verbose(final String tag, final String message,
                               final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.v(tag, message, throwable);
        }
    }

    public static void warn(final String message, final String text) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.w("AppLog", message + ":" + text);
        }
    }

    public static void warn(final String tag, final String message,
                            final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.w(tag, message, throwable);
        }
    }

    /**
     * Unlike its two-string sibling, this overload keeps the throwable's stack trace under AppLog.
     */
    public static void warn(final String message, final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.w("AppLog", message, throwable);
        }
    }

    /**
     * Log.wtf can also report or end the process depending on system settings, but here still only
     * when DEBUG_LOG is on.
     */
    public static void wtf(final String message, final String text) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf("AppLog", message + ":" + text);
        }
    }

    public static void wtf(final String tag, final String message,
                           final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf(tag, message, throwable);
        }
    }

    public static void wtf(final String message, final Throwable throwable) {
        if (CmsCloudApplication.DEBUG_LOG) {
            Log.wtf("AppLog", message, throwable);
        }
    }
}
