/*
 * Rejects repeat clicks app-wide: one static timestamp allows a click only when more than 1000 ms
 * have passed since the last allowed one.
 */
package app.ui.util;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }
}
