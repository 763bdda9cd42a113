/*
 * Toggles a view between grayscale and normal color by drawing it through a hardware layer whose
 * paint carries a saturation color matrix; a null view is ignored.
 */
package app.ui.util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * 灰色工具类
 */
public class GrayUtils {
    public static void setGrayscale(View view, int grayType) {
        if (view == null) {
            return;
        }
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Only grayType 1 removes color; any other value restores full saturation.
        cm.setSaturation(grayType == 1 ? 0 : 1);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
