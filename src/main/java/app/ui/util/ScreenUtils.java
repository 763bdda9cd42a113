package app.ui.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        WindowManager localWindowManager = (WindowManager) context
                .getSystemService("window");
        Display display = localWindowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();

        if (android.os.Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager localWindowManager = (WindowManager) context
                .getSystemService("window");
        DisplayMetrics dm = new DisplayMetrics();
        Display display = localWindowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }
}
