/*
 * Shows a list of gallery groups and lets a host pass in the group data and a row click listener.
 * initData creates the adapter, initView finds the list, and afterViewInit connects them. The
 * click listener can be set before or after the list exists, because the setter and afterViewInit
 * both apply the stored value.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.activities.VideoUploadActivity;
import com.drabetro.cloud.adapters.GalleryGroupAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import java.util.List;

public class GalleryGroupFragment2 extends BaseFragment {
    private ListView listView;
    private GalleryGroupAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallerygroup;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void afterViewInit() {
        // Attaches the adapter created in initData and applies any listener stored before the view
        // existed.
        listView.setAdapter(adapter);
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryGroupAdapter();
    }

    @Override
    protected void initView(View contentView) {
        listView = findView(R.id.gallerygroup_list);
    }

    /**
     * Needs the adapter from initData, so it must not be called before that step has run.
     */
    public void setGroupData(List<VideoUploadActivity.GalleryGroup> data) {
        adapter.setList(currentActivity,data);
    }

    /**
     * Always stores the listener but applies it at once only when the list exists. Passing null
     * leaves any listener already on the list in place.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (listView != null && itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }
}
