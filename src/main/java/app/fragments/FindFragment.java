/*
 * Shows the splash menu entries from index 3 onward, either in an OptionView holding one group
 * when there are fewer than 10 entries, or in a grid when there are 10 or more. A tapped entry is
 * given the pageSource from the fragment arguments and then opened through ActivityUtils. initData
 * must run before initView, which reads menus and groupedMenus.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drabetro.cloud.adapters.FindMenuAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.views.OptionView;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment implements OptionView.OnOptionItemClickListener, AdapterView.OnItemClickListener {

    private OptionView optionView;
    private GridView gridView;
    private FindMenuAdapter menuAdapter;
    private List<MenuEntity> menus;
    private ArrayList<List<MenuEntity>> groupedMenus;
    private String pageSource;

    @Override
    protected void initData(Bundle savedInstanceState) {
        SplashMenuEntity splashMenuEntity = AppData.getInstance().getSplashMenuEntity(currentActivity);
        // The first three menu entries are skipped. With 12 entries this leaves 9, so initView
        // picks the option view.
        menus = splashMenuEntity.getMenu().subList(3, splashMenuEntity.getMenu().size());
        groupedMenus = new ArrayList<>();
        // The option view takes a list of groups; all entries go into a single group, and no group
        // is added when the list is empty.
        if (menus != null && !menus.isEmpty()) {
            groupedMenus.add(menus);
        }
        if (getArguments() != null) {
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view) {
        optionView = findView(R.id.find_optionview);
        gridView = findView(R.id.find_gridview);
        // Only one of the two views is shown and given a click listener, so only one of the two
        // click callbacks can fire.
        if (menus.size() < 10) {
            optionView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            optionView.setData(groupedMenus);
            optionView.setOnItemClickListener(this);
        } else {
            gridView.setVisibility(View.VISIBLE);
            optionView.setVisibility(View.GONE);
            menuAdapter = new FindMenuAdapter(currentActivity, menus);
            gridView.setAdapter(menuAdapter);
            gridView.setOnItemClickListener(this);
        }
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onOptionItemClick(OptionView optionView, int groupPosition, int position) {
        // groupedMenus holds at most one group, and that group is the menus list itself.
        groupedMenus.get(groupPosition).get(position).setPageSource(pageSource);
        ActivityUtils.startActivity(currentActivity, groupedMenus.get(groupPosition).get(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions index menus directly because the adapter is built on the same list.
        menus.get(position).setPageSource(pageSource);
        ActivityUtils.startActivity(currentActivity, menus.get(position));
    }

}
