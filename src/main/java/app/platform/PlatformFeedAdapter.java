/*
 * Feed adapter for an account's home page that takes platform items as news rows.
 */
package app.platform;

import android.content.Context;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.RongMeiAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 公众号首页的信息流：新闻行（已读的标题置灰）
 */
public class PlatformFeedAdapter extends RongMeiAdapter {

    /**
     * Only the context reaches the base class.
     */
    public PlatformFeedAdapter(Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
    }

    public void appendToList(List<PlatformItem> items) {
        // PlatformItem must be a NewItem subtype for this copy to compile; appendList receives the
        // copy.
        appendList(new ArrayList<NewItem>(items));
    }
}
