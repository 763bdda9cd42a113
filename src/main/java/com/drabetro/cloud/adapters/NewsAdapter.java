/*
 * Binds news items to news_list_item rows in a ListView. The binding itself lives in the nested
 * RowViews, which caches a row's child views and is shared with the RecyclerView adapters and
 * IndividuationListAdapter. getView keeps one RowViews in each row's tag, so recycled rows skip
 * the view lookups. The constructor copies its list into the inherited list, addData grows it and
 * clearData empties it, and both notify the ListView.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * ListView 新闻列表适配器：每行显示标题、缩略图（有图时）、来源与发布时间；已读条目标题置灰，
 * 上次阅读位置的条目显示“上次看到这里”。
 */
public class NewsAdapter extends ItemListAdapter<NewItem> {
    protected Context context;
    /**
     * 页面来源（可为 null）
     */
    protected String pageSource;
    /**
     * 承载列表的 ListView（列表内视频随它滚动）
     */
    protected ListView listView;

    public NewsAdapter(Context context, List<NewItem> list, String pageSource, ListView listView) {
        this.context = context;
        if (list != null) {
            // The caller's items are copied in, so later changes to the caller's list do not reach
            // the adapter.
            this.list.addAll(list);
        }
        this.pageSource = pageSource;
        this.listView = listView;
    }

    public NewsAdapter(Context context, List<NewItem> list, ListView listView) {
        this(context, list, null, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViews row;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
            row = new RowViews(convertView);
            convertView.setTag(row);
        } else {
            // The tag is set when a row is first inflated, so every recycled convertView already
            // carries its RowViews.
            row = (RowViews) convertView.getTag();
        }
        row.bind(getItem(position));
        return convertView;
    }

    /**
     * Returns the live backing list, so changes made through it skip notifyDataSetChanged.
     */
    public List<NewItem> getList() {
        return list;
    }

    public List<NewItem> getDataList() {
        return getList();
    }

    public List<NewItem> getData() {
        return getList();
    }

    /**
     * 在末尾追加数据
     */
    public void addData(List<NewItem> items) {
        // Null or empty input returns early, so no notifyDataSetChanged is issued for nothing.
        if (items == null || items.isEmpty()) {
            return;
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void addList(List<NewItem> items) {
        addData(items);
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public void reset() {
        clearData();
    }

    /**
     * 新闻行（news_list_item）的视图与数据绑定，ListView 与 RecyclerView 的新闻列表共用。
     */
    static class RowViews {
        private static final DisplayImageOptions THUMB_OPTIONS = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.news_row_thumb_placeholder)
                .showImageForEmptyUri(R.drawable.news_row_thumb_placeholder)
                .showImageOnFail(R.drawable.news_row_thumb_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        final TextView readLabel;
        final TextView title;
        final TextView info;
        final ImageView thumb;
        final LinearLayout tagLayout;

        RowViews(View row) {
            readLabel = (TextView) row.findViewById(R.id.news_item_read_label);
            title = (TextView) row.findViewById(R.id.news_item_title);
            info = (TextView) row.findViewById(R.id.news_item_info);
            thumb = (ImageView) row.findViewById(R.id.news_item_thumb);
            tagLayout = (LinearLayout) row.findViewById(R.id.news_item_bottom_ll_tag);
        }

        void bind(NewItem item) {
            // getItem yields null for an out-of-range position, and the row is then left showing
            // what it last held.
            if (item == null) {
                return;
            }
            Context context = title.getContext();
            readLabel.setVisibility(item.isShow_read_label() ? View.VISIBLE : View.GONE);
            title.setText(item.getTitle());
            // The title turns grey if the item's own read flag is 1 or if ReadedItemUtils has its
            // contentid recorded as read.
            title.setTextColor(ContextCompat.getColor(context,
                    item.getIsReaded() == 1 || ReadedItemUtils.getInstance().isRead(context, item.getContentid())
                            ? R.color.news_row_title_read : R.color.news_row_title));
            info.setText(joinInfo(item.getSource(), item.getPublished()));
            // The tag area is hidden on every bind, so a recycled row never shows tags.
            tagLayout.setVisibility(View.GONE);
            // A null or empty thumb hides the image; otherwise THUMB_OPTIONS shows the placeholder
            // while loading, for an empty URI and on failure, and caches in memory and on disk.
            if (TextUtils.isEmpty(item.getThumb())) {
                thumb.setVisibility(View.GONE);
            } else {
                thumb.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.getThumb(), thumb, THUMB_OPTIONS);
            }
        }

        private static String joinInfo(String source, String published) {
            // For example, source "A" with published "B" gives "A  B" with two spaces; an empty
            // source gives published, or "" when it is null; an empty published gives source
            // alone.
            if (TextUtils.isEmpty(source)) {
                return published == null ? "" : published;
            }
            return TextUtils.isEmpty(published) ? source : source + "  " + published;
        }
    }
}
