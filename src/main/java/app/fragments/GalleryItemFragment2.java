/*
 * Grid of picture paths with a selected subset, shown through GalleryItemAdapter. Taps are
 * reported to a GalleryItemListener, and the grid is redrawn after each tap. setItems calls made
 * before initData are kept in fields and handed over in initView; later calls go straight to the
 * adapter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.GalleryItemAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryItemFragment2 extends BaseFragment implements AdapterView.OnItemClickListener {


    /**
     * Callback for grid taps. This class calls onItemSelected on every tap and never calls
     * onItemCancelled.
     */
    public interface GalleryItemListener {
        void onItemSelected(int position);

        void onItemCancelled(int position);
    }

    private List<String> items = new ArrayList<>();
    private List<String> selectedItems = new ArrayList<>();
    private GalleryItemAdapter adapter;
    private GridView gridView;
    private GalleryItemListener listener;

    @Override
    protected void afterViewInit() {
        gridView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        adapter = new GalleryItemAdapter();
    }

    @Override
    protected void initView(View view) {
        gridView = findView(R.id.galleryitem_grid);
        // The adapter gets the listener held at this moment; a listener set afterwards reaches the
        // adapter only through a later setItems call.
        adapter.setData(currentActivity, items, selectedItems, listener);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_galleryitem;
    }

    @Override
    public void onClick(View v) {

    }

    public void setItems(List<String> items, List<String> selectedPictures) {
        if (adapter != null) {
            adapter.setData(currentActivity, items, selectedPictures, listener);
        } else {
            // Until initData creates the adapter, the lists are kept for initView to pass on.
            this.items = items;
            this.selectedItems = selectedPictures;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the in-memory image cache of the shared imageLoader when the fragment is
        // destroyed.
        imageLoader.clearMemoryCache();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        // The grid is redrawn on every tap, even when no listener is set.
        adapter.notifyDataSetChanged();
    }

    public void setListener(GalleryItemListener listener) {
        this.listener = listener;
    }
}
