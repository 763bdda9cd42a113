/*
 * Lists matrix WeChat articles on TwoLineListAdapter rows, the article title on the first line and
 * the account name on the second. setData appends to the current rows, so replacing the content
 * takes clearData followed by setData.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.widget.TextView;

import com.drabetro.cloud.entities.RalroFenEntity;

import java.util.List;

/**
 * 矩阵的微信文章列表：标题与公众号名
 */
public class WeChatListAdapter extends TwoLineListAdapter<RalroFenEntity.MetaData> {

    public WeChatListAdapter(Context context, List<RalroFenEntity.MetaData> list) {
        super(context, list);
    }

    public void clearData() {
        clear();
    }

    public void setData(Context context, List<RalroFenEntity.MetaData> items) {
        // The new context is used only for rows inflated after this call.
        this.context = context;
        appendData(items);
    }

    @Override
    protected void bind(RalroFenEntity.MetaData item, TextView text1, TextView text2) {
        text1.setText(item.getTitle());
        text2.setText(item.getName());
    }
}
