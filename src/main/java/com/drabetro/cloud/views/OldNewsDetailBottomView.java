/*
 * Inflated bottom bar with four buttons, all routed through one onClick. The action button calls
 * the view listener's onWebAction and the action listener, skipping either when it is absent. The
 * other buttons first need a NewItem from the view listener and do nothing without one. Comment
 * goes to commentListener, share goes to ShareHelper, and read starts VoiceReadService with the
 * item plus a text built from its title and summary.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.jssdk.ShareHelper;
import com.drabetro.cloud.service.VoiceReadService;
import com.wondertek.cj_yun.R;

/**
 * 详情页底栏：写评论、分享、朗读，以及页面自己的操作（网页刷新等）。
 * 条目由 BottomViewListener 提供，评论交给 CommentListener
 */
public class OldNewsDetailBottomView extends LinearLayout implements View.OnClickListener {
    private BottomViewListener viewListener;
    private BottomActionListener actionListener;
    private CommentListener commentListener;

    /** 提供底栏操作的条目，并处理网页操作 */
    public abstract class BottomViewListener {
        /**
         * Comment, share and read take their item only from here, so returning null makes those
         * buttons do nothing. As a non-static inner class, an implementation needs an enclosing
         * bar instance.
         */
        public abstract NewItem getNewItem();

        public void onWebAction() {
        }
    }

    /** 列表页（专题）的底栏操作 */
    public abstract class BottomActionListener {
        public abstract void onBottomAction();
    }

    /** 点击“写评论” */
    public interface CommentListener {
        void onComment(NewItem item);
    }

    public OldNewsDetailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.old_news_detail_bottom_view, this, true);
        findViewById(R.id.detail_bottom_comment).setOnClickListener(this);
        findViewById(R.id.detail_bottom_share).setOnClickListener(this);
        findViewById(R.id.detail_bottom_read).setOnClickListener(this);
        findViewById(R.id.detail_bottom_action).setOnClickListener(this);
    }

    public void setBottomViewListener(BottomViewListener listener) {
        viewListener = listener;
    }

    public void setBottomActionListener(BottomActionListener listener) {
        actionListener = listener;
    }

    public void setCommentListener(CommentListener listener) {
        commentListener = listener;
        // The comment button is visible only while a listener is set; passing null hides it again.
        findViewById(R.id.detail_bottom_comment).setVisibility(listener == null ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.detail_bottom_action) {
            if (viewListener != null) {
                viewListener.onWebAction();
            }
            if (actionListener != null) {
                actionListener.onBottomAction();
            }
            // Returns before the item lookup, so the action button works even when no item is
            // available.
            return;
        }
        NewItem item = viewListener == null ? null : viewListener.getNewItem();
        if (item == null) {
            return;
        }
        if (id == R.id.detail_bottom_comment && commentListener != null) {
            commentListener.onComment(item);
        } else if (id == R.id.detail_bottom_share) {
            new ShareHelper(getContext()).shareByType(0, item.getUrl(), item.getThumb(), item.getTitle(),
                    item.getSummary(), item.getContentid(), item.getAppid());
        } else if (id == R.id.detail_bottom_read) {
            // The spoken text is the title, a full-width stop, then the summary, or nothing after
            // the stop when the summary is null.
            getContext().startService(new Intent(getContext(), VoiceReadService.class).putExtra("newItem", item)
                    .putExtra("text", item.getTitle() + "。" + (item.getSummary() == null ? "" : item.getSummary())));
        }
    }
}
