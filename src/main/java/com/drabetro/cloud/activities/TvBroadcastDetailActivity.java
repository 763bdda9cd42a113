/*
 * Plays one channel's live stream and pages its programme schedule by date below it. initData
 * reads the extras, and initView sets the title and builds a ViewPager with one
 * TvBroadcastProgramFragment per date plus tab indicators. afterViewInit starts the stream and a
 * TvBroadcastController that may change its address. The player follows pause and resume, and on
 * destroy it is released after the controller.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.helper.TvBroadcastController;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.cloud.views.TvPlayerView;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.fragments.TvBroadcastProgramFragment;

/**
 * 频道详情：播放频道的直播（受控频道由 TvBroadcastController 切换地址），下面按日期分页显示节目单。
 * Intent：itemEntity 频道，type 1 电视、2 广播（广播的节目单为黑色样式）
 */
public class TvBroadcastDetailActivity extends BaseActivity {
    private TvBroadcastItemEntity itemEntity;
    /**
     * 1 for TV and 2 for radio; defaults to 1 when the extra is absent.
     */
    private int type;
    private TvPlayerView playerView;
    private TvBroadcastController controller;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tv_broadcast_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        itemEntity = (TvBroadcastItemEntity) getIntent().getSerializableExtra("itemEntity");
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitleText(itemEntity.getName());
        playerView = findView(R.id.tv_player);
        // A channel without dates gets an empty list, so getCount returns 0 and no page is built.
        final List<TvBroadcastDateEntity> dates = itemEntity.getDates() != null ? itemEntity.getDates()
                : new ArrayList<TvBroadcastDateEntity>();
        ViewPager pager = findView(R.id.tv_detail_pager);
        // With this behaviour, the page becoming current receives setUserVisibleHint(true) and the
        // others receive false.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putSerializable("dateEntity", dates.get(position));
                arguments.putSerializable("itemEntity", itemEntity);
                // Any type other than 2, including 1, gives style 1.
                arguments.putInt("style", type == 2 ? 2 : 1);
                Fragment fragment = new TvBroadcastProgramFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return dates.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return dates.get(position).getName();
            }
        });
        TabPageIndicator indicator = findView(R.id.tv_detail_dates);
        // The indicator takes its tab labels from getPageTitle, which returns the date names.
        indicator.setViewPager(pager);
    }

    @Override
    protected void afterViewInit() {
        // The channel's own url plays first. The controller is then asked for a control address
        // and may switch the path.
        playerView.changeVideoPath(itemEntity.getUrl());
        controller = new TvBroadcastController(this, playerView, itemEntity);
        controller.requestControlUrl();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The controller is released before the player it drives.
        controller.release();
        playerView.release();
    }
}
