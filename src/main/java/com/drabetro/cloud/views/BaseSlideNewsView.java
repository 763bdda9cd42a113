/*
 * Abstract carousel: the subclass supplies a layout, and this class wires up its pager, title and
 * dots. setSlideEntity copies the entity's list into items, gives the pager a new adapter, builds
 * one dot per item and shows page 0, or hides the whole view when the list is empty. A main-thread
 * Handler advances the pager every AUTO_PLAY_INTERVAL, and the page listener keeps the title and
 * the selected dot in step with the current page. Auto-play runs only while attached, not paused
 * and holding at least two items.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图基类：ViewPager 显示 SlideNewsEntity 的条目（图片 + 标题 + 页码圆点），每隔几秒自动翻页。
 * 子类只提供布局（须含 slide_pager、slide_title、slide_dots 三个 id）。
 */
public abstract class BaseSlideNewsView extends FrameLayout {
    /**
     * 自动翻页间隔（毫秒）
     */
    protected static final long AUTO_PLAY_INTERVAL = 4000L;

    protected ViewPager viewPager;
    protected TextView titleView;
    protected LinearLayout dotsLayout;

    protected SlideNewsEntity slideEntity;
    /**
     * Replaced by a fresh list on each bind and handed to a new adapter, so the old adapter's
     * count never changes underneath it.
     */
    protected List<NewItem> items = new ArrayList<>();
    protected ListItemClickListener listener;

    /**
     * 是否被外部暂停（pause/resume）
     */
    private boolean paused = false;
    /**
     * True while an autoPlay callback is pending. startPlay checks it, so repeated attach or
     * resume calls post only one.
     */
    private boolean playing = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            int count = items.size();
            if (count > 1) {
                // Wraps to 0 after the last page; for example, with 3 items page 2 goes to 0.
                int next = (viewPager.getCurrentItem() + 1) % count;
                // Only forward steps animate. The jump back from the last page to the first is
                // instant rather than sliding across every page.
                viewPager.setCurrentItem(next, next != 0);
            }
            handler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public BaseSlideNewsView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        viewPager = (ViewPager) findViewById(R.id.slide_pager);
        titleView = (TextView) findViewById(R.id.slide_title);
        dotsLayout = (LinearLayout) findViewById(R.id.slide_dots);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }
        });
        // Stays hidden until setSlideEntity binds a non-empty list.
        setVisibility(View.GONE);
    }

    /**
     * 轮播图布局
     */
    protected abstract int getLayoutId();

    public void setSlideEntity(SlideNewsEntity slideEntity) {
        this.slideEntity = slideEntity;
        // Stopping clears the playing flag, so startPlay at the end posts afresh and the new list
        // gets a full interval before its first flip. An empty list returns early and stays
        // stopped.
        stopPlay();
        items = new ArrayList<>();
        if (slideEntity != null && slideEntity.getLists() != null) {
            items.addAll(slideEntity.getLists());
        }
        viewPager.setAdapter(new SlideAdapter(items));
        dotsLayout.removeAllViews();
        if (items.isEmpty()) {
            titleView.setText("");
            setVisibility(View.GONE);
            return;
        }
        int size = getResources().getDimensionPixelSize(R.dimen.news_views_dot_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.news_views_dot_margin);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.news_views_slide_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dotsLayout.addView(dot, params);
        }
        // A single slide shows no dots, matching startPlay's rule that one item never auto-plays.
        dotsLayout.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        showPageInfo(0);
        setVisibility(View.VISIBLE);
        startPlay();
    }

    public void bindSlides(SlideNewsEntity slideEntity) {
        setSlideEntity(slideEntity);
    }

    public void bindSlideData(SlideNewsEntity slideEntity) {
        bindSlides(slideEntity);
    }

    public SlideNewsEntity getSlideEntity() {
        return slideEntity;
    }

    public boolean hasData() {
        return !items.isEmpty();
    }

    /**
     * 点击第 i 张轮播图时回调 listener.onListItemClick(i)
     */
    public void setSingleTouchListener(ListItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 停止自动翻页
     */
    public void pause() {
        paused = true;
        stopPlay();
    }

    /**
     * 恢复自动翻页
     */
    public void resume() {
        paused = false;
        startPlay();
    }

    /**
     * Goes through pause, so it also sets paused. That blocks restarts on attach until resume or
     * startAutoPlay is called.
     */
    public void stopAutoPlay() {
        pause();
    }

    public void startAutoPlay() {
        resume();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private void startPlay() {
        // Each condition blocks a start: a callback already pending, paused by the caller, fewer
        // than two pages, or not attached. In the last case onAttachedToWindow tries again.
        if (playing || paused || items.size() <= 1 || !isAttachedToWindow()) {
            return;
        }
        playing = true;
        handler.postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    private void stopPlay() {
        playing = false;
        handler.removeCallbacks(autoPlay);
    }

    private void showPageInfo(int position) {
        // Ignores out-of-range positions, such as page 0 when the list is empty.
        if (position < 0 || position >= items.size()) {
            return;
        }
        titleView.setText(items.get(position).getTitle());
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setSelected(i == position);
        }
    }

    /**
     * 轮播图页面：一张图片，点击回调其下标
     */
    private class SlideAdapter extends PagerAdapter {
        private final List<NewItem> list;

        SlideAdapter(List<NewItem> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new ImageView is built each time the pager asks for a page and removed in
            // destroyItem. ImageLoader fills it asynchronously, and the placeholder color shows
            // until then.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.news_views_placeholder);
            ImageLoader.getInstance().displayImage(list.get(position).getThumb(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the index in items, which follows the order of
                        // slideEntity.getLists().
                        listener.onListItemClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
