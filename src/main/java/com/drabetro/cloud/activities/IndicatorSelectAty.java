/*
 * Lets the user edit the columns of one menu (menuID): tap a column to jump to it, move it up,
 * remove it, or add one from the rest. lists holds the user's columns, taken from the intent. Each
 * change updates lists, writes the database through EntityDbManager, posts an EBCategoryEntity on
 * EventBus and rebuilds both rows with showChannels, so listeners and stored rows follow every
 * step. The row of further columns is worked out again each time from AppData's menu map, minus
 * the columns already in lists.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import db.orm.sqlite.manager.EntityDao;
import db.orm.sqlite.manager.EntityDbManager;
import de.greenrobot.event.EventBus;

/**
 * 栏目编辑：点选栏目、上移、删除我的栏目，添加更多栏目。
 * 每次修改保存到数据库（menuchilds），并以 EBCategoryEntity 通知栏目页
 */
public class IndicatorSelectAty extends BaseActivity {
    /**
     * The user's columns in display order; a missing extra gives an empty list.
     */
    private ArrayList<MenuChildEntity> lists;
    private int menuId;
    private LinearLayout myLayout;
    private LinearLayout moreLayout;
    private EntityDao<MenuChildEntity> entityDao;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_indicator_select;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        lists = (ArrayList<MenuChildEntity>) getIntent().getSerializableExtra("lists");
        if (lists == null) {
            lists = new ArrayList<>();
        }
        // Defaults to 0. It is used both as the parent id of stored rows and as the key for
        // AppData's menu map.
        menuId = getIntent().getIntExtra("menuID", 0);
        entityDao = new EntityDao<>(this);
    }

    @Override
    protected void initView() {
        myLayout = findView(R.id.indicator_my);
        moreLayout = findView(R.id.indicator_more);
        findView(R.id.indicator_close).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        showChannels();
    }

    private void showChannels() {
        // Both layouts are rebuilt from scratch, because each listener holds a fixed index that
        // goes stale after any insert, removal or move.
        myLayout.removeAllViews();
        for (int i = 0; i < lists.size(); i++) {
            final int position = i;
            View row = getLayoutInflater().inflate(R.layout.indicator_select_item, myLayout, false);
            ((TextView) row.findViewById(R.id.indicator_name)).setText(lists.get(i).getName());
            row.findViewById(R.id.indicator_name).setOnClickListener(v -> select(position));
            // Hidden on the first row, and an invisible view takes no clicks, so moveUp always
            // gets a position of at least 1. The space stays reserved so the rows line up.
            row.findViewById(R.id.indicator_up).setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
            row.findViewById(R.id.indicator_up).setOnClickListener(v -> moveUp(position));
            // Hidden while only one column is left, so lists is never emptied from this screen.
            row.findViewById(R.id.indicator_remove).setVisibility(lists.size() > 1 ? View.VISIBLE : View.INVISIBLE);
            row.findViewById(R.id.indicator_remove).setOnClickListener(v -> remove(position));
            myLayout.addView(row);
        }
        moreLayout.removeAllViews();
        for (final MenuChildEntity menu : moreChannels()) {
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.indicator_more_item, moreLayout, false);
            item.setText(menu.getName());
            item.setOnClickListener(v -> add(menu));
            moreLayout.addView(item);
        }
    }

    /** 各分类中不在我的栏目里的栏目 */
    private List<MenuChildEntity> moreChannels() {
        List<MenuChildEntity> more = new ArrayList<>();
        HashMap<Integer, List<MenuChildEntity>> map = AppData.getInstance().getMenusHashMap(this, menuId);
        if (map == null) {
            return more;
        }
        for (List<MenuChildEntity> children : map.values()) {
            for (MenuChildEntity child : children) {
                // Columns already chosen are skipped, and a column found under several categories
                // is listed once. The order follows the HashMap's iteration over its values.
                if (indexOf(lists, child) < 0 && indexOf(more, child) < 0) {
                    more.add(child);
                }
            }
        }
        return more;
    }

    private static int indexOf(List<MenuChildEntity> list, MenuChildEntity menu) {
        for (int i = 0; i < list.size(); i++) {
            // Matches on menuid only, so separate objects with the same id count as the same
            // column.
            if (list.get(i).getMenuid() == menu.getMenuid()) {
                return i;
            }
        }
        return -1;
    }

    private void select(int position) {
        // Carries the tapped column and its index with code 3, and the screen closes at once.
        EBCategoryEntity event = new EBCategoryEntity(3, lists.get(position));
        event.position = position;
        EventBus.getDefault().post(event);
        finish();
    }

    private void moveUp(int position) {
        // For [A, B, C], moveUp(2) takes out C and puts it at index 1, giving [A, C, B] with C's
        // position set to 1.
        MenuChildEntity menu = lists.remove(position);
        lists.add(position - 1, menu);
        menu.setPosition(position - 1);
        // The rows are rewritten before the event is posted, so the database already holds the new
        // order when listeners react.
        saveOrder();
        EBCategoryEntity event = new EBCategoryEntity(2, menu);
        // A copy, so that later edits on this screen do not change the list handed to listeners.
        event.lists = new ArrayList<>(lists);
        EventBus.getDefault().post(event);
        showChannels();
    }

    private void remove(int position) {
        MenuChildEntity menu = lists.remove(position);
        // Only this column's row is deleted; the others keep their stored sort values.
        EntityDbManager.with(this).delete(entityDao, menu);
        EventBus.getDefault().post(new EBCategoryEntity(1, menu));
        showChannels();
    }

    private void add(MenuChildEntity menu) {
        menu.setParentid(menuId);
        menu.setIsuse(0);
        // The size before the append becomes the new last index; with 3 columns the added one gets
        // position 3.
        menu.setPosition(lists.size());
        lists.add(menu);
        EntityDbManager.with(this).insert(entityDao, menu);
        EventBus.getDefault().post(new EBCategoryEntity(0, menu));
        showChannels();
    }

    /** 按当前顺序重写数据库中的栏目 */
    private void saveOrder() {
        // Deletes every row of this menu, then inserts each column with sort equal to its index,
        // so the stored sort values run 0..n-1 in the order of lists; after [A, C, B] they are A
        // 0, C 1, B 2.
        EntityDbManager.with(this).delete(entityDao, MenuChildEntity.class, "parentid = ?", new String[]{String.valueOf(menuId)});
        for (int i = 0; i < lists.size(); i++) {
            lists.get(i).setSort(i);
            EntityDbManager.with(this).insert(entityDao, lists.get(i));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.indicator_close) {
            finish();
            // The transition animation is set right after finish.
            AnimationUtil.setActivityAnimation(this, 1);
        }
    }
}
