/*
 * Slides a view down into place from above, or up and out above its place, over 300 ms. Visibility
 * is switched so the view is shown before it enters and removed from layout only after it leaves.
 */
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 视图从顶部滑入、滑出
 */
public class ViewUtil {
    private static final long DURATION = 300;

    /** 显示并从顶部滑入 */
    public static void EntryFromTop(Context context, View view) {
        view.setVisibility(View.VISIBLE);
        // Y moves from -1 to 0 of the view's own height, so the view starts one full height above
        // its place and ends in place.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }

    /** 向顶部滑出，之后隐藏 */
    public static void LeaveFromTop(Context context, final View view) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        animation.setDuration(DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only when the slide ends, because hiding it earlier would cut
                // the animation off.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
