/*
 * Horizontally scrolling row of service entries. The constructor wraps a single horizontal
 * LinearLayout, the one direct child a HorizontalScrollView accepts. setService_list clears that
 * container and inflates one icon-plus-name item per entity, loading each thumbnail through the
 * shared ImageLoader. A click hands the entity straight to ServiceNavigator.openService.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.helper.ServiceNavigator;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 列表头部的服务入口：一行可横向滑动的服务（图标 + 名称）
 */
public class ServiceListView extends HorizontalScrollView {
    private final LinearLayout container;

    /**
     * @param listener 调用方（列表 Fragment）；它的 onListItemClick 打开的是新闻详情，服务的点击不回调它
     */
    public ServiceListView(Context context, ListItemClickListener listener) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        setBackgroundResource(R.color.news_views_white);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the container grow wider than the screen, which gives the scroll
        // view something to scroll.
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setService_list(List<ServiceListEntity> service_list) {
        container.removeAllViews();
        // Passing null clears the row and adds nothing, the same visible result as an empty list.
        if (service_list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ServiceListEntity entity : service_list) {
            View item = inflater.inflate(R.layout.service_list_item, container, false);
            ImageView icon = (ImageView) item.findViewById(R.id.service_icon);
            TextView name = (TextView) item.findViewById(R.id.service_name);
            ImageLoader.getInstance().displayImage(entity.getThumb(), icon);
            name.setText(entity.getName());
            // The lambda captures this iteration's entity, so each item opens its own service.
            item.setOnClickListener(v -> ServiceNavigator.openService(getContext(), entity));
            container.addView(item);
        }
    }
}
