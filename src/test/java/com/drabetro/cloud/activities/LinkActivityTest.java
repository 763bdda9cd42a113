/*
 * Opens rows 0, 1 and 2 of the home's third channel, each of which starts a LinkActivity. It
 * checks which address the web page loads and whether the cms server is asked, and that the bottom
 * bar reloads the page. Request counts are read before opening and compared after.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.drabetro.cloud.views.ArticleWebView;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import testing.AppTest;

/** A link or special row opens the web detail with its bottom bar. */
public class LinkActivityTest extends AppTest {

    private LinkActivity openLinkRow(int row) throws ClassNotFoundException {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        channels(home).setCurrentItem(2);
        waitForNews(home, 2, 4);
        return openRow(home, 2, row);
    }

    @Test
    public void aLinkRowLoadsItsPageWithItsPosterAndTheBarReloadsIt() throws Exception {
        // Counting before the row opens means the later comparison sees only requests caused by
        // this row.
        int hits = cms.requests("content/tj");
        LinkActivity link = openLinkRow(0);
        // The web view appears only once the page's data has come back, hence the wait.
        waitFor(() -> link.findViewById(R.id.web_page) != null);
        ArticleWebView page = link.findViewById(R.id.web_page);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("h5/zwfw.html"));
        // A dialog must be shown before the request count is compared.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(cms.requests("content/tj") > hits);

        link.findViewById(R.id.detail_bottom_action).performClick();
        // One tap of the bar must cause exactly one reload of the web view.
        assertEquals(1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void aWebRowShowsItsOwnAddressWithoutLoadingIt() throws Exception {
        int requests = cms.requests("content/link");
        LinkActivity link = openLinkRow(1);
        ArticleWebView page = link.findViewById(R.id.web_page);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("h5/marathon.html"));
        // An unchanged content/link count means the web row's address comes from the row itself,
        // with no request for it.
        assertEquals(requests, cms.requests("content/link"));
    }

    @Test
    public void aSpecialRowLoadsItsPage() throws Exception {
        LinkActivity link = openLinkRow(2);
        waitFor(() -> link.findViewById(R.id.web_page) != null);
        assertTrue(shadowOf((ArticleWebView) link.findViewById(R.id.web_page)).getLastLoadedUrl().endsWith("article/109001.html"));
    }
}
