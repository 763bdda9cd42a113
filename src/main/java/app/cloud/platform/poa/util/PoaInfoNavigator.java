/*
 * Opens an info item in the standard news detail screen.
 */
package app.cloud.platform.poa.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.NewItem;

/**
 * 打开问政号资讯：与新闻相同的详情页
 */
public class PoaInfoNavigator {

    public static void openDetail(Context context, NewItem item, View clicked) {
        // A fresh empty Intent and Bundle are made on each call, so nothing carries over from an
        // earlier open.
        ActivityUtils.startNewsDetailActivity(context, new Intent(), new Bundle(), item, true);
    }
}
