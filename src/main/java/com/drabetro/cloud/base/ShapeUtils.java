/*
 * Creates an oval gradient drawable with a fixed intrinsic size, in code rather than from a
 * resource.
 */
package com.drabetro.cloud.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的形状背景
 */
public class ShapeUtils {

    /** width×height（像素）的圆点，按 orientation 渐变 colors */
    public static Drawable createCircleGradientDrawable(int width, int height, int[] colors, GradientDrawable.Orientation orientation) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.OVAL);
        // This sets the intrinsic size, which a view uses when it wraps the drawable. The drawable
        // still stretches to whatever bounds it is given.
        drawable.setSize(width, height);
        return drawable;
    }
}
