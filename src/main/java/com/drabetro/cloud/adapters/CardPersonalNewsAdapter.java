/*
 * Personal-service rows for the card template. Each row from PersonalNewsAdapter is finished by
 * CardNewsAdapter.bindTag, so tags and audio controls match the news list.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drabetro.cloud.views.PersonalServiceView;

/**
 * 卡片模板（4）的定制栏目列表：行上带类型标签与音频播放状态
 */
public class CardPersonalNewsAdapter extends PersonalNewsAdapter {

    public CardPersonalNewsAdapter(Context context, ListView listView, String pageSource,
                                   PersonalServiceView.OnServiceClickListener listener) {
        super(context, listView, pageSource, listener);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // Runs on every getView, recycled rows included, so the tag and play state follow the
        // current item.
        CardNewsAdapter.bindTag(context, row, getItem(position), position);
        return row;
    }
}
