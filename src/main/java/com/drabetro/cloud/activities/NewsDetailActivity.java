/*
 * Shows one article as a web view placed as the header of a comment list, with a bottom bar and a
 * dialog for writing comments. Much of its state (newItem, contentId, webView, adapter, comments,
 * refreshComments) comes from BaseNewsSDetailActivity. This class builds the views in initView and
 * loads the page in afterViewInit, fetching the item first when it has no URL. Comments are
 * refreshed on load, after the bottom bar's web action and after a comment is sent. A next link
 * appears when the article list held by NewsItemHolder has an entry after the current one.
 */
package com.drabetro.cloud.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.helper.NewsItemHolder;
import com.drabetro.cloud.helper.ReplyUtils;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsException;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

/**
 * 文章详情：文章网页，其下是评论（热门、最新，上拉加载更多）；底栏写评论、分享、朗读、刷新（网页与评论）；
 * 列表交来的下一条在“下一篇”中打开
 */
public class NewsDetailActivity extends BaseNewsSDetailActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // super runs first so that the base fields, contentId included, are set before the list is
        // reset.
        super.initData(savedInstanceState);
        comments = new ArrayList<>();
        noCommentEnabled = true;
    }

    @Override
    protected void initView() {
        super.initView();
        ListView listView = findView(R.id.detail_comment_list);
        // The list is given as the parent only for layout parameters; the view is not attached
        // here.
        webView = (ArticleWebView) LayoutInflater.from(this).inflate(R.layout.news_detail_article, listView, false);
        // The header cannot be selected, and it is added before setAdapter, as older platform
        // versions require.
        listView.addHeaderView(webView, null, false);
        adapter = new CommentAdapter(this);
        listView.setAdapter(adapter);
        OldNewsDetailBottomView bottomView = findView(R.id.detail_bottom_view);
        bottomView.setBottomViewListener(bottomView.new BottomViewListener() {
            @Override
            public NewItem getNewItem() {
                return newItem;
            }

            @Override
            public void onWebAction() {
                // The web action is followed by a comment refresh, so both parts of the page are
                // renewed together.
                webView.handleWebAction();
                refreshComments();
            }
        });
        bottomView.setCommentListener(item -> showCommentDialog());
        // Runs at the end of initView, once contentId has been set by initData.
        showNext();
    }

    @Override
    protected void afterViewInit() {
        // An item that has only a content id is fetched from the CMS first, and its URL is loaded
        // once it arrives.
        if (newItem.getUrl() == null) {
            // 只有 contentid 的稿件（网页按 id 打开）：向 CMS 取这条稿件（标题、摘要、网页地址）
            CTMediaCloudRequest.getInstance().requestNewsContentData(contentId, newItem.getSiteid(), NewItem.class,
                    new CmsSubscriber<NewItem>(this) {
                        @Override
                        public void onSuccess(NewItem item) {
                            // The page source of the item this screen was opened with is copied
                            // onto the fetched item before it replaces newItem.
                            item.setPageSource(newItem.getPageSource());
                            newItem = item;
                            webView.loadUrl(item.getUrl());
                        }

                        // A failed fetch leaves the page unloaded and shows nothing.
                        @Override
                        public void onFailure(String msg) {
                        }
                    });
        } else {
            webView.loadUrl(newItem.getUrl());
        }
        // Runs at once, without waiting for any content fetch.
        refreshComments();
    }

    /** 列表中的下一条 */
    private void showNext() {
        final NewsItemEntity list = NewsItemHolder.getInstance().getNewsItem();
        // For a list of 5 at position 4, 4 + 1 >= 5, so there is no next link. The entry at
        // position must also have this page's contentId, so a holder filled for another article
        // shows nothing.
        if (list == null || list.getLists() == null || list.getPosition() + 1 >= list.getLists().size()
                || !contentId.equals(list.getLists().get(list.getPosition()).getContentid())) {
            return;
        }
        TextView next = findView(R.id.detail_next);
        next.setText(getString(R.string.detail_next, list.getLists().get(list.getPosition() + 1).getTitle()));
        next.setVisibility(View.VISIBLE);
        next.setOnClickListener(v -> {
            // Opens the next entry as position + 1 of the same list and finishes this screen, so
            // back does not return to it.
            ActivityUtils.startNewsDetailActivity(this, list.getPosition() + 1, list.getLists());
            finish();
        });
    }

    private void showCommentDialog() {
        // The text is read only when send is tapped.
        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle(R.string.detail_bottom_comment).setView(input)
                .setPositiveButton(R.string.comment_send, (dialog, which) -> submitComment(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void submitComment(String content) {
        // The response body is not used, so it is read as Object.
        CTMediaCloudRequest.getInstance().requestSubmitComment(contentId, content, Object.class, new CmsSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object comment) {
                showToast(R.string.comment_sent);
                refreshComments();
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onError(CmsException e) {
                // Errors are shown through ReplyUtils, while onFailure stays silent.
                ReplyUtils.showError(activity, e);
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}
