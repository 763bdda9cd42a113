package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择问政所在地：点选的所在地（PoliticianLocationListEntity）经 EventBus 发出后关闭
 */
public class PoliticianLocationListActivity extends BaseActivity {
    private ListView locationList;
    private LoadingView loadingView;
    private final List<PoliticianLocationListEntity> locations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.aty_choose_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.politician_choose_location);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this::loadLocations);
        locationList = findView(R.id.choose_list);
        locationList.setOnItemClickListener((parent, view, position, id) -> {
            EventBus.getDefault().post(locations.get(position));
            finish();
        });
    }

    @Override
    protected void afterViewInit() {
        loadLocations();
    }

    private void loadLocations() {
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestPoliticianLocations(PoliticianLocationListEntity.class,
                new CmsSubscriber<PoliticianLocationListEntity>(this) {
                    @Override
                    public void onSuccess(PoliticianLocationListEntity entity) {
                        locations.clear();
                        List<String> names = new ArrayList<>();
                        if (entity != null && entity.getLists() != null) {
                            for (PoliticianLocationListEntity location : entity.getLists()) {
                                locations.add(location);
                                names.add(location.getName());
                            }
                        }
                        locationList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names));
                        if (names.isEmpty()) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.hideLoading();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    public void onClick(View v) {
    }
}
