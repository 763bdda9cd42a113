/*
 * Keeps the read content IDs as one comma-delimited string in persisted settings, reached through
 * a single shared instance. save appends an ID only when the item is marked read and the ID is not
 * yet stored, so each ID appears once. isRead tests membership by searching for the ID wrapped in
 * commas.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.NewReadedItem;

/**
 * 已读新闻记录，保存在设置中（以逗号分隔的内容ID）
 */
public class ReadedItemUtils {
    private static final String KEY = "readed_items";
    private static final ReadedItemUtils instance = new ReadedItemUtils();

    public static ReadedItemUtils getInstance() {
        return instance;
    }

    /**
     * @return 全部已读内容ID，如 ",1001,1002,"
     */
    public String getAllReadStrings(Context context) {
        return XmlUtils.getInstance(context).getKeyStringValue(KEY, ",");
    }

    public boolean isRead(Context context, String contentid) {
        // Wrapping the ID in commas makes the match exact: with ",1001," stored, ID 100 looks for
        // ",100,", does not find it, and returns false.
        return getAllReadStrings(context).contains("," + contentid + ",");
    }

    public synchronized void save(Context context, NewReadedItem item) {
        if (item.getReaded() == 1 && !isRead(context, item.getContentid())) {
            // Starting from the default ",", saving 1001 writes ",1001,", and a later 1002 gives
            // ",1001,1002,". The trailing comma keeps the format that isRead relies on.
            XmlUtils.getInstance(context).saveKey(KEY, getAllReadStrings(context) + item.getContentid() + ",");
        }
    }
}
