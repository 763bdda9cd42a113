/*
 * ListView counterpart of FivePersonalNewsAdapter. addItems sends items that carry services to one
 * PersonalServiceView header on the listView given to the constructor. All other items are
 * appended to the news rows inherited from NewsAdapter, and one notifyDataSetChanged follows the
 * batch.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.PersonalNewItem;
import com.drabetro.cloud.views.PersonalServiceView;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制栏目的列表（ListView）：服务区作为列表头，其下是新闻行
 */
public class PersonalNewsAdapter extends NewsAdapter {
    private final PersonalServiceView serviceView;

    public PersonalNewsAdapter(Context context, ListView listView, String pageSource,
                               PersonalServiceView.OnServiceClickListener listener) {
        super(context, new ArrayList<NewItem>(), pageSource, listView);
        serviceView = new PersonalServiceView(context, listener);
    }

    public NewItem getNewItem(int position) {
        return getItem(position);
    }

    public List<NewItem> getNewItems() {
        return getList();
    }

    public void refresh() {
        clearData();
    }

    /**
     * 服务区交给列表头，新闻行追加到列表
     */
    public void addItems(List<PersonalNewItem> items) {
        for (PersonalNewItem item : items) {
            if (item.getServices() != null) {
                // An attached header is detected through its parent rather than a flag, so it is
                // added only once while it stays attached.
                if (serviceView.getParent() == null) {
                    listView.addHeaderView(serviceView);
                }
                serviceView.setServices(item.getServices(), true);
            } else {
                list.add(item);
            }
        }
        notifyDataSetChanged();
    }
}
