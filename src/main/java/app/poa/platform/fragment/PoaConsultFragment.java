/*
 * Reuses the inherited consult list screen with its top view hidden, gives it its own cacheKey,
 * and loads pages through requestPOAMyConsultList with the flag set to false.
 */
package app.poa.platform.fragment;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.consult.entity.ConsultListDataEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;

public class PoaConsultFragment extends PoaConsultListFragment {

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheKey = "POA_CONSULT_LIST";
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        topView.setVisibility(View.GONE);
    }

    @Override
    protected void requestList(int page, CmsSubscriber<ConsultListDataEntity> callback) {
        // Each request asks for 15 items of the given page for the current account's member id.
        CTMediaCloudRequest.getInstance().requestPOAMyConsultList(AccountUtils.getMemberId(currentActivity), false,
                page, 15, ConsultListDataEntity.class, callback);
    }
}
