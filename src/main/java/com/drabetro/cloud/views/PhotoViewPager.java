/*
 * A ViewPager that relays a direct tap on its picture to one registered listener; something else
 * must call directClick, and that call does nothing until setMyDirectListener has stored a
 * non-null listener.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 大图翻页：点了图片时通知 MyDirectListener
 */
public class PhotoViewPager extends ViewPager {
    private MyDirectListener directListener;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyDirectListener(MyDirectListener listener) {
        directListener = listener;
    }

    /** 图片被直接点了一下 */
    public void directClick() {
        if (directListener != null) {
            directListener.onDirectClick();
        }
    }

    public interface MyDirectListener {
        void onDirectClick();
    }
}
