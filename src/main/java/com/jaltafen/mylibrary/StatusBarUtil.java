/*
 * Sets the status bar color and icon darkness and fits the first content view under the bar,
 * acting only when given an Activity. setStatusBarStyle first tries setMiuiStatusBarDarkIcon and,
 * only if that fails, setMeizuStatusBarDarkIcon. Both reach vendor window fields by reflection and
 * return false when those fields are absent. On success the bar is colored directly on API 21+ or
 * through setTranslucent on API 19–20; otherwise the light-status-bar flag path is used. The API
 * 19–20 path paints a tagged View in the decor view and pushes content down by the cached bar
 * height.
 */
package com.jaltafen.mylibrary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
    /**
     * Zero means not yet found. getStatusBarHeight retries the lookup on every call until a
     * nonzero pixel height is stored, then returns it without looking again.
     */
    private static int cachedStatusBarHeight;

    static boolean setMeizuStatusBarDarkIcon(Context context, boolean dark) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean result = false;
            try {
                // Applied before the reflection lookups, so this layout flag stays set even when
                // the fields are missing and the method returns false.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag is a static field, so it is read with a null instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only that bit: with value 0b0100 and bit 0b0001, dark gives
                // 0b0101 and light gives 0b0100. The changed attributes take effect only once
                // written back to the window.
                meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
                activity.getWindow().setAttributes(lp);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return false;
    }

    static boolean setMiuiStatusBarDarkIcon(Context context, boolean dark) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            boolean result = false;
            try {
                // Loaded first, so on a device without this class the window flags below are left
                // untouched and false is returned.
                Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                Class windowClass = activity.getWindow().getClass();
                int darkModeFlag = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
                // The flag is passed as the mask in both cases, with itself as the value for dark
                // and 0 for light.
                Method setExtraFlags = windowClass.getMethod("setExtraFlags", int.class, int.class);
                //设置或清除黑色字体
                setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
                result = true;
            }catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }
        return false;
    }

    /**
     * Adds a full-width view of the given height at the top of the decor view. It is tagged
     * "statusBarView" so removeStatusBarView can find it. Returns null for a non-Activity context.
     */
    private static View addStatusBarView(Context context, int color, int height){
        View statusBarView = null;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            statusBarView = new View(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            layoutParams.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setBackgroundColor(color);
            statusBarView.setTag("statusBarView");
            contentView.addView(statusBarView);
        }
        return statusBarView;
    }

    private static void addTopMargin(View view, int statusBarHeight){
        if (view == null) return;
        String tag = "marginAdded";
        // The "marginAdded" tag makes this idempotent: a second call on the same view does not
        // push it down again, so a 10 px margin with a 72 px bar stays at 82 px. The cast requires
        // FrameLayout.LayoutParams; any other type throws ClassCastException.
        if (!tag.equals(view.getTag())) {
            FrameLayout.LayoutParams oldLP = (FrameLayout.LayoutParams) view.getLayoutParams();
            oldLP.topMargin += statusBarHeight;
            view.setLayoutParams(oldLP);
            view.setTag(tag);
        }
    }

    public static int getStatusBarHeight(Context context) {
        try {
            if (cachedStatusBarHeight != 0) return cachedStatusBarHeight;
            // Reads the platform's internal dimen class by reflection. The field value is the
            // resource id, parsed from its string form and resolved to pixels. Any failure is
            // printed and leaves the cache at 0, which is then returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            cachedStatusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedStatusBarHeight;
    }

    private static void removeStatusBarView(Context context){
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
            // Finds the view added by addStatusBarView through its tag, so a remove followed by an
            // add keeps at most one such view.
            View statusBarView = contentView.findViewWithTag("statusBarView");
            if (statusBarView != null) {
                contentView.removeView(statusBarView);
            }
        }
    }

    static void setTopPadding(Context context, int top){
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup contentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
            // Replaces all four paddings, resetting left, right and bottom to 0.
            contentView.setPadding(0, top, 0, 0);
        }
    }

    static void setTranslucentKitKat(Context context, int color, boolean isDark) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup rootView = window.findViewById(Window.ID_ANDROID_CONTENT);
            View targetView = rootView.getChildAt(0);

            // Order matters here. The old colored view is removed before a new one is added, and
            // the tag stops the margin from being added twice. Calling this again therefore stacks
            // neither views nor margins.
            int statusBarHeight = getStatusBarHeight(activity);
            removeStatusBarView(activity);
            addStatusBarView(activity, color, statusBarHeight);
            addTopMargin(targetView, statusBarHeight);
            if (targetView != null) {
                targetView.setFitsSystemWindows(isDark);
            }

            // getIdentifier returns 0 when the app package has no "action_bar" id. Padding is set
            // only when such a view is found and the theme resolves actionBarSize.
            View childView = activity.findViewById(activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName()));
            if (childView != null) {
                TypedValue tv = new TypedValue();
                if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                    setTopPadding(activity, actionBarHeight);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static void setTranslucentLollipop(Context context, int color, boolean isDark){
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            Window window = activity.getWindow();

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // SYSTEM_UI_FLAG_VISIBLE is 0. This call therefore clears every system UI flag set
            // earlier on the decor view, including the light-status-bar and fullscreen-layout
            // flags that the vendor methods set.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            ViewGroup rootView = window.findViewById(Window.ID_ANDROID_CONTENT);
            View targetView = rootView.getChildAt(0);
            if (targetView != null) {
                targetView.setFitsSystemWindows(isDark);
                // Asks the framework to dispatch window insets again so the new fitsSystemWindows
                // value is applied to the view's padding.
                ViewCompat.requestApplyInsets(targetView);
            }
        }
    }

    static void setTranslucent(Context context, int color, boolean isDark){
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // API 21 and above color the bar directly; API 19–20 use the overlay view; older
            // versions do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setTranslucentLollipop(activity, color, isDark);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentKitKat(activity, color, isDark);
            }
        }
    }

    /**
     * 更改状态栏的背景色和文字颜色
     */
    public static void setStatusBarStyle(Context context, int color, boolean isDark) {
        // isDark is used only at the end, as the fitsSystemWindows value of the first content
        // child. Nothing happens below API 19.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                boolean isMiuiSuccess = setMiuiStatusBarDarkIcon(activity, true);
                // 仅在 MIUI 设置失败时尝试魅族
                boolean isMeizuSuccess = !isMiuiSuccess && setMeizuStatusBarDarkIcon(activity, true);
                if (isMiuiSuccess || isMeizuSuccess) {
                    //设置状态栏背景色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(color);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Reached on API 19–20 only, where setTranslucent takes the overlay-view
                        // path.
                        setTranslucent(activity, color, isDark);
                    }
                } else {
                    //更改状态栏的背景色和文字颜色
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Fallback when neither vendor method succeeded; the light-status-bar flag
                    // asks for dark icons.
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    //6.0以上设置状态栏的背景色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        activity.getWindow().setStatusBarColor(color);
                    }
                    //5.0以上6.0以下设置状态栏的背景色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR has effect only from API 23, so API
                        // 21–22 get the fixed color_68000000 resource instead of color. On API
                        // 19–20 this branch sets no color.
                        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.color_68000000));
                    }

                }

                ViewGroup contentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                View childAt = contentView.getChildAt(0);
                if (childAt != null) {
                    childAt.setFitsSystemWindows(isDark);
                    ViewCompat.requestApplyInsets(childAt);
                }
            }
        }
    }
}
