/*
 * Abstract base for a news detail screen that loads its comments in pages and feeds them to a
 * CommentAdapter. refreshComments fetches the first page and rebuilds the list, with hot and new
 * sections each headed by a title row. It then derives totalPages from the comment sum and sets
 * page to 2. From there onLoadMore calls loadMoreComments, whose results are appended and advance
 * page, while the loading flag keeps requests from overlapping. adapter and comments are not
 * assigned here, so a subclass must set them before a refresh result is handled.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentHelper;
import com.drabetro.cloud.helper.CommentHelper.CommentCallback;
import com.drabetro.cloud.views.ArticleWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.maigaitixian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public abstract class BaseNewsSDetailActivity extends BaseActivity implements OnLoadMoreListener {
    protected CommentAdapter adapter;
    protected SmartRefreshLayout refreshLayout;
    protected LinearLayout noCommentLayout;
    protected ArticleWebView webView;

    protected NewItem newItem;
    protected ArrayList<CommentEntity> comments;
    protected String contentId;
    protected int appId;
    protected long topicId;
    /**
     * Only read here, so its value comes from subclasses; the no-comment layout is made visible
     * only when it is true.
     */
    protected boolean noCommentEnabled;

    /**
     * Next page to request: 1 while the first page is fetched, 2 once it is handled, then one more
     * per appended page, so page - 1 is the number of pages already loaded.
     */
    protected int page = 1;
    protected int pageSize = 20;
    protected int totalPages;
    /**
     * Set before every request and cleared through finishLoading; onLoadMore starts nothing while
     * it is true.
     */
    protected boolean loading = false;
    protected boolean hasComments = true;

    /**
     * Load-more stays on while page <= totalPages; with totalPages 3, page 3 keeps it on, and page
     * 4, reached after the third page is appended, turns it off.
     */
    protected void updateLoadMoreState() {
        if (page > totalPages) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Requests the page held in page with clear false. Each callback path ends in finishLoading,
     * and page advances only when the response is non-null.
     */
    protected void loadMoreComments() {
        loading = true;
        CommentHelper.loadComments(this, false, topicId, contentId, page, pageSize, appId, new CommentCallback() {
            @Override
            public void onFailure(String errorMsg) {
                finishLoading();
            }

            @Override
            public void onSuccess(boolean isOnline, TopicLoadResp response) {
                if (response == null) {
                    showEmptyState(false);
                } else {
                    handleCommentResult(false, response);
                }
            }
        });
    }

    protected void finishLoading() {
        loading = false;
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a NewItem extra the screen is closed, and appId and contentId stay unset.
        newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        if (newItem == null) {
            finishActi(this, 1);
            return;
        }
        appId = newItem.getAppid();
        contentId = newItem.getContentid();
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh is off, so the layout only drives load-more at the bottom of the list.
        refreshLayout.setEnableRefresh(false);
        noCommentLayout = findView(com.wondertek.cj_yun.R.id.no_comment_layout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!loading) {
            // page - 1 counts the pages already loaded; with totalPages 3 and page 2, 1 < 3 loads
            // more, while page 4 gives 3 < 3 false, which stops the footer and marks no more data.
            if (page - 1 < totalPages) {
                loadMoreComments();
            } else {
                finishLoading();
                this.refreshLayout.setNoMoreData(true);
                this.refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Copies each raw comment field by field into a new entity, keeping order; null input gives an
     * empty list, so callers can addAll without checking.
     */
    protected ArrayList<CommentEntity> convertComments(ArrayList<Comment> rawComments) {
        if (rawComments == null) {
            return new ArrayList<>();
        }
        ArrayList<CommentEntity> converted = new ArrayList<>();
        for (int i = 0; i < rawComments.size(); i++) {
            CommentEntity entity = new CommentEntity();
            entity.setCreate_time(rawComments.get(i).create_time);
            entity.comment_id = rawComments.get(i).comment_id;
            entity.content = rawComments.get(i).content;
            entity.support_count = rawComments.get(i).support_count;
            entity.oppose_count = rawComments.get(i).oppose_count;
            entity.reply_count = rawComments.get(i).reply_count;
            entity.top = rawComments.get(i).top;
            entity.ip = rawComments.get(i).ip;
            entity.ip_location = rawComments.get(i).ip_location;
            entity.from = rawComments.get(i).from;
            entity.passport = rawComments.get(i).passport;
            entity.score = rawComments.get(i).score;
            entity.metadata = rawComments.get(i).metadata;
            entity.childComment = rawComments.get(i).childComment;
            entity.comments = rawComments.get(i).comments;
            entity.attachments = rawComments.get(i).attachments;
            entity.reply_id = rawComments.get(i).reply_id;
            converted.add(entity);
        }
        return converted;
    }

    /**
     * Section header row: a CommentEntity with the title as its content and the given id (0 for
     * both headers here), so it sits in the same list as the comments.
     */
    protected CommentEntity createTitleEntity(int id , String title) {
        CommentEntity entity = new CommentEntity();
        entity.content = title;
        entity.comment_id = id;
        return entity;
    }

    /**
     * Points every entity at the shared newItem and sets its isVisible to false; the list is
     * changed in place and returned, and an empty list leaves newItem untouched.
     */
    protected List<CommentEntity> attachNewsItem(List<CommentEntity> comments) {
        for (CommentEntity entity : comments) {
            newItem.isVisible = false;
            entity.comment_content_info = newItem;
        }
        return comments;
    }

    protected void handleCommentResult(boolean clear, TopicLoadResp response) {
        if (clear) {
            loading = false;
            finishLoading();
            // The topic id from this response is kept and passed back to CommentHelper on later
            // page loads and refreshes.
            topicId = response.topic_id;
            adapter.setTopicId(topicId);
            comments.clear();
            if (response.hots != null && !response.hots.isEmpty()) {
                comments.add(createTitleEntity(0, getString(com.wondertek.cj_yun.R.string.hot_comments)));
                comments.addAll(convertComments(response.hots));
            }
            if (response.comments != null && !response.comments.isEmpty()) {
                comments.add(createTitleEntity(0, getString(com.wondertek.cj_yun.R.string.new_comments)));
                comments.addAll(convertComments(response.comments));
            }
            // Rounds up: cmt_sum 45 with pageSize 20 gives 45 / 20 = 2 with remainder 5, so 3
            // pages; 40 gives exactly 2; 0 gives 0, so page 2 > 0 turns load-more off.
            int totalCount = response.cmt_sum;
            int remainder = totalCount % pageSize;
            totalPages = totalCount / pageSize;
            if (remainder != 0) {
                totalPages++;
            }
            // Page 1 was just handled, so the next load-more asks for page 2.
            page = 2;
            adapter.setList(attachNewsItem(comments));
            // Title rows are only added along with data, so the list is empty only when both hots
            // and comments were null or empty.
            if (comments.isEmpty()) {
                hasComments = false;
                if (noCommentEnabled) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hasComments = true;
                noCommentLayout.setVisibility(View.GONE);
            }
            updateLoadMoreState();
            // Like and oppose states are reloaded after every refresh.
            bindCommentStatus();
        } else {
            // Later pages use only response.comments; hots are shown once, from the refresh. A
            // null comments list appends nothing but still advances page.
            page++;
            adapter.addList(attachNewsItem(convertComments(response.comments)));
            finishLoading();
            updateLoadMoreState();
        }
    }

    public void refreshComments() {
        // Without a content id no request is made; the toast is shown and any load-more spinner is
        // stopped.
        if (TextUtils.isEmpty(contentId)) {
            showToast(com.wondertek.cj_yun.R.string.article_parameter_wrong);
            finishLoading();
            return;
        }
        loading = true;
        // Each refresh starts again from page 1, while topicId still holds the value from the last
        // refresh result.
        page = 1;
        CommentHelper.loadComments(this, true, topicId, contentId, page, pageSize,
                appId, new CommentCallback() {
                    @Override
                    public void onFailure(String errorMsg) {
                        finishLoading();
                    }

                    @Override
                    public void onSuccess(boolean isOnline, TopicLoadResp response) {
                        if (response == null) {
                            hasComments = false;
                            showEmptyState(true);
                        } else {
                            handleCommentResult(true, response);
                        }
                    }
                });
    }

    /**
     * After a refresh the empty layout may be shown; during load-more a null response only stops
     * the footer.
     */
    protected void showEmptyState(boolean refreshed) {
        finishLoading();
        if (refreshed && noCommentEnabled) {
            noCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Two independent requests; a null map is ignored, so the adapter keeps whatever map it had
     * before.
     */
    protected void bindCommentStatus() {
        CommentHelper.loadSupportStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> map) {
                if (map != null) {
                    adapter.setSupportedMap(map);
                }
            }
        });
        CommentHelper.loadOpposeStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> map) {
                if (map != null) {
                    adapter.setOpposedMap(map);
                }
            }
        });
    }
}
