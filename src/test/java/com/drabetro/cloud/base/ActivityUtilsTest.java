package com.drabetro.cloud.base;

import static org.junit.Assert.assertEquals;

import com.drabetro.cloud.activities.DetailLiveActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.NewsDetailActivity;
import com.drabetro.cloud.activities.SpecialActivity;
import com.drabetro.cloud.entities.NewItem;

import org.junit.Test;

/** Which detail screen an item opens, by its appid and contentid. */
public class ActivityUtilsTest {

    private static NewItem item(String contentId, int appId, String url) {
        NewItem item = new NewItem();
        item.setContentid(contentId);
        item.setAppid(appId);
        item.setUrl(url);
        return item;
    }

    @Test
    public void linksWebPagesAndWebSpecialsOpenTheWebDetailSpecialsTheSpecialPageAndTheRestTheArticle() {
        for (int appId : new int[]{3, 8, 12, 13}) {
            assertEquals(LinkActivity.class, ActivityUtils.getDetailScreen(item("5", appId, "")));
        }
        assertEquals(LinkActivity.class, ActivityUtils.getDetailScreen(item("0", 1, "")));
        assertEquals(LinkActivity.class, ActivityUtils.getDetailScreen(item("#top", 1, "")));
        assertEquals(LinkActivity.class, ActivityUtils.getDetailScreen(item("5", 10, "http://127.0.0.1/s.html")));
        assertEquals(SpecialActivity.class, ActivityUtils.getDetailScreen(item("5", 10, "")));
        assertEquals(DetailLiveActivity.class, ActivityUtils.getDetailScreen(item("5", 11, "")));
        assertEquals(NewsDetailActivity.class, ActivityUtils.getDetailScreen(item("5", 1, "http://127.0.0.1/a.html")));
        assertEquals(NewsDetailActivity.class, ActivityUtils.getDetailScreen(item("5", 2, "")));
    }
}
