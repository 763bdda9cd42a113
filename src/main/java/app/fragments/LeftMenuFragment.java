/*
 * Shows the side menu: initData takes the menu list from the stored splash menu entity, initView
 * hands that list to a MenuAdapter and wires the clicks, and a tapped row is highlighted and
 * passed with its position to whatever MenuItemListener was registered. The settings icon and the
 * settings text both open SettingActivity with a transition animation. The same menus list feeds
 * both the adapter and the click lookup, so initData has to run before initView.
 */
package app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.activities.SettingActivity;
import com.drabetro.cloud.adapters.MenuAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.SplashMenuEntity;
import com.drabetro.cloud.listener.MenuItemListener;
import com.drabetro.cloud.views.DynamicListView;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
  private DynamicListView listView;
  /**
   * Starts null and is set in initData; initView passes it to the adapter, and onItemClick indexes
   * it by the clicked row.
   */
  private List<MenuEntity> menus = null;
  private MenuAdapter adapter;
  private MenuItemListener menuListener;
  private ImageView backgroundView;
  private TextView settingIcon;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_left;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // This empty list is the fallback when there is no splash menu entity, so the adapter still
    // gets a list.
    menus = new ArrayList<>();
    SplashMenuEntity splashMenuEntity = AppData.getInstance().getSplashMenuEntity(currentActivity);
    if (splashMenuEntity != null) {
      menus = splashMenuEntity.getMenu();
    }
  }

  @Override
  protected void initView(View view) {
    listView = findView(R.id.frameleft_listview);
    adapter = new MenuAdapter(currentActivity, menus);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);
    // The text and the icon register the same onClick handler, which checks for both ids.
    findView(R.id.setting_tv).setOnClickListener(this);
    backgroundView = findView(R.id.frameleft_bg);
    ActivityUtils.setThemeBg(currentActivity,AppData.getInstance().getSplashStartEntity(
        currentActivity),backgroundView);
    settingIcon = findView(R.id.setting_icon);
    settingIcon.setOnClickListener(this);
    BgTool.setTextBgIcon(currentActivity, settingIcon, R.string.txicon_setting, R.color
        .color_ffffff);
  }

  @Override
  protected void afterViewInit() {

  }

  /**
   * Optional; while it is unset, row taps still update the highlight but notify no one.
   */
  public void setMenuListener(MenuItemListener menuListener) {
    this.menuListener = menuListener;
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.setting_icon || id == R.id.setting_tv) {
      startActivity(new Intent(currentActivity, SettingActivity.class));
      AnimationUtil.setActivityAnimation(currentActivity, 0);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The selection is stored first and then the adapter is told to redraw, so the highlight moves
    // before the listener runs.
    adapter.setSelectedPosition(position);
    adapter.notifyDataSetChanged();
    if (menuListener != null){
      // The position indexes menus directly because the adapter was built from this list in
      // initView.
      menuListener.onMenuItemClick(menus.get(position),position);
    }
  }
}
