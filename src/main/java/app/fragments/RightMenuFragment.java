/*
 * Shows a grid of menu entries taken from TemplateManager's kit configuration, plus an extra
 * weather entry. A tap starts the activity registered for that entry's menu id. initData builds
 * the list and adapter, initView wires the grid and themes the background from the splash entity,
 * and afterViewInit attaches the adapter.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.drabetro.cloud.adapters.MenuGridAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.wondertek.cj_yun.R;

import java.util.List;

public class RightMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView menuGrid;
    private List<MenuEntity> menuList;
    private MenuGridAdapter menuAdapter;

    @Override
    protected void afterViewInit() {
        // Relies on initData having created menuAdapter before this runs.
        menuGrid.setAdapter(menuAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_right;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        menuList = TemplateManager.getKitConfiguration(currentActivity);
        // The appended entry uses id -100 and the weather label, so it appears last in the grid.
        menuList.add(new MenuEntity(-100, getString(R.string.weather), "slidingmenu"));
        menuAdapter = new MenuGridAdapter();
        menuAdapter.setData(currentActivity, menuList);

    }

    @Override
    protected void initView(View view) {
        menuGrid = findView(R.id.right_menu_gridview);
        menuGrid.setOnItemClickListener(this);
        bgImage = findView(R.id.right_menu_bg);
        // The splash entity supplies the theme that ActivityUtils applies to the background image.
        splashEntity = AppData.getInstance().getSplashStartEntity(currentActivity);
        ActivityUtils.setThemeBg(currentActivity, splashEntity, bgImage);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // The tapped position indexes menuList directly, so the grid order must match menuList.
        ActivityUtils.startActivityForMenu(currentActivity, menuList.get(index).getMenuid());

    }

    private ImageView bgImage;
    private SplashStartEntity splashEntity;


}
