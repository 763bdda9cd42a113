/*
 * Vertical ticker built on ViewAnimator. setViews turns each item's title into a child TextView,
 * and a main-thread Handler calls showNext every ROLL_INTERVAL, sliding the next child up from
 * below while the current one leaves through the top. Rolling runs only while attached and with at
 * least two children. setViews and attaching try to start it, detaching and setViews stop it, and
 * the rolling flag keeps a second delayed callback from being posted.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 快讯滚动条：逐条显示新闻标题，每隔几秒向上翻一条；点击回调当前条目的下标
 */
public class AutoRollView extends ViewAnimator {
    /**
     * 翻页间隔（毫秒）
     */
    private static final long ROLL_INTERVAL = 3000L;
    private static final long ANIM_DURATION = 500L;

    /**
     * 条目点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;
    private boolean rolling = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rollRunnable = new Runnable() {
        @Override
        public void run() {
            showNext();
            // The runnable re-posts itself, so it loops until stopRoll removes it. showNext wraps
            // from the last child back to the first.
            handler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public AutoRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Offsets are fractions of the view's own height: 1 to 0 enters from one full height
        // below, and 0 to -1 leaves one full height upward.
        setInAnimation(createAnimation(1f, 0f));
        setOutAnimation(createAnimation(0f, -1f));
    }

    public void setViews(List<NewItem> list) {
        // Cancels any pending roll over the old children before they are removed.
        stopRoll();
        removeAllViews();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < list.size(); i++) {
            TextView title = (TextView) inflater.inflate(R.layout.auto_roll_item, this, false);
            title.setText(list.get(i).getTitle());
            // Captured per row so each listener reports its own index in list; for example, the
            // third title reports 2.
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(title);
        }
        startRoll();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRoll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }

    private void startRoll() {
        // With one child or none there is nothing to flip to. When not attached yet,
        // onAttachedToWindow retries later.
        if (rolling || getChildCount() <= 1 || !isAttachedToWindow()) {
            return;
        }
        rolling = true;
        handler.postDelayed(rollRunnable, ROLL_INTERVAL);
    }

    private void stopRoll() {
        rolling = false;
        handler.removeCallbacks(rollRunnable);
    }

    private Animation createAnimation(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }
}
