/*
 * Produces a blurred, reduced-size copy of a bitmap with the RenderScript blur intrinsic. The
 * source is scaled to 40 percent and copied into an output bitmap. It is then blurred from an
 * input allocation into an output allocation and copied back. All RenderScript objects are created
 * and destroyed within the one call.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtils {

    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float blurRadius) {
        // Blurring the smaller copy cuts work, and the result stays small: a 1000x500 source
        // returns a 400x200 bitmap.
        float scale = 0.4f;

        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);

        Bitmap inputBitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation tmpIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(rs, outputBitmap);
        // The intrinsic only accepts radii greater than 0 and at most 25.
        theIntrinsic.setRadius(blurRadius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(outputBitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
