/*
 * Lists all services of a customised column in three groups: recommended, shown and hidden.
 * Tapping a shown service moves it to the hidden list and a hidden one to the shown list;
 * recommended services do not move. After each move the whole PersonalEntity, the same object
 * changed in place, is posted on EventBus and the groups are rebuilt from it.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.PersonalEntity;
import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.drabetro.cloud.views.PersonalServiceView;
import com.drabetro.cloud.views.TitleView;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制栏目的全部服务（entity）：推荐服务、我的服务与更多服务；点按我的服务把它移到更多服务，反之亦然，
 * 改动经 EventBus 的 PersonalEntity 交给定制栏目
 */
public class PersonalMoreActivity extends BaseActivity {
    private PersonalEntity entity;
    private LinearLayout content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_more;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        entity = (PersonalEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.personal_more_title);
        content = findView(R.id.personal_more_content);
    }

    @Override
    protected void afterViewInit() {
        showServices();
    }

    private void showServices() {
        content.removeAllViews();
        // If any level of the entity is missing, the content stays empty.
        if (entity == null || entity.getMenu() == null || entity.getMenu().getService() == null
                || entity.getMenu().getService().getServices() == null) {
            return;
        }
        PersonalEntity.Services services = entity.getMenu().getService().getServices();
        // With no target list, taps on recommended services do nothing.
        addSection(R.string.personal_more_recommends, services.getRecommends(), null);
        // Null lists are replaced by empty ones and stored back, so each movable group has a real
        // list as a target even when it is empty. For example, with shown [A] and hidden null,
        // hidden becomes []; a tap on A gives shown [] and hidden [A].
        services.setNotRecommendShowServices(orEmpty(services.getNotRecommendShowServices()));
        services.setNotRecommendHideServices(orEmpty(services.getNotRecommendHideServices()));
        addSection(R.string.personal_more_shown, services.getNotRecommendShowServices(), services.getNotRecommendHideServices());
        addSection(R.string.personal_more_hidden, services.getNotRecommendHideServices(), services.getNotRecommendShowServices());
    }

    /**
     * 一组服务；moveTo 不为空时点按的服务移到 moveTo
     */
    private void addSection(int title, final List<PersonalServiceItemEntity> items, final List<PersonalServiceItemEntity> moveTo) {
        // An empty group gets no title and no view, but its list can still receive moved services.
        if (items == null || items.isEmpty()) {
            return;
        }
        TextView titleView = new TextView(this);
        titleView.setText(title);
        content.addView(titleView);
        PersonalServiceView serviceView = new PersonalServiceView(this, new PersonalServiceView.OnServiceClickListener() {
            @Override
            public void onServiceItemClick(View view, int position, PersonalServiceItemEntity itemEntity) {
                if (moveTo != null) {
                    // Removed by object from the list whose view was tapped.
                    items.remove(itemEntity);
                    moveTo.add(itemEntity);
                    // The entity posted is the instance edited here.
                    EventBus.getDefault().post(entity);
                    // Rebuilt so that a group just emptied disappears and one just filled appears.
                    showServices();
                }
            }

            @Override
            public void openMoreActivity() {
            }
        });
        serviceView.setServices(items, false);
        content.addView(serviceView);
    }

    private static List<PersonalServiceItemEntity> orEmpty(List<PersonalServiceItemEntity> items) {
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public void onClick(View v) {
    }
}
