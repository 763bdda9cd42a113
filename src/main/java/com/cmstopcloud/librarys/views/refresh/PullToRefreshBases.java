/*
 * Wraps a scrollable view between a header and a footer and turns drags and scrolling into refresh
 * and load-more requests. Touches go to the inner view until a drag past the touch slop starts at
 * the top (pull down) or the bottom (pull up). This layout then takes over the gesture, stretches
 * the header or shows the footer, and on release starts a refresh or a load. Subclasses report
 * scrolling through onListScroll to trigger automatic loading. Each request sets a flag that
 * blocks new pulls and loads until the caller reports completion.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wondertek.cj_yun.R;

/**
 * 下拉刷新、上拉（滚动到底）加载的容器：竖直排列的头部、可刷新的 T 和底部。
 * 头部高度随手指拉伸，超过头部高度松手即刷新；列表滚到最后一项时自动加载下一页。
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {
    /**
     * 刷新回调：下拉刷新与加载更多
     */
    public interface OnRefreshListener<V extends View> {
        /**
         * Called when a refresh starts. The caller must finish it with onPullDownRefreshComplete,
         * or no further pulls or loads can start.
         */
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        /**
         * Called when a load starts, either from a pull-up release or from scrolling to the last
         * item. Finish it with onPullUpRefreshComplete, or loading stays blocked.
         */
        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    /**
     * 用户开始 / 结束下拉头部
     */
    public interface OnViewPullDownListener {
        /**
         * Called when a downward drag is accepted as a pull, before the header starts to grow.
         */
        void onPullDownStart();

        /**
         * Called after the finger lifts or the gesture is cancelled, whether or not a refresh
         * started.
         */
        void onPullDownEnd();
    }

    /**
     * 手指移动距离与头部拉伸高度之比
     */
    private static final float FRICTION = 2.0f;
    /**
     * Length in ms of the header's height animation when it opens for a refresh or closes.
     */
    private static final long SMOOTH_DURATION = 200L;

    protected T refreshableView;
    protected View headerView;
    protected View footerView;
    private TextView headerHint;
    private TextView headerTime;
    private View headerProgress;
    private TextView footerHint;
    private View footerProgress;
    /**
     * Kept so that a new header animation can cancel the one still running.
     */
    private ValueAnimator headerAnimator;

    private OnRefreshListener<T> refreshListener;
    private OnViewPullDownListener pullDownListener;
    /**
     * 调用方的滚动监听，由子类在自己的滚动监听里转发
     */
    protected AbsListView.OnScrollListener listScrollListener;
    protected RecyclerView.OnScrollListener recyclerScrollListener;

    /**
     * Pull-down is on by default. Pull-up and scroll loading must be switched on by the caller.
     */
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /**
     * False stops both scroll loading and pull-up. Every new pull-down refresh sets it back to
     * true.
     */
    private boolean hasMoreData = true;
    private boolean pullDownRefreshing;
    private boolean pullUpRefreshing;
    /**
     * Whether the last data item was visible at the previous scroll report. Comparing against it
     * detects the moment the item appears.
     */
    private boolean lastItemVisible;
    /**
     * Whether the no-more footer may show. It is set when the user reaches the end with no more
     * data, and cleared when they scroll back.
     */
    private boolean noMoreShown;
    private final int headerHeight;
    private final int footerHeight;
    private final int touchSlop;
    private float downY;
    /**
     * 1 下拉中，-1 上拉中，0 未拖动
     */
    private int pullDirection;
    /**
     * 底部当前显示：0 隐藏，1 加载中，2 没有更多
     */
    private int footerState;

    /**
     * Callers post this instead of running it directly, so several changes in one pass lead to a
     * single footer update.
     */
    private final Runnable footerUpdater = new Runnable() {
        @Override
        public void run() {
            updateFooter();
        }
    };

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer heights are the distances a pull must reach before a release
        // triggers a refresh or a load.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
        footerHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_load_footer_height);
        LayoutInflater inflater = LayoutInflater.from(context);

        headerView = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
        headerHint = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_hint);
        headerTime = (TextView) headerView.findViewById(R.id.pull_to_refresh_header_time);
        headerProgress = headerView.findViewById(R.id.pull_to_refresh_header_progress);
        // The header starts at height 0, so it is hidden until it is pulled or a refresh opens it.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        // Weight 1 lets the inner view fill the space left over by the header and footer.
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        footerView = inflater.inflate(R.layout.pull_to_refresh_footer, this, false);
        footerHint = (TextView) footerView.findViewById(R.id.pull_to_load_footer_hint);
        footerProgress = footerView.findViewById(R.id.pull_to_load_footer_progress);
        footerView.setVisibility(GONE);
        addView(footerView);
    }

    /**
     * 创建可刷新的视图（列表），构造时调用一次
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        // The no-more footer depends on this flag, so the footer is recomputed.
        post(footerUpdater);
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnViewPullDownListener(OnViewPullDownListener listener) {
        pullDownListener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        listScrollListener = listener;
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerScrollListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        if (TextUtils.isEmpty(label)) {
            headerTime.setVisibility(GONE);
        } else {
            headerTime.setText(getContext().getString(R.string.pull_to_refresh_last_updated, label));
            headerTime.setVisibility(VISIBLE);
        }
    }

    /**
     * delayMillis 后显示头部刷新状态并回调 onPullDownToRefresh
     */
    public void doPullRefreshing(final boolean smooth, long delayMillis) {
        // Runs after the delay on this view's message queue. It does nothing if a refresh is
        // already running.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startPullDownRefresh(smooth);
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (pullDownRefreshing) {
            pullDownRefreshing = false;
            // 新数据到来后重新判断最后一项是否可见
            lastItemVisible = false;
        }
        // While a finger is still pulling the header, the drag keeps control of its height, and
        // the release then refreshes or closes it.
        if (pullDirection != 1) {
            resetHeader();
        }
    }

    public void onPullUpRefreshComplete() {
        if (pullUpRefreshing) {
            pullUpRefreshing = false;
            // 只有离开底部再回来（或滚动停在底部）才再次加载，失败时不会反复请求
            lastItemVisible = true;
        }
        post(footerUpdater);
    }

    /**
     * false：底部显示没有更多，停止滚动加载；true：恢复
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (hasMoreData) {
            noMoreShown = false;
        } else {
            // No-more shows at once only if the last item is on screen. Otherwise it appears the
            // next time the user reaches the end.
            noMoreShown = lastItemVisible;
        }
        post(footerUpdater);
    }

    /**
     * 子类在列表滚动时调用
     *
     * @param lastVisible 最后一项是否可见
     * @param scrolledUp  是否向上翻（离开底部）
     * @param stopped     滚动是否刚停下
     */
    protected void onListScroll(boolean lastVisible, boolean scrolledUp, boolean stopped) {
        // A load fires once per arrival at the end. Reports of false, false, true trigger on the
        // third; further true reports do nothing until the list stops or leaves the end and
        // returns.
        boolean reached = lastVisible && (!lastItemVisible || stopped);
        lastItemVisible = lastVisible;
        if (scrolledUp) {
            noMoreShown = false;
        }
        // A load is skipped while either kind of refresh runs. With no more data, the no-more
        // footer is allowed instead.
        if (reached && scrollLoadEnabled) {
            if (hasMoreData) {
                if (!pullUpRefreshing && !pullDownRefreshing) {
                    startLoadMore();
                }
            } else {
                noMoreShown = true;
            }
        }
        // Keeps at most one footer update pending, however many scroll reports arrive.
        removeCallbacks(footerUpdater);
        post(footerUpdater);
    }

    /**
     * 可刷新视图是否已在顶部
     */
    protected boolean isReadyForPullDown() {
        // If the view cannot scroll up, its top is showing. Subclasses may override this, as the
        // reversed list does.
        return !refreshableView.canScrollVertically(-1);
    }

    /**
     * 可刷新视图是否已在底部
     */
    protected boolean isReadyForPullUp() {
        return !refreshableView.canScrollVertically(1);
    }

    /**
     * Leaves touches to the inner view until a move starts a pull. It then intercepts, so the rest
     * of the gesture comes to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullDirection = 0;
        } else if (action == MotionEvent.ACTION_MOVE && pullDirection == 0) {
            pullDirection = checkPullStart(ev.getY() - downY);
        }
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullDirection = 0;
                // Claims the gesture only if some kind of pull is enabled, so touches the inner
                // view ignored can still start a pull here.
                return pullRefreshEnabled || pullLoadEnabled;
            case MotionEvent.ACTION_MOVE:
                if (pullDirection == 0) {
                    pullDirection = checkPullStart(dy);
                }
                if (pullDirection == 1) {
                    // With a touch slop of 16 px, a 216 px drag gives (216 - 16) / 2 = 100 px of
                    // header. With a 100 px header height, the hint switches to release.
                    int height = Math.max(0, (int) ((dy - touchSlop) / FRICTION));
                    setHeaderHeight(height);
                    headerHint.setText(height >= headerHeight ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
                } else if (pullDirection == -1) {
                    footerView.setVisibility(VISIBLE);
                    // -1 matches no real footer state, so the next updateFooter always redraws the
                    // footer after this drag.
                    footerState = -1;
                    footerProgress.setVisibility(GONE);
                    footerHint.setText(pullUpDistance(dy) >= footerHeight ? R.string.pull_to_load_release : R.string.pull_to_load_pull);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pullDirection == 1) {
                    pullDirection = 0;
                    // Refreshes only on a real lift with the header stretched to at least its full
                    // height. A cancel or a short pull closes the header.
                    if (up && headerView.getLayoutParams().height >= headerHeight) {
                        startPullDownRefresh(true);
                    } else {
                        resetHeader();
                    }
                    if (pullDownListener != null) {
                        pullDownListener.onPullDownEnd();
                    }
                } else if (pullDirection == -1) {
                    pullDirection = 0;
                    if (up && pullUpDistance(dy) >= footerHeight) {
                        startLoadMore();
                    } else {
                        // The drag changed the footer, so it is set back to what the flags call
                        // for.
                        updateFooter();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns 1 for a pull down, -1 for a pull up and 0 otherwise. The drag must pass the slop and
     * the view must be at that end. Nothing starts while a refresh or load runs.
     */
    private int checkPullStart(float dy) {
        if (pullDownRefreshing || pullUpRefreshing) {
            return 0;
        }
        if (dy > touchSlop && pullRefreshEnabled && isReadyForPullDown()) {
            if (pullDownListener != null) {
                pullDownListener.onPullDownStart();
            }
            return 1;
        }
        if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
            return -1;
        }
        return 0;
    }

    /**
     * Upward travel past the slop, damped like the header. A 216 px upward drag with a 16 px slop
     * gives 100.
     */
    private float pullUpDistance(float dy) {
        return (-dy - touchSlop) / FRICTION;
    }

    /**
     * A refresh clears the no-more state so loading can resume afterwards. The listener is called
     * right away, once the header has started opening.
     */
    private void startPullDownRefresh(boolean smooth) {
        if (pullDownRefreshing) {
            return;
        }
        pullDownRefreshing = true;
        hasMoreData = true;
        noMoreShown = false;
        updateFooter();
        headerHint.setText(R.string.pull_to_refresh_refreshing);
        headerProgress.setVisibility(VISIBLE);
        scrollHeaderTo(headerHeight, smooth);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * The flag is set at once to block repeat requests. The footer update and the callback are
     * posted, so they run after the current scroll or touch handling.
     */
    private void startLoadMore() {
        pullUpRefreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                updateFooter();
                if (refreshListener != null) {
                    refreshListener.onPullUpToRefresh(PullToRefreshBases.this);
                }
            }
        });
    }

    private void resetHeader() {
        headerHint.setText(R.string.pull_to_refresh_pull);
        headerProgress.setVisibility(GONE);
        scrollHeaderTo(0, true);
    }

    /**
     * Loading takes priority over no-more. No-more needs scroll loading on, no more data and
     * noMoreShown set. In every other case the footer is hidden.
     */
    private void updateFooter() {
        // 只在状态改变时更新：更新会引起重新布局，而列表在布局时又会回调滚动
        int state = pullUpRefreshing ? 1 : scrollLoadEnabled && !hasMoreData && noMoreShown ? 2 : 0;
        if (state == footerState) {
            return;
        }
        footerState = state;
        if (state == 1) {
            footerHint.setText(R.string.pull_to_load_loading);
            footerProgress.setVisibility(VISIBLE);
            footerView.setVisibility(VISIBLE);
        } else if (state == 2) {
            footerHint.setText(R.string.pull_to_load_no_more);
            footerProgress.setVisibility(GONE);
            footerView.setVisibility(VISIBLE);
        } else {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * Any running animation is cancelled first, so two animations never set the height against
     * each other.
     */
    private void scrollHeaderTo(int target, boolean smooth) {
        if (headerAnimator != null) {
            headerAnimator.cancel();
            headerAnimator = null;
        }
        int from = headerView.getLayoutParams().height;
        if (!smooth || from == target) {
            setHeaderHeight(target);
            return;
        }
        headerAnimator = ValueAnimator.ofInt(from, target);
        headerAnimator.setDuration(SMOOTH_DURATION);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    /**
     * The layout params change only when the height really differs, which avoids needless
     * relayouts during drags and animation.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
    }
}
