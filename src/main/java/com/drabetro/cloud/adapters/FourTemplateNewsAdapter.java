/*
 * ListView news adapter for template 4 that passes its context, items and list view to NewsAdapter
 * and changes nothing else.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.ListView;

import com.drabetro.cloud.entities.NewItem;

import java.util.List;

/**
 * 模板4的 ListView 新闻列表，行与 NewsAdapter 相同
 */
public class FourTemplateNewsAdapter extends NewsAdapter {

    public FourTemplateNewsAdapter(Context context, List<NewItem> list, ListView listView) {
        super(context, list, listView);
    }
}
