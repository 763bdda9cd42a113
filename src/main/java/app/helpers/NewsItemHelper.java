package app.helpers;

import android.content.Context;
import android.view.View;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;

/**
 * 新闻条目的已读处理
 */
public class NewsItemHelper {

    /**
     * 点击条目：记为已读，条目视图随之显示为已读
     */
    public static void handleItemClick(Context context, View view, NewItem item) {
        if (item == null) {
            return;
        }
        saveReadItem(context, new NewReadedItem(item.getContentid(), 1));
        item.setIsReaded(1);
        if (view != null) {
            view.setActivated(true);
        }
    }

    public static void saveReadItem(Context context, NewReadedItem item) {
        ReadedItemUtils.getInstance().save(context, item);
    }
}
