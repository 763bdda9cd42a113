/*
 * Adds a per-column read record to the news row list. onBindItem marks rows whose contentid is in
 * readIdList as read, so the shared binder greys their titles. A click records the id, saves the
 * list locally, rebinds the row and opens the detail page with the whole list. setReadIdList
 * supplies the stored ids and the column id used in the storage key.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.utils.AppUtil;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * “读我”列表适配器：新闻行同 NewsListAdapter；点击打开详情，并把条目记入该栏目的已读列表（readme_readid_list_栏目id）
 */
public class ReadmeNewsAdapter extends RongMeiAdapter {
    private final String pageSource;
    private ArrayList<String> readIdList = new ArrayList<>();
    private int menuId;

    public ReadmeNewsAdapter(Context context, String pageSource) {
        super(context);
        this.pageSource = pageSource;
        setOnItemClickListener((position, view) -> openItem(position));
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, NewItem item, int position) {
        if (readIdList.contains(item.getContentid())) {
            // The item itself is changed, so it stays marked read even if readIdList is later
            // replaced.
            item.setIsReaded(1);
        }
        super.onBindItem(holder, item, position);
    }

    /**
     * 栏目 menuId 的已读条目 id（可在后台线程调用）
     */
    public void setReadIdList(ArrayList<String> readIdList, int menuId) {
        this.readIdList = readIdList;
        this.menuId = menuId;
    }

    public void clear() {
        clearData();
    }

    public void appendItems(List<NewItem> items) {
        appendList(items);
    }

    private void openItem(int position) {
        NewItem item = getItem(position);
        if (!readIdList.contains(item.getContentid())) {
            readIdList.add(item.getContentid());
            // The key is the prefix followed by menuId; for example, menuId 12 gives
            // readme_readid_list_12. menuId is 0 until setReadIdList runs.
            AppUtil.saveDataToLocate(context, "readme_readid_list_" + menuId, readIdList);
            notifyItemChanged(position);
        }
        item.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(context, position, list);
    }
}
