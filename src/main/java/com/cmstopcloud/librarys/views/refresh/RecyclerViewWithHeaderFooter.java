/*
 * Places header views before the caller's adapter by joining the two in a ConcatAdapter, so the
 * caller's adapter never needs to know about them. The header adapter lasts as long as the view,
 * while the joined adapter is rebuilt on every setAdapter call.
 */
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加头部视图的 RecyclerView：默认竖直 LinearLayoutManager；
 * setAdapter 传入的适配器（不必知道头部）接在头部之后，头部在 setAdapter 前后加都可以。
 * 适配器的 ViewHolder 用 getBindingAdapterPosition() 得到自己数据里的下标，getAdapterPosition() 含头部数。
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {
    private final ViewsAdapter headerAdapter = new ViewsAdapter();
    private Adapter<?> dataAdapter;
    private ConcatAdapter concatAdapter;

    public RecyclerViewWithHeaderFooter(Context context) {
        this(context, null);
    }

    public RecyclerViewWithHeaderFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A layout manager already set from XML attributes is kept. Otherwise a vertical list is
        // used.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        ConcatAdapter old = concatAdapter;
        dataAdapter = adapter;
        // A null adapter removes everything, so the header rows stop showing too.
        concatAdapter = adapter == null ? null : new ConcatAdapter(headerAdapter, adapter);
        super.setAdapter(concatAdapter);
        if (old != null) {
            // 旧的包装不再监听头部
            old.removeAdapter(headerAdapter);
        }
    }

    public void addHeaderView(View view) {
        headerAdapter.addView(view);
    }

    public int getHeaderCount() {
        return headerAdapter.getItemCount();
    }

    /**
     * 调用方适配器里的数据项数（不含头部）
     */
    int getDataItemCount() {
        return dataAdapter == null ? 0 : dataAdapter.getItemCount();
    }

    /**
     * 头部：一个视图一项，各自一种 viewType
     */
    private static class ViewsAdapter extends Adapter<ViewHolder> {
        private final List<View> views = new ArrayList<>();

        void addView(View view) {
            views.add(view);
            // The insertion is notified so that an attached ConcatAdapter shows the new header at
            // once.
            notifyItemInserted(views.size() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            // The position doubles as the view type, so each header gets its own holder and is
            // never recycled into another header's slot.
            return position;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = views.get(viewType);
            // A view can have only one parent, so it is detached from any earlier one before
            // reuse.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Views without layout params get full width and content height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        /**
         * Header views are fixed, so there is nothing to bind.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return views.size();
        }
    }
}
