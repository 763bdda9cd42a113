/*
 * Sets up a titled screen with a three-page ViewPager of question fragments and a TabPageIndicator
 * showing the page titles. It fills the BaseActivity hooks: only getLayoutId and initView do work,
 * while initData, afterViewInit and onClick are empty.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import app.poa.platform.fragment.PoaConsultFragment;
import app.poa.platform.fragment.PoaMyConsultFragment;
import app.poa.platform.fragment.PoaNoAnswerFragment;

/**
 * 我的问政（我的页面登录后打开）：标签 全部问政 / 我的问政 / 待回复（可左滑删除）
 */
public class POAMyConsultActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_poa_my_consult;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.poa_my_consult);
        // The fragments are created once per initView, so getItem returns the same instance for an
        // index each time the adapter asks.
        final Fragment[] tabs = {new PoaConsultFragment(), new PoaMyConsultFragment(), new PoaNoAnswerFragment()};
        // The titles are read by the same index, so the string array needs at least as many
        // entries as there are tabs, or getPageTitle goes out of bounds.
        final String[] titles = getResources().getStringArray(R.array.poa_my_consult_tabs);
        ViewPager pager = findView(R.id.poa_consult_pager);
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older setUserVisibleHint calls on page changes,
        // instead of limiting off-screen pages to the STARTED state.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabPageIndicator) findView(R.id.poa_consult_tabs)).setViewPager(pager);
    }

    @Override
    protected void afterViewInit() {
    }

    @Override
    public void onClick(View v) {
    }
}
