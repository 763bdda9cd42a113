/*
 * Maps RecyclerView scroll states onto ImageLoader pause and resume, mirroring what
 * PauseOnScrollListener does for ListView. Dragging pauses only when pauseOnScroll is set,
 * settling pauses only when pauseOnFling is set, and idle always resumes.
 */
package com.zt.player;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView 滚动监听：滚动（或快速滑动）时暂停图片加载。
 */
public class RecyclerViewVideoOnScrollListener extends RecyclerView.OnScrollListener {
    protected ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public RecyclerViewVideoOnScrollListener(RecyclerView recyclerView, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A null loader turns the listener into a no-op.
        if (imageLoader == null) {
            return;
        }
        switch (newState) {
            // Example with pauseOnScroll true and pauseOnFling false: a flick pauses during the
            // drag, stays paused while settling because nothing resumes there, and resumes on
            // idle.
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
    }
}
