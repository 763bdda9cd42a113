/*
 * Opens one menu on its own screen. A menu of type app is forwarded with all its extras to
 * ServerActivity, and this activity closes. For any other type, the fragment class is looked up in
 * AppData's screen table under the current template and the menu type, then instantiated as a
 * BaseFragment. The fragment gets the menu's name and page source as arguments, is bound to the
 * menu and fills the whole window.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.MenuEntity;

/**
 * 单独打开的菜单（MenuEntity）：按应用模板与菜单类型创建它的页面（AppData 页面表），如首页一样交给页面
 */
public class FindNewsContainersActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so building another one
        // would add a second copy.
        if (savedInstanceState != null) {
            return;
        }
        MenuEntity menu = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        if ("app".equals(menu.getType())) {
            // 应用菜单（二维码等）如服务页一样显示
            startActivity(new Intent(this, ServerActivity.class).putExtras(getIntent()));
            finish();
            return;
        }
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), AppData.getInstance().getScreen("menu@" + TemplateManager.getTemplates(this), menu.getType()));
        Bundle args = new Bundle();
        args.putString("pageChangeSource", menu.getName());
        args.putString("pageSource", menu.getPageSource());
        fragment.setArguments(args);
        fragment.bindData(menu);
        // android.R.id.content is the window's content root, so no layout is inflated.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
