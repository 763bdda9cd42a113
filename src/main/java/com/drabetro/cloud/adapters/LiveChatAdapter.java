/*
 * Holds live chat messages in list in arrival order and draws them reversed, so screen position p
 * maps to list index size - 1 - p. New messages are added at the end through appendItems, and
 * earlier pages are added at the front through prependItems. Each of these is followed by
 * notifyDataSetChanged.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 直播聊天消息，按时间先后保存（getItem(0) 最早，最后一条最新）；列表中倒序显示：位置 0 是最新的，画在倒序列表的底部。
 * 每条显示昵称与文字
 */
public class LiveChatAdapter extends ItemListAdapter<LiveMetaDataEntity> {
    private final Context context;

    public LiveChatAdapter(Context context, int liveId) {
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_chat_item, parent, false);
        }
        // With 5 messages, position 0 reads index 4, the newest, and position 4 reads index 0, the
        // oldest.
        LiveMetaDataEntity message = list.get(list.size() - 1 - position);
        ((TextView) convertView.findViewById(R.id.live_chat_name)).setText(message.getNickname());
        ((TextView) convertView.findViewById(R.id.live_chat_text)).setText(message.getText());
        return convertView;
    }

    /** 在末尾追加新消息 */
    public void appendItems(List<LiveMetaDataEntity> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** 在开头插入更早的消息 */
    public void prependItems(List<LiveMetaDataEntity> items) {
        list.addAll(0, items);
        notifyDataSetChanged();
    }
}
