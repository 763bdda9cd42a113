/*
 * Renders personalized home groups for a ListView and provides the static bindGroup that the
 * RecyclerView adapter also uses. Each group view has a name and a vertical container, and its
 * children are rebuilt on every bind. The order is a four-column grid of services, then news rows
 * bound through NewsAdapter.RowViews, then account rows with a follow button. Every child reports
 * its type, its group position and its index within its own kind, so the index starts again at 0
 * for services, for news and for accounts.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.IndividuationService;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性化首页的列表（ListView）：每行一组，组内是服务（每行 4 项）、新闻行或带关注按钮的公众号行
 */
public class IndividuationListAdapter extends ItemListAdapter<IndividuationListEntity> {
    /** 组内条目的类型：服务、新闻、公众号 */
    static final int TYPE_SERVICE = 1;
    static final int TYPE_NEWS = 2;
    static final int TYPE_ACCOUNT = 3;

    private OnChildClickListener listener;

    /**
     * 组内条目点击：type 为条目类型，flag 为按下的是公众号的关注按钮
     */
    public interface OnChildClickListener {
        void onChildClick(int type, View v, int groupPosition, int childPosition, boolean flag);
    }

    public IndividuationListAdapter(Context context) {
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    public void setList(Context context, List<IndividuationListEntity> entities) {
        // A new list replaces the old one instead of clearing it, so a list returned earlier by
        // getList keeps the old rows; a null argument leaves the adapter empty.
        list = new ArrayList<>();
        if (entities != null) {
            list.addAll(entities);
        }
        notifyDataSetChanged();
    }

    public List<IndividuationListEntity> getList() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled group view is reused as is, because bindGroup clears its children before
        // adding new ones.
        View group = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.individuation_group, parent, false);
        bindGroup(group, getItem(position), position, listener);
        return group;
    }

    /**
     * 显示一组（individuation_group），条目点击按 onChildAction 的参数顺序回调 listener
     */
    static void bindGroup(View group, IndividuationListEntity entity, int groupPosition, OnChildClickListener listener) {
        ((TextView) group.findViewById(R.id.individuation_group_name)).setText(entity.getName());
        LinearLayout items = (LinearLayout) group.findViewById(R.id.individuation_group_items);
        // Without this, a recycled group would keep the previous group's children in addition to
        // the new ones.
        items.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(group.getContext());
        if (entity.getService() != null) {
            // A new grid is made on each bind, and the services fill it row by row, four per row;
            // for example, 6 services give one full row and one row of 2.
            GridLayout grid = new GridLayout(group.getContext());
            grid.setColumnCount(4);
            List<IndividuationService> services = entity.getService();
            for (int i = 0; i < services.size(); i++) {
                View cell = inflater.inflate(R.layout.personal_service_item, grid, false);
                ((TextView) cell.findViewById(R.id.personal_service_name)).setText(services.get(i).getName());
                ImageLoader.getInstance().displayImage(services.get(i).getThumb(), (ImageView) cell.findViewById(R.id.personal_service_icon));
                // A column spec with weight 1, together with width 0, makes the four columns share
                // the grid width equally instead of sizing to their content.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                        GridLayout.spec(GridLayout.UNDEFINED, 1f));
                params.width = 0;
                grid.addView(cell, params);
                onClick(cell, listener, TYPE_SERVICE, groupPosition, i, false);
            }
            items.addView(grid);
        }
        if (entity.getLists() != null) {
            List<NewItem> news = entity.getLists();
            for (int i = 0; i < news.size(); i++) {
                View row = inflater.inflate(R.layout.news_list_item, items, false);
                new NewsAdapter.RowViews(row).bind(news.get(i));
                items.addView(row);
                // childPosition is the index within the news list, not within the container, so it
                // is unaffected by services placed before the news rows.
                onClick(row, listener, TYPE_NEWS, groupPosition, i, false);
            }
        }
        if (entity.getCtmedia() != null) {
            List<PlatformDetailEntity> accounts = entity.getCtmedia();
            for (int i = 0; i < accounts.size(); i++) {
                View row = inflater.inflate(R.layout.individuation_account_item, items, false);
                ((TextView) row.findViewById(R.id.individuation_account_name)).setText(accounts.get(i).getAccountName());
                View subscribe = row.findViewById(R.id.individuation_account_subscribe);
                // The follow button is hidden when getIssubscribed() is 1 and shown for any other
                // value.
                subscribe.setVisibility(accounts.get(i).getIssubscribed() == 1 ? View.GONE : View.VISIBLE);
                items.addView(row);
                onClick(row, listener, TYPE_ACCOUNT, groupPosition, i, false);
                // The row and its follow button report the same type and indices and differ only
                // in flag: false for the row, true for the button.
                onClick(subscribe, listener, TYPE_ACCOUNT, groupPosition, i, true);
            }
        }
    }

    private static void onClick(View view, final OnChildClickListener listener, final int type, final int groupPosition,
                                final int childPosition, final boolean flag) {
        // Each call replaces any earlier click listener on that view.
        view.setOnClickListener(v -> listener.onChildClick(type, v, groupPosition, childPosition, flag));
    }
}
