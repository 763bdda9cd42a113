/*
 * Renders a comment list in which an entry with comment_id 0 is a section title showing its
 * content, and every other entry is a full comment row. The support and oppose maps, keyed by
 * comment id and supplied by the caller, choose the label beside the count. Only the presence of a
 * key matters, not its Boolean value.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.CommentEntity;
import com.wondertek.cj_yun.R;

import java.util.HashMap;
import java.util.List;

/**
 * 稿件评论列表：标题行（comment_id 为 0）与评论行（昵称、时间、内容、赞数，本机赞过的标“已赞”，踩过的标“已踩”与踩数）
 */
public class CommentAdapter extends ItemListAdapter<CommentEntity> {
    private final Context context;
    /**
     * Replaced as a whole by setSupportedMap; the adapter holds the map it is given.
     */
    private HashMap<Long, Boolean> supportedMap = new HashMap<>();
    private HashMap<Long, Boolean> opposedMap = new HashMap<>();
    private long topicId;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Clears, then appends and refreshes. A null list leaves the adapter empty.
     */
    public void setList(List<CommentEntity> comments) {
        list.clear();
        addList(comments);
    }

    public void addList(List<CommentEntity> comments) {
        if (comments != null) {
            list.addAll(comments);
        }
        notifyDataSetChanged();
    }

    public void setSupportedMap(HashMap<Long, Boolean> map) {
        supportedMap = map;
        notifyDataSetChanged();
    }

    public void setOpposedMap(HashMap<Long, Boolean> map) {
        opposedMap = map;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        }
        CommentEntity comment = list.get(position);
        boolean title = comment.comment_id == 0;
        TextView titleView = convertView.findViewById(R.id.comment_title);
        // Both parts are toggled on every bind because convertView may be a recycled row of the
        // other kind.
        titleView.setVisibility(title ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.comment_body).setVisibility(title ? View.GONE : View.VISIBLE);
        if (title) {
            titleView.setText(comment.content);
            return convertView;
        }
        ((TextView) convertView.findViewById(R.id.comment_nickname)).setText(comment.passport == null ? "" : comment.passport.nickname);
        ((TextView) convertView.findViewById(R.id.comment_time)).setText(DateFormat.format("MM-dd HH:mm", comment.getCreate_time()));
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
        // Checks containsKey only, so a key mapped to false still counts as supported.
        boolean supported = supportedMap.containsKey(comment.comment_id);
        // Example: a supported comment shows comment_supported with support_count, even if it is
        // also opposed. An opposed-only comment shows comment_opposed with oppose_count. A comment
        // in neither map shows comment_support with support_count.
        boolean opposed = opposedMap.containsKey(comment.comment_id);
        ((TextView) convertView.findViewById(R.id.comment_support)).setText(context.getString(
                supported ? R.string.comment_supported : opposed ? R.string.comment_opposed : R.string.comment_support,
                !supported && opposed ? comment.oppose_count : comment.support_count));
        return convertView;
    }
}
