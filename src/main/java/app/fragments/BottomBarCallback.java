/*
 * Connects a detail page's bottom bar to a ViewChangeHost. Web actions go to the host's web view,
 * and getNewItem returns the host's shared NewItem.
 */
package app.fragments;

import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.OldNewsDetailBottomView;

class BottomBarCallback extends OldNewsDetailBottomView.BottomViewListener {

    final ViewChangeHost host;

    BottomBarCallback(ViewChangeHost host, OldNewsDetailBottomView view) {
        // BottomViewListener is an inner class of OldNewsDetailBottomView, so view.super() binds
        // this callback to that view instance.
        view.super();
        this.host = host;
    }

    @Override
    public NewItem getNewItem() {
        // Each call writes the host's app id, current page URL and site id into the host's shared
        // NewItem before returning it.
        host.newItem.setAppid(host.appId);
        host.newItem.setUrl(host.webView.getUrl());
        host.newItem.setSiteid(host.siteId);
        return host.newItem;
    }

    @Override
    public void onWebAction() {
        host.webView.handleWebAction();
    }
}
