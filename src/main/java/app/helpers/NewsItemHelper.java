/*
 * Marks news items as read. The read record is stored through ReadedItemUtils, and the row title
 * in the given view turns to the read colour. The NewItem overload sets the item's own flag and
 * then delegates to the key overload, using the item's contentid as the key.
 */
package app.helpers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ReadedItemUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewReadedItem;
import com.wondertek.cj_yun.R;

/**
 * 新闻条目的已读处理
 */
public class NewsItemHelper {

    /**
     * 点击条目：记为已读，条目标题随之变灰
     */
    public static void markAsRead(Context context, View view, NewItem item) {
        // A null item does nothing: no record is saved and the view is untouched.
        if (item == null) {
            return;
        }
        // The in-memory item is flagged as read before the record is stored.
        item.setIsReaded(1);
        markAsRead(context, view, item.getContentid());
    }

    /**
     * 记下已读键 readKey（如公众号内容的 "PLATFORM" + contentid），条目标题随之变灰
     */
    public static void markAsRead(Context context, View view, String readKey) {
        saveReadItem(context, new NewReadedItem(readKey, 1));
        // With a null view, or a view without the title id, only the record is saved.
        TextView title = view == null ? null : view.findViewById(R.id.news_item_title);
        if (title != null) {
            title.setTextColor(ContextCompat.getColor(context, R.color.news_row_title_read));
        }
    }

    public static void saveReadItem(Context context, NewReadedItem item) {
        ReadedItemUtils.getInstance().save(context, item);
    }
}
