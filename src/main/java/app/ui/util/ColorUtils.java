/*
 * Splits a packed RGB int into its components and rebuilds it with a chosen alpha.
 */
package app.ui.util;

import android.graphics.Color;

public class ColorUtils {
    public static int getArgbColor(int transparent, int rgbColor) {
        int[] rgbComponents = toRgbComponents(rgbColor);
        return Color.argb(transparent, rgbComponents[0], rgbComponents[1], rgbComponents[2]);
    }

    public static int[] toRgbComponents(int rgbColor) {
        // Any alpha byte is dropped, so 0xFF3366 gives {255, 51, 102}.
        return new int[]{(rgbColor & 0x00ff0000) >> 16, (rgbColor & 0x0000ff00) >> 8, (rgbColor & 0x000000ff)};
    }
}
