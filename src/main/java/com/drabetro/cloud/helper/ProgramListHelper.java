/*
 * Shows one channel's programs for one date in a pull-to-refresh list. It first reads the
 * channel's per-date reversed-order flags from ReversedCacheHelper, then requests the day's
 * programs and displays them, reversed when this date's flag is set. The main-thread handler acts
 * only on code 101. The first reply installs the flags and starts the request; later replies
 * follow a toggle and save the flag. Callers must set the list view and the loading view before
 * loadData, and must call destroy to drop queued replies and cancel the request.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.ItemListAdapter;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.entities.TvBroadcastProgramEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 节目单：加载频道一天的节目并显示在下拉刷新列表中；列表顶部的按钮切换倒序，
 * 每天的倒序标记按频道存入文件缓存（ReversedCacheHelper），再次打开时沿用
 */
public class ProgramListHelper {
    private final Context context;
    private final TvBroadcastDateEntity dateEntity;
    private final TvBroadcastItemEntity itemEntity;
    private int style = 1;
    private PullToRefreshListView refreshListView;
    private LoadingView loadingView;
    private TextView orderView;
    private final ProgramAdapter adapter = new ProgramAdapter();
    /** 按日期的倒序标记，读取缓存后才有 */
    private HashMap<Long, Boolean> reversedCache;
    /**
     * Holds the programs in server order. showPrograms reverses only a copy, so toggling never
     * needs a refetch.
     */
    private List<TvBroadcastProgramEntity.Program> programs = new ArrayList<>();
    private OpenCmsClient apiRequest;
    /**
     * Set by destroy. A cache reply posted after destroy is ignored here, because
     * removeCallbacksAndMessages only clears messages that are already queued.
     */
    private boolean destroyed;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            if (destroyed || msg.what != 101) {
                return;
            }
            // Anything other than a HashMap, such as a null from a failed read, is treated as an
            // empty cache, so every date shows in server order.
            HashMap<Long, Boolean> cache = msg.obj instanceof HashMap ? (HashMap<Long, Boolean>) msg.obj
                    : new HashMap<Long, Boolean>();
            // A null field means this is the first load. The reply only installs the map and goes
            // on to fetch the programs.
            if (reversedCache == null) {
                reversedCache = cache;
                requestPrograms();
            } else {
                // 切换排序后：在最新读出的缓存上改本日的标记再保存（同一频道其它日期的页面也会保存）
                cache.put(dateEntity.getDate(), isReversed());
                // The flag in the line above is read from the old in-memory map, which holds the
                // toggle, before this line replaces that map. Swapping the two lines would store
                // the freshly loaded value and lose the toggle.
                reversedCache = cache;
                // A copy is saved, so the map this helper keeps editing is not the object handed
                // to the cache writer.
                ReversedCacheHelper.saveReversedCache(context, itemEntity.getId(), new HashMap<>(cache));
            }
        }
    };

    public ProgramListHelper(Context context, TvBroadcastDateEntity dateEntity, TvBroadcastItemEntity itemEntity) {
        this.context = context;
        this.dateEntity = dateEntity;
        this.itemEntity = itemEntity;
    }

    /** 1 白底，其它为黑底 */
    public void setStyle(int style) {
        this.style = style;
    }

    public void setRefreshListView(PullToRefreshListView refreshListView) {
        this.refreshListView = refreshListView;
        // The header is inflated against the list without attaching, so it gets list layout
        // params. It is added before setAdapter, which older Android releases require.
        ListView listView = refreshListView.getRefreshableView();
        orderView = (TextView) LayoutInflater.from(context).inflate(R.layout.tvb_program_order, listView, false);
        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that come before the first cache reply are ignored, because isReversed
                // needs the map.
                if (reversedCache == null) {
                    return;
                }
                // The flag flips and the list redraws at once from memory. The cache is then
                // re-read, so the handler's else branch can merge this date's flag into the latest
                // stored map and save it.
                reversedCache.put(dateEntity.getDate(), !isReversed());
                showPrograms();
                ReversedCacheHelper.loadReversedCache(context, itemEntity.getId(), handler);
            }
        });
        listView.addHeaderView(orderView);
        listView.setAdapter(adapter);
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /** 先读倒序缓存，再请求节目单 */
    public void loadData() {
        // The loading view appears only when no rows are shown. A refresh over existing rows keeps
        // them visible.
        if (adapter.getCount() == 0) {
            loadingView.showLoading();
        }
        // The cache is read only once per helper. Later loads go straight to the request.
        if (reversedCache == null) {
            ReversedCacheHelper.loadReversedCache(context, itemEntity.getId(), handler);
        } else {
            requestPrograms();
        }
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        if (apiRequest != null) {
            apiRequest.cancelRequests();
        }
    }

    /**
     * A date with no stored flag counts as server order.
     */
    private boolean isReversed() {
        Boolean reversed = reversedCache.get(dateEntity.getDate());
        return reversed != null && reversed;
    }

    private void requestPrograms() {
        // The returned client is kept so that destroy can cancel this request.
        apiRequest = CTMediaCloudRequest.getInstance().requestTvBroadcastProgram(itemEntity.getId(), dateEntity.getDate(),
                TvBroadcastProgramEntity.class, new CmsSubscriber<TvBroadcastProgramEntity>(context) {
                    @Override
                    public void onSuccess(TvBroadcastProgramEntity entity) {
                        refreshListView.onPullDownRefreshComplete();
                        // A null entity or a null list becomes an empty list, which leads to the
                        // empty state.
                        programs = entity != null && entity.getLists() != null ? entity.getLists()
                                : new ArrayList<TvBroadcastProgramEntity.Program>();
                        showPrograms();
                        if (programs.isEmpty()) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showSuccess();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        refreshListView.onPullDownRefreshComplete();
                        // On failure, existing rows stay and only the loading overlay hides. The
                        // failed state appears only when the list is empty.
                        if (adapter.getCount() == 0) {
                            loadingView.showFailed();
                        } else {
                            loadingView.hideLoading();
                        }
                    }
                });
    }

    private void showPrograms() {
        // The copy is reversed; e.g. programs A, B, C display as C, B, A while the field stays A,
        // B, C.
        List<TvBroadcastProgramEntity.Program> shown = new ArrayList<>(programs);
        if (isReversed()) {
            Collections.reverse(shown);
        }
        orderView.setText(isReversed() ? R.string.tv_program_order : R.string.tv_program_reverse);
        adapter.setList(shown);
    }

    /**
     * 节目单的行：开播时间与名称，黑底样式时文字为白色
     */
    private class ProgramAdapter extends ItemListAdapter<TvBroadcastProgramEntity.Program> {
        void setList(List<TvBroadcastProgramEntity.Program> list) {
            // The given list is stored as is, without a copy. showPrograms always passes its own
            // fresh copy.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.tvb_program_item, parent, false);
            }
            TvBroadcastProgramEntity.Program program = list.get(position);
            TextView start = (TextView) convertView.findViewById(R.id.program_start);
            TextView title = (TextView) convertView.findViewById(R.id.program_title);
            start.setText(program.getStart());
            title.setText(program.getTitle());
            // In the dark style only the title turns white; the start time keeps the color set in
            // the layout.
            if (style != 1) {
                title.setTextColor(Color.WHITE);
            }
            return convertView;
        }
    }
}
