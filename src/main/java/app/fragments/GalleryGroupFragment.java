/*
 * Fragment that lists gallery groups through GalleryGroupAdapter and passes row taps to a listener
 * supplied by the host. The listener can be set before or after the list view exists, because it
 * is stored and attached later when needed.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.PicGalleryActivity;
import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import java.util.List;

public class GalleryGroupFragment extends BaseFragment {

    private GalleryGroupAdapter adapter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected void afterViewInit() {
        // Attaches a listener that was stored before the list existed.
        listView.setAdapter(adapter);
        if (itemClickListener != null)
            listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryGroupAdapter();
    }

    @Override
    protected void initView(View view) {
        listView = findView(R.id.gallerygroup_list);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerygroup;
    }

    public void setGalleryItems(List<PicGalleryActivity.GalleryGroup> groups) {
        // initData must have run first, since that is where the adapter is created.
        adapter.setData(currentActivity, groups);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // The listener is stored so afterViewInit can attach it if the list is not created yet. A
        // null listener is stored but not attached, so any listener already on the list stays.
        itemClickListener = onItemClickListener;
        if (listView != null && onItemClickListener != null)
            listView.setOnItemClickListener(itemClickListener);
    }
}
