package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CityListEntity;
import com.drabetro.cloud.entities.LocationEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市：列出栏目 strCatID 可选的城市（有经纬度 longitue、latitude 时近的在前），点选后以 cityName 返回
 */
public class ChangeLocalCityActivity extends BaseActivity {
    private String catId;
    private String longitude;
    private String latitude;
    private ListView cityList;
    private LoadingView loadingView;
    private final List<String> cities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.aty_choose_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        catId = getIntent().getStringExtra("strCatID");
        longitude = getIntent().getStringExtra("longitue");
        latitude = getIntent().getStringExtra("latitude");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.change_city_title);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(this::loadCities);
        cityList = findView(R.id.choose_list);
        cityList.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("cityName", cities.get(position)));
            finish();
        });
    }

    @Override
    protected void afterViewInit() {
        loadCities();
    }

    private void loadCities() {
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestCityList(catId, longitude, latitude, CityListEntity.class,
                new CmsSubscriber<CityListEntity>(this) {
                    @Override
                    public void onSuccess(CityListEntity entity) {
                        cities.clear();
                        if (entity != null && entity.getLists() != null) {
                            for (LocationEntity city : entity.getLists()) {
                                cities.add(city.getAreaname());
                            }
                        }
                        cityList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, cities));
                        if (cities.isEmpty()) {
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
