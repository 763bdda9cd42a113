/*
 * Shows service categories in a ListView, where each row is a vertical layout with the category
 * name above a ServiceListView of that category's services. The list passed to the constructor is
 * used directly, not copied.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.ServiceNameEntity;
import com.drabetro.cloud.views.ServiceListView;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 服务大厅的服务分类：每行是分类名与该类的服务
 */
public class ServiceAdapter extends ItemListAdapter<ServiceNameEntity> {
    private final Context context;

    public ServiceAdapter(List<ServiceNameEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on every call and convertView is ignored, so nothing from an earlier
        // position carries over.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(context);
        name.setText(getItem(position).getName());
        name.setTextColor(context.getResources().getColor(R.color.news_views_text));
        row.addView(name);
        ServiceListView services = new ServiceListView(context, null);
        services.setService_list(getItem(position).getServices());
        row.addView(services);
        return row;
    }
}
