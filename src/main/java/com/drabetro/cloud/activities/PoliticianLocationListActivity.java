/*
 * Loads politician locations from the server into a choice list. When the user picks one, it posts
 * that location entity on the default EventBus and closes. loadChoices fills the entity list and
 * the shown names in the same order, so a tapped position means the same entry in both, and
 * onChoose depends on that pairing.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.PoliticianLocationListEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 选择问政所在地：点选的所在地（PoliticianLocationListEntity）经 EventBus 发出后关闭
 */
public class PoliticianLocationListActivity extends ChooseListActivity {
    /**
     * Entities in the same order as the names passed to showChoices; cleared on each successful
     * load.
     */
    private final List<PoliticianLocationListEntity> locations = new ArrayList<>();

    @Override
    protected int getTitleRes() {
        return R.string.politician_choose_location;
    }

    @Override
    protected void loadChoices() {
        CTMediaCloudRequest.getInstance().requestPoliticianLocations(PoliticianLocationListEntity.class,
                new CmsSubscriber<PoliticianLocationListEntity>(this) {
                    @Override
                    public void onSuccess(PoliticianLocationListEntity entity) {
                        // Clearing first keeps a repeated load from appending duplicates. A null
                        // entity or a null list ends with an empty choice list.
                        locations.clear();
                        List<String> names = new ArrayList<>();
                        if (entity != null && entity.getLists() != null) {
                            for (PoliticianLocationListEntity location : entity.getLists()) {
                                locations.add(location);
                                names.add(location.getName());
                            }
                        }
                        showChoices(names);
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showFailed();
                    }
                });
    }

    @Override
    protected void onChoose(int position) {
        EventBus.getDefault().post(locations.get(position));
        finish();
    }
}
