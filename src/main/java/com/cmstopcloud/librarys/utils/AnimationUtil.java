/*
 * Sets an activity's pending transition, which overridePendingTransition applies only right after
 * startActivity or finish.
 */
package com.cmstopcloud.librarys.utils;

import android.app.Activity;
import android.content.Context;

/**
 * 页面切换动画
 */
public class AnimationUtil {

    /**
     * @param type 0 进入（右侧滑入），1 退出（向右滑出）
     */
    public static void setActivityAnimation(Context context, int type) {
        // Contexts that are not activities are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        // 0 uses slide_in_left with fade_out; any other value, not only 1, uses fade_in with
        // slide_out_right.
        if (type == 0) {
            ((Activity) context).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        } else {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
