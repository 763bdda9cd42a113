/*
 * News rows for the card template. Each row from NewsAdapter gets a type tag and, for audio items,
 * a tap-to-play icon through bindTag, which the personal list adapter reuses.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import java.util.List;

import app.ui.util.TagStyleUtils;

/**
 * 卡片模板（4）的新闻列表：行上带类型标签，音频条目（appid 5）的图标点按播放/停止，播放中显示播放标签
 */
public class CardNewsAdapter extends NewsAdapter {

    public CardNewsAdapter(Context context, List<NewItem> list, String pageSource, ListView listView) {
        super(context, list, pageSource, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        bindTag(context, row, getItem(position), position);
        return row;
    }

    /**
     * 行的类型标签；音频条目按播放状态显示 -10（播放中）或 5
     */
    static void bindTag(final Context context, View row, final NewItem item, final int position) {
        TextView icon = (TextView) row.findViewById(R.id.news_item_icon);
        boolean audio = item.getAppid() == 5;
        // Example: appid 5 while AudioHelper reports this menu and position as playing gives -10;
        // appid 5 otherwise gives 5; appid 3 gives 3.
        int type = audio && AudioHelper.getInstance().isPlaying(item.getMenuid(), position) ? -10 : item.getAppid();
        TagStyleUtils.setTag(context, (LinearLayout) row.findViewById(R.id.news_item_bottom_ll_tag),
                (TextView) row.findViewById(R.id.news_item_tag), icon, type, -1);
        // Non-audio rows set the listener to null, so a recycled row drops a listener left over
        // from an earlier audio item.
        icon.setOnClickListener(audio ? v -> AudioHelper.getInstance().play(context, position, item) : null);
    }
}
