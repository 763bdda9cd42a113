/*
 * Lets the user pick a city from the list the CMS returns for one column and hands the picked name
 * back to the caller. initData reads the column id and the coordinates from the intent, and
 * loadChoices sends them with the city-list request. The success callback fills cities with each
 * entry's area name, in response order, and passes that list to showChoices. onChoose then uses
 * the tapped position as an index into cities, so that list must stay the one just shown.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;

import com.drabetro.cloud.entities.CityListEntity;
import com.drabetro.cloud.entities.LocationEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换城市：列出栏目 strCatID 可选的城市（有经纬度 longitue、latitude 时近的在前），点选后以 cityName 返回
 */
public class ChangeLocalCityActivity extends ChooseListActivity {
    private String catId;
    private String longitude;
    private String latitude;
    private final List<String> cities = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The extra keys are read as they stand; a missing extra leaves the field null and it is
        // passed to the request unchanged.
        catId = getIntent().getStringExtra("strCatID");
        longitude = getIntent().getStringExtra("longitue");
        latitude = getIntent().getStringExtra("latitude");
    }

    @Override
    protected int getTitleRes() {
        return R.string.change_city_title;
    }

    @Override
    protected void loadChoices() {
        CTMediaCloudRequest.getInstance().requestCityList(catId, longitude, latitude, CityListEntity.class,
                new CmsSubscriber<CityListEntity>(this) {
                    @Override
                    public void onSuccess(CityListEntity entity) {
                        // Cleared first so that a retry or a repeated load does not append a
                        // second copy of the names.
                        cities.clear();
                        if (entity != null && entity.getLists() != null) {
                            for (LocationEntity city : entity.getLists()) {
                                cities.add(city.getAreaname());
                            }
                        }
                        showChoices(cities);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failed view's click listener, set in ChooseListActivity, calls load
                        // again, so this is also the way into a retry.
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    protected void onChoose(int position) {
        // The position matches cities because showChoices was given this same list.
        setResult(RESULT_OK, new Intent().putExtra("cityName", cities.get(position)));
        finish();
    }
}
