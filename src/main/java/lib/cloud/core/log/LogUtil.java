/*
 * Passes debug messages with their tag unchanged to Logger2.debug.
 */
package lib.cloud.core.log;

import app.ui.util.Logger2;

/**
 * 调试日志（与 Logger2 一样，只在调试时输出）
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }
}
