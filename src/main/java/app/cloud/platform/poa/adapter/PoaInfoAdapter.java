/*
 * Info-list adapter that reuses the news list rows and turns info entities into news items when
 * they are appended.
 */
package app.cloud.platform.poa.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 问政号资讯列表：行与新闻列表相同
 */
public class PoaInfoAdapter extends NewsListAdapter {

    public PoaInfoAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    public void clear() {
        clearData();
    }

    public void addList(List<POAInfoItemEntity> items) {
        // The copy into a NewItem list compiles because the info entity is a NewItem subtype;
        // clear only forwards to clearData.
        appendList(new ArrayList<NewItem>(items));
    }
}
