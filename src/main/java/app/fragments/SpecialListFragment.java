/*
 * Shows a special-topic list whose items are grouped under title rows, with a SpecialTopView as
 * non-selectable header. The base class reaches the items through getItemAt, getItems and
 * getItemCount, pushes new data with updateItems and asks scrollToTitle to jump to a group. The
 * adapter reports index changes through onSelectionChanged. That callback rebuilds the base
 * class's selectedIndexes from the title rows. The background color depends on the template type
 * from TemplateManager.
 */
package app.fragments;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.adapters.SpecialNewsAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.ListItemClickListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.SpecialTopView;
import com.wondertek.cj_yun.R;
import com.zt.player.ListVideoOnScrollListener;

import java.util.List;

public class SpecialListFragment extends BaseRecyclerFragment<ListView> implements AdapterView.OnItemClickListener, ListItemClickListener, SpecialNewsAdapter.OnIndexChangeListener {
    private ListView specialListView;
    private SpecialNewsAdapter specialAdapter;

    private void updateBackground() {
        int templateType = TemplateManager.getTemplates(currentActivity);
        // Template types 5 and above get a white background; lower ones use the color_f4f4f4
        // resource.
        if (templateType >= 5) {
            findView(R.id.special_root_view).setBackgroundColor(Color.WHITE);
        } else {
            findView(R.id.special_root_view).setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        }
    }

    @Override
    protected NewItem getItemAt(int index) {
        return specialAdapter.getItem(index);
    }

    @Override
    protected List<NewItem> getItems() {
        return specialAdapter.getList();
    }

    @Override
    protected int getItemCount() {
        return specialAdapter.getCount();
    }

    @Override
    protected BaseSlideNewsView createSlideView() {
        return new SpecialTopView(currentActivity);
    }

    @Override
    public void onSelectionChanged() {
        // Rebuilds the list from scratch, so it holds the adapter positions of every current title
        // row and nothing stale.
        selectedIndexes.clear();
        int size = specialAdapter.getCount();
        for (int i = 0; i < size; i++) {
            if (specialAdapter.isTitleItem(specialAdapter.getItem(i))) {
                selectedIndexes.add(i);
            }
        }
    }

    @Override
    protected void updateItems(List<NewItem> list) {
        specialAdapter.setData(context, list, headers, headerKeys);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        specialListView = refreshView.getRefreshableView();
        specialListView.setOnTouchListener(this);
        specialListView.setSelector(new BitmapDrawable());
        specialListView.setOnItemClickListener(this);
        // Added with selectable set to false, so the header takes no item clicks and no selector
        // highlight.
        specialListView.addHeaderView(headerView, null, false);
        specialAdapter = new SpecialNewsAdapter(context, specialListView);
        specialAdapter.setSpecialData(specialData);
        specialListView.setAdapter(specialAdapter);
        specialAdapter.setOnIndexChangeListener(this);
        updateBackground();
        refreshView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, specialListView));
    }

    /**
     * A title row is an item with an empty content id whose title equals headerStr, which must not
     * be null. The first such row replaces the given headerIndex; if none matches, the given index
     * is used. Header rows are then added, so a title at index 4 with one header selects position
     * 5.
     */
    @Override
    protected void scrollToTitle(int headerIndex, String headerStr) {
        List<NewItem> items = specialAdapter.getList();
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.isEmpty(items.get(i).getContentid()) && headerStr.equals(items.get(i).getTitle())) {
                headerIndex = i;
                break;
            }
        }
        specialListView.setSelection(headerIndex + getHeaderOffset());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so the base handler receives an adapter index.
        onItemClick(view, position - specialListView.getHeaderViewsCount());
    }

    protected int getHeaderOffset() {
        return specialListView.getHeaderViewsCount();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special;
    }

    @Override
    public void onClick(View v) {

    }
}
