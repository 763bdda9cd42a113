/*
 * Feeds a RecyclerView of news rows that has a service area above them as a header view. bindItems
 * splits each incoming batch. Items carrying services update the single PersonalServiceView, which
 * is attached to the RecyclerViewWithHeaderFooter the first time it is needed. All other items are
 * appended to the inherited list, and one notifyDataSetChanged follows. refresh only clears the
 * rows, and serviceAdded stays true afterwards, so the header is not added again.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.PersonalServiceView;

import java.util.List;

/**
 * 五模板的定制栏目列表（RecyclerView）：服务区作为列表头，其下是新闻行
 */
public class FivePersonalNewsAdapter extends RongMeiAdapter {
    private final RecyclerViewWithHeaderFooter recyclerView;
    private final PersonalServiceView serviceView;
    /** 服务区是否已加为列表头 */
    private boolean serviceAdded;

    public FivePersonalNewsAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView,
                                   PersonalServiceView.OnServiceClickListener listener) {
        super(context);
        this.recyclerView = recyclerView;
        // Created once per adapter, so every batch with services reuses the same header view.
        serviceView = new PersonalServiceView(context, listener);
    }

    public NewItem getNewItem(int position) {
        return getItem(position);
    }

    public List<NewItem> getNewItems() {
        return getList();
    }

    public int getDataSize() {
        return getItemCount();
    }

    public void refresh() {
        clearData();
    }

    /**
     * 服务区交给列表头，新闻行追加到列表
     */
    public void bindItems(List<PersonalNewItem> items) {
        for (PersonalNewItem item : items) {
            if (item.getServices() != null) {
                // The flag keeps the header from being added twice; later service items only
                // replace its contents.
                if (!serviceAdded) {
                    recyclerView.addHeaderView(serviceView);
                    serviceAdded = true;
                }
                serviceView.setServices(item.getServices(), true);
            } else {
                list.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
