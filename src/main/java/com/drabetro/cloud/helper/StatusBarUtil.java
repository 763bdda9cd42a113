/*
 * Colors the status bar and adjusts the content area of an Activity across API levels.
 * setStatusBarColorCompat first tries two reflective dark-icon hooks and falls back to standard
 * window flags, while setStatusBarStyle applies the standard flags directly. On KitKat the bar is
 * emulated with a tagged colored View over the decor view, and the content is pushed down by a
 * margin. From Lollipop on, the window paints the color itself. Methods that need an Activity
 * check the Context first and return early, false or null otherwise.
 */
package com.drabetro.cloud.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import com.wondertek.cj_yun.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * Cached status bar height in pixels. A value of 0 means not yet resolved, so
     * getStatusBarHeight queries resources again whenever the cache holds 0.
     */
    private static int statusBarHeight = 0;

    /**
     * 设置魅族系统状态栏
     *
     * @param activity
     * @param dark      是否把状态栏文字及图标颜色设置为深色
     * @return 成功执行返回true
     */

    static boolean setMeizuStatusBarDark(Context activity, boolean dark) {
        if (!(activity instanceof Activity)) {
            return false;
        }
        // Returns false without trying on API 23 and later, which makes setStatusBarColorCompat
        // take its standard-flag branch there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        Activity acti = (Activity) activity;
        boolean result = false;
        try {
            // This flag is set before the reflective lookups, so it stays set even when they throw
            // and the method returns false.
            acti.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            WindowManager.LayoutParams lp = acti.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and keeps the other bits. For example, with
            // bit 0x200 and value 0x1, dark gives 0x201 and light gives 0x1 again.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            acti.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置小米系统状态栏
     *
     * @param activity
     * @param dark     是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    static boolean setMiuiStatusBarDark(Context activity, boolean dark) {
        if (!(activity instanceof Activity)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return false;
        }
        Activity acti = (Activity) activity;
        Class<?> clazz;
        boolean result = false;
        try {
            // If this class is missing, the method throws here before any window change and
            // returns false. A failure at the field lookup below comes after the flag changes have
            // already been applied.
            clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = acti.getWindow();
            window.addFlags((WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS));
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));
            window.getDecorView().setSystemUiVisibility((View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) | View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Field field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(clazz);
            Method extraFlagField = acti.getWindow().getClass().getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(acti.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 添加一个假的statusbar，用于放在沉浸式状态栏下
     *
     * @param activity
     * @param color
     * @param statusBarHeight
     * @return
     */
    private static View addStatusBarView(Context activity, @ColorInt int color, int statusBarHeight) {
        if (!(activity instanceof Activity))
            return null;
        Activity acti = (Activity) activity;
        // The fake bar is added to the decor view at full width with TOP gravity, so it covers the
        // area behind a translucent status bar. Its tag is what removeStatusBarView searches for.
        ViewGroup contentView = (ViewGroup) acti.getWindow().getDecorView();
        View statusBarView = new View(acti);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                statusBarHeight);
        layoutParams.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(layoutParams);
        statusBarView.setBackgroundColor(color);
        statusBarView.setTag("statusBarView");
        contentView.addView(statusBarView);
        return statusBarView;
    }

    /**
     * 添加topMargin
     *
     * @param topView
     * @param statusBarHeight
     */
    private static void addTopMargin(View topView, int statusBarHeight) {
        if (null == topView)
            return;
        // The tag marks a view that has already been shifted, so repeated calls do not stack
        // margins. With height 72 and margin 0, the first call gives 72 and later calls leave it
        // at 72. Setting the tag replaces any tag the view already had.
        if ("marginAdded".equals(topView.getTag()))
            return;
        // Requires FrameLayout.LayoutParams; any other params type throws ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) topView.getLayoutParams();
        lp.topMargin += statusBarHeight;
        topView.setLayoutParams(lp);
        topView.setTag("marginAdded");
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Returns the system dimension whether or not a bar is shown, and 0 only when the resource
        // name is not found. Pair this with hasNavigationBar to know whether the height applies.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Only a call that resolves a nonzero height caches it; later calls return that value for
        // any Context.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * 判断是否存在NavigationBar
     *
     * @param activity
     * @return
     */

    public static boolean hasNavigationBar(Context activity) {
        if (!(activity instanceof Activity)) {
            return false;
        }
        Activity acti = (Activity) activity;
        boolean hasNavigationBar = false;
        // Uses the system navigation bar background view as the signal. A missing view, or one
        // that is GONE or INVISIBLE, yields false; only a VISIBLE one yields true.
        View rootView = acti.findViewById(android.R.id.navigationBarBackground);
        if (rootView == null) {
            return hasNavigationBar;
        }
        int visibility = rootView.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            hasNavigationBar = false;
        } else {
            hasNavigationBar = true;
        }
        return hasNavigationBar;
    }

    /**
     * 移除上面的添加的假的statueBarView
     *
     * @param activity
     */
    private static void removeStatusBarView(Context activity) {
        if (!(activity instanceof Activity)) {
            return;
        }
        ViewGroup contentView = (ViewGroup) ((Activity) activity).getWindow().getDecorView();
        // Finds the first view tagged by addStatusBarView. The KitKat path removes it before
        // adding a new one, which keeps a single fake bar per window.
        View statusBarView = contentView.findViewWithTag("statusBarView");

        if (statusBarView != null) {
            contentView.removeView(statusBarView);
        }

    }

    /**
     * 设置内容区的paddingTop
     *
     * @param activity
     * @param statusBarHeight
     */
    static void setContentTopPadding(Context activity, int statusBarHeight) {
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity acti = (Activity) activity;
        ViewGroup contentView = (ViewGroup) acti.getWindow().findViewById(android.R.id.content);
        // Replaces all four paddings, so any left, right or bottom padding on the content view
        // becomes 0.
        contentView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 沉浸式(4.4及以上设置透明状态栏)
     *
     * @param activity
     * @param fitSystemWindow
     * @param statusBarColor
     */
    static void setTranslucentStatusBarKitKat(Context activity, @ColorInt int statusBarColor, boolean fitSystemWindow) {
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity acti = (Activity) activity;
        Window window = acti.getWindow();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Translucent status lets content draw under the bar. The fake bar, sized to the status
        // bar height, is then laid over that area, and the first content child is pushed down by
        // the same height; a content view without a child gets the bar but no margin.
        window.addFlags(bits);
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        int statusBarHeight = getStatusBarHeight(acti);
        removeStatusBarView(acti);
        addStatusBarView(acti, statusBarColor, statusBarHeight);
        addTopMargin(contentChild, statusBarHeight);
        if (null != contentChild) {
            contentChild.setFitsSystemWindows(fitSystemWindow);
        }
        // If the app has a view with id action_bar, the content padding is set to the theme's
        // action bar size in pixels. For example, 56dp at density 3 gives 168 pixels.
        int actionBarId = acti.getResources().getIdentifier("action_bar", "id", acti.getPackageName());
        if (acti.findViewById(actionBarId) != null) {
            TypedValue typedValue = new TypedValue();
            if (acti.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
                DisplayMetrics metrics = acti.getResources().getDisplayMetrics();
                int actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
                setContentTopPadding(acti, actionBarHeight);
            }
        }
    }


    /**
     * 5.0及以上由系统绘制指定颜色的状态栏背景
     *
     * @param activity
     * @param fitSystemWindow
     * @param statusColor
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setTranslucentStatusBarLollipop(Context activity, @ColorInt int statusColor, boolean
            fitSystemWindow) {
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity acti = (Activity) activity;
        Window window = acti.getWindow();

        //清除此FLAG
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(bits);
        //添加此标志表示系统会为状态栏绘制背景
        bits = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        window.addFlags(bits);
        // setStatusBarColor takes effect only with translucent status cleared and system bar
        // backgrounds drawn, which is why the two flag changes above come first.
        window.setStatusBarColor(statusColor);
        View decorView = window.getDecorView();
        // Passing 0 resets every system UI visibility flag, including any light-status-bar or
        // layout-fullscreen flag set earlier.
        decorView.setSystemUiVisibility(0);
        ViewGroup contentView = (ViewGroup) window.findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        if (null != contentChild) {
            contentChild.setFitsSystemWindows(fitSystemWindow);
            // Requests a fresh dispatch of window insets so the changed fitsSystemWindows value is
            // applied.
            ViewCompat.requestApplyInsets(contentChild);
        }
    }

    static void setTranslucentStatusBarAuto(Context activity, int statusBarColor, boolean fitSystemWindow) {
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity acti = (Activity) activity;
        // Takes the Lollipop path on API 21 and later and the KitKat fake-bar path on 19 and 20;
        // below 19 nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(acti, statusBarColor, fitSystemWindow);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKitKat(acti, statusBarColor, fitSystemWindow);
        }
    }

    /**
     * statusBar相关执行代码....
     *
     * @param statusBarColor
     * @param fitSystemWindow
     */
    public static void setStatusBarColorCompat(Context activity, @ColorInt int statusBarColor, boolean
            fitSystemWindow) {
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity acti = (Activity) activity;
        // Below KitKat nothing is changed, including the fitsSystemWindows step at the end.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // Tries setMiuiStatusBarDark first and setMeizuStatusBarDark only if it fails. Both return
        // false on API 23 and later, so there the else branch always runs.
        if (setMiuiStatusBarDark(activity, true) || setMeizuStatusBarDark(activity, true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                acti.getWindow().setStatusBarColor(statusBarColor);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                StatusBarUtil.setTranslucentStatusBarAuto(activity, statusBarColor, fitSystemWindow);
            }
        } else {
            int bits = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            acti.getWindow().addFlags(bits);
            // Without a hook, dark icons come from the standard light-status-bar flag. The
            // requested color is used on API 23 and later, a fixed color resource replaces it on
            // 21 and 22, and no color is set on 19 and 20.
            acti.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                acti.getWindow().setStatusBarColor(statusBarColor);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES
                    .M) {
                acti.getWindow().setStatusBarColor(acti.getResources().getColor(R.color.color_68000000));
            }
        }
        // Runs for every path from API 19 on, so fitsSystemWindows is set last, after all flag
        // changes, and insets are requested again.
        ViewGroup contentView = (ViewGroup) acti.getWindow().findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        if (null != contentChild) {
            contentChild.setFitsSystemWindows(fitSystemWindow);
            ViewCompat.requestApplyInsets(contentChild);
        }
    }

    public static void setStatusBarStyle(Context activity, @ColorInt int statusBarColor, boolean fitSystemWindow,
                                         boolean showBright) {
        if (!(activity instanceof Activity)) {
            return;
        }
        Activity acti = (Activity) activity;
        int bits = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        acti.getWindow().addFlags(bits);
        if (showBright) {
            // showBright adds the light-status-bar flag for dark icons plus LAYOUT_STABLE;
            // otherwise only layout-fullscreen is set, so the icons stay light.
            acti.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            acti.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Follows the same color rule as the fallback branch of setStatusBarColorCompat: the
        // requested color on API 23 and later, the fixed resource on 21 and 22, and none earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            acti.getWindow().setStatusBarColor(statusBarColor);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            acti.getWindow().setStatusBarColor(acti.getResources().getColor(R.color.color_68000000));
        }

        ViewGroup contentView = (ViewGroup) acti.getWindow().findViewById(android.R.id.content);
        View contentChild = contentView.getChildAt(0);
        // A content view with no child is left unchanged; otherwise the child gets the requested
        // fitsSystemWindows value and a fresh insets pass.
        if (null != contentChild) {
            contentChild.setFitsSystemWindows(fitSystemWindow);
            ViewCompat.requestApplyInsets(contentChild);
        }
    }
}
