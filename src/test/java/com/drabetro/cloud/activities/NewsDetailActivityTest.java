/*
 * Opens article rows of the home's first channel and checks the detail: the loaded page and a
 * comment list of the article row, a hot section and a new section. It also checks paging until
 * the comments run out, the bar's reload, the next-item link, and posting through the comment
 * dialog with the server's refusal of sensitive words. The detail's webView, adapter,
 * refreshLayout and onLoadMore are used directly.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

/** The article detail opened from a news row: its page and comments with the bar's refresh, the next item, posting a comment. */
public class NewsDetailActivityTest extends AppTest {

    /** Taps row {@code row} of the first channel and starts the article it opens. */
    private NewsDetailActivity openRow(int row) throws ClassNotFoundException {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        return openRow(home, 0, row);
    }

    private static ListView comments(NewsDetailActivity detail) {
        return detail.findViewById(R.id.detail_comment_list);
    }

    @Test
    public void anArticleShowsItsPageAndItsCommentsPageByPageUntilTheEndAndTheBarReloadsBoth() throws Exception {
        // The key is stored before the article opens, and the list is then expected to show the 已踩
        // 4 label.
        XmlUtils.getInstance(RuntimeEnvironment.getApplication()).saveKey("comment_opposed", "800002");
        NewsDetailActivity detail = openRow(0);
        waitFor(() -> comments(detail).getCount() > 1);
        assertTrue(shadowOf(detail.webView).getLastLoadedUrl().endsWith("article/101001.html"));
        // the article, "hot" + 2, "new" + the first 20 of 25
        assertEquals(1 + 3 + 1 + 20, comments(detail).getCount());
        // Index 1 is the first hot comment, since index 0 is the article row.
        assertEquals("接驳方案很实用，点赞！", detail.adapter.getItem(1).content);
        assertNotNull(findText(comments(detail), "已踩 4"));

        // The first load-more adds the remaining 5 of 25 comments. A second one must send no
        // comment/topic request and must leave the no-comment layout hidden.
        detail.onLoadMore(detail.refreshLayout);
        waitFor(() -> comments(detail).getCount() == 1 + 3 + 1 + 25);
        int requests = cms.requests("comment/topic");
        detail.onLoadMore(detail.refreshLayout);
        idle();
        assertEquals(requests, cms.requests("comment/topic"));
        assertEquals(View.GONE, detail.findViewById(R.id.no_comment_layout).getVisibility());

        // The bar reloads the web view once and reloads the comments from page 1, so the count
        // drops from 30 back to 25.
        detail.findViewById(R.id.detail_bottom_action).performClick();
        assertEquals(1, shadowOf(detail.webView).getReloadInvocations());
        waitFor(() -> comments(detail).getCount() == 1 + 3 + 1 + 20);
    }

    @Test
    public void theNextItemOfTheListOpensFromTheDetail() throws Exception {
        NewsDetailActivity detail = openRow(2);
        TextView next = detail.findViewById(R.id.detail_next);
        // Row 2's detail names the next item's title, and tapping it starts a detail for content
        // id 101004.
        assertEquals("下一篇：市民服务中心新增4项“一网通办”事项", next.getText().toString());

        next.performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals("101004", ((NewItem) opened.getSerializableExtra("newItem")).getContentid());
    }

    private static void comment(NewsDetailActivity detail, String text) {
        // The comment button opens a platform AlertDialog whose view is the EditText, and its
        // positive button sends the text.
        detail.findViewById(R.id.detail_bottom_comment).performClick();
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aPostedCommentIsShownAndARefusedOneNamesItsSensitiveWords() throws Exception {
        NewsDetailActivity detail = openRow(1);
        // Row 1 has no comments, so the empty layout is shown before posting.
        waitFor(() -> detail.findViewById(R.id.no_comment_layout).getVisibility() == View.VISIBLE);

        comment(detail, "写得好");
        // The posted comment shows at index 1, right after the article row, in a list of 3.
        waitFor(() -> comments(detail).getCount() == 1 + 2);
        assertEquals("写得好", detail.adapter.getItem(1).content);

        comment(detail, "这里有违禁词");
        // The refusal comes in an androidx AlertDialog, a different class from the input dialog,
        // so waiting on that type skips the input dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您的评论含有敏感词 \"违禁词\"，未能发表", message.getText().toString());
    }
}
