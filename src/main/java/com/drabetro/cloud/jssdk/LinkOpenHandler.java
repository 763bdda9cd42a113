/*
 * Starts LinkActivity from the held activity and passes the link under the "url" extra; a null url
 * is passed along unchanged.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.LinkActivity;

/**
 * 网页 linkOpen：在应用的网页页面（LinkActivity）打开链接
 */
public class LinkOpenHandler {
    private Activity activity;

    public LinkOpenHandler(Activity activity) {
        this.activity = activity;
    }

    public void openLink(String url) {
        Intent intent = new Intent(activity, LinkActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}
