/*
 * Backs a live-text list in which each row is a LiveItemView bound to one LiveMetaDataEntity.
 * prependData inserts newer entries at the head and appendData adds older ones at the tail. Like
 * state is kept in two maps keyed by entity id, likedMap and likeCounts, and bindData copies both
 * onto the entity every time a row is bound, so counts from setMetaDataList and the results of
 * like requests survive row reuse. Pinned entries are shown by LiveItemView instances outside the
 * list. Each registers itself in pinnedViews when bound with pinned true, so setMetaDataList and a
 * successful like can rebind it directly.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图文直播列表（新的在前）：每条显示日期标签（每天第一条）、时间、文字与点赞；置顶条目由 LiveItemView 显示在列表头部
 */
public class LiveAdapter extends ItemListAdapter<LiveMetaDataEntity> {
    private final Context context;
    private final String contentId;
    private final String shareSiteId;
    private List<LiveMetaDataEntity> staticList;
    private Map<Integer, LiveMetaDataEntity> staticMap;
    /**
     * Ids the member has liked. Only true values count, and bindData never turns a liked entity
     * back to unliked.
     */
    private HashMap<Integer, Boolean> likedMap = new HashMap<>();
    /**
     * Latest like count per id; when an entry is present it overrides the entity's own count on
     * every bind.
     */
    private final HashMap<Integer, Integer> likeCounts = new HashMap<>();
    /** 列表头部显示置顶条目的视图，按 id */
    private final HashMap<Integer, LiveItemView> pinnedViews = new HashMap<>();
    /**
     * Holds only the most recent like request, which is the one release cancels.
     */
    private OpenCmsClient likeRequest;

    public LiveAdapter(Context context, int liveId, String title, String contentId, String shareSiteId) {
        this.context = context;
        this.contentId = contentId;
        this.shareSiteId = shareSiteId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when it is a LiveItemView. List rows are always bound as not
        // pinned, so they can show the date label and never show the pinned tag.
        LiveItemView itemView = convertView instanceof LiveItemView ? (LiveItemView) convertView : new LiveItemView(context);
        itemView.bindData(getItem(position), false);
        return itemView;
    }

    /** 在末尾追加更早的条目 */
    public void appendData(List<LiveMetaDataEntity> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    /** 在开头插入更新的条目 */
    public void prependData(List<LiveMetaDataEntity> items) {
        list.addAll(0, items);
        notifyDataSetChanged();
    }

    /**
     * Pinned views are rebound by setMetaDataList only when their id is found in this map; while
     * it is null, none are rebound.
     */
    public void setStaticMap(Map<Integer, LiveMetaDataEntity> staticMap) {
        this.staticMap = staticMap;
    }

    /** 置顶条目，按 id */
    public Map<Integer, LiveMetaDataEntity> getStaticMap() {
        return staticMap;
    }

    public void setStaticList(List<LiveMetaDataEntity> staticList) {
        this.staticList = staticList;
    }

    public List<LiveMetaDataEntity> getStaticList() {
        return staticList;
    }

    /** 会员点过赞的条目 */
    public void setLikedMap(HashMap<Integer, Boolean> likedMap) {
        // The map is kept by reference, so likes recorded later by like() are also put into the
        // caller's map.
        this.likedMap = likedMap;
        notifyDataSetChanged();
    }

    /** 各条目的点赞数，置顶条目也更新 */
    public void setMetaDataList(ArrayList<LiveMetaDataEntity> metaDataList) {
        for (LiveMetaDataEntity metaData : metaDataList) {
            // Counts are cached first so that the pinned rebinds below and the list refresh both
            // pick them up.
            likeCounts.put(metaData.getId(true), metaData.getLikes());
        }
        for (Map.Entry<Integer, LiveItemView> pinned : pinnedViews.entrySet()) {
            // A registered pinned view whose id has no entry in staticMap keeps its old content.
            if (staticMap != null && staticMap.containsKey(pinned.getKey())) {
                pinned.getValue().bindData(staticMap.get(pinned.getKey()), true);
            }
        }
        notifyDataSetChanged();
    }

    /** 取消未完成的点赞请求 */
    public void release() {
        if (likeRequest != null) {
            likeRequest.cancelRequests();
        }
    }

    /**
     * Treats the string as Unix seconds and formats it in the device's default time zone; for
     * example "1500" becomes 1,500,000 ms after the epoch. A string that is not a whole number,
     * including null, is returned unchanged.
     */
    private static String format(String pattern, String seconds) {
        try {
            return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000));
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * 一条直播条目
     */
    public class LiveItemView extends LinearLayout {
        private final TextView dateText;
        private final TextView timeText;
        private final TextView topText;
        private final TextView contentText;
        private final TextView likeText;

        public LiveItemView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            LayoutInflater.from(context).inflate(R.layout.live_item, this, true);
            dateText = (TextView) findViewById(R.id.live_item_date);
            timeText = (TextView) findViewById(R.id.live_item_time);
            topText = (TextView) findViewById(R.id.live_item_top);
            contentText = (TextView) findViewById(R.id.live_item_text);
            likeText = (TextView) findViewById(R.id.live_item_like);
        }

        /**
         * @param pinned 置顶条目：显示“置顶”，不显示日期标签
         */
        public void bindData(final LiveMetaDataEntity entity, final boolean pinned) {
            // Every map lookup below uses this id, so it must be the same id used as a key in
            // setMetaDataList and like().
            final int id = entity.getId(true);
            if (pinned) {
                // Registering here is what lets setMetaDataList and a successful like rebind this
                // pinned view later. Binding another view under the same id replaces the earlier
                // one.
                pinnedViews.put(id, this);
            }
            // Copies cached like state onto the entity itself, so the shared entity object
            // changes, not just the view.
            if (Boolean.TRUE.equals(likedMap.get(id))) {
                entity.setLiked(true);
            }
            if (likeCounts.containsKey(id)) {
                entity.setLikes(likeCounts.get(id));
            }
            // A null date hides the label, and pinned views never show it even when a date is set.
            dateText.setVisibility(!pinned && entity.date != null ? VISIBLE : GONE);
            dateText.setText(entity.date);
            topText.setVisibility(pinned ? VISIBLE : GONE);
            timeText.setText(format("HH:mm", entity.getPublished_ts()));
            contentText.setText(entity.getText());
            likeText.setText(String.valueOf(entity.getLikes()));
            likeText.setSelected(entity.isLiked());
            likeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap sends a request only while the entity is not yet marked liked; it
                    // becomes liked only when a request succeeds.
                    if (!entity.isLiked()) {
                        like(entity, pinned);
                    }
                }
            });
        }

        private void like(final LiveMetaDataEntity entity, final boolean pinned) {
            // Sends the like for this entity's id under the member id from AccountUtils, and keeps
            // the request so release can cancel it.
            likeRequest = CTMediaCloudRequest.getInstance().requestLiveLike(shareSiteId, contentId, entity.getId(true),
                    AccountUtils.getMemberId(context), JSONObject.class, new CmsSubscriber<JSONObject>(context) {
                        @Override
                        public void onSuccess(JSONObject result) {
                            entity.setLiked(true);
                            likedMap.put(entity.getId(true), true);
                            // The count from the reply's "likes" field replaces the cached count,
                            // so after rebinding both this view and any row with the same id show
                            // the server value.
                            likeCounts.put(entity.getId(true), result.getIntValue("likes"));
                            // 列表行可能已复用给别的条目：按位置重绑
                            if (pinned) {
                                bindData(entity, true);
                            } else {
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                        }
                    });
        }
    }
}
