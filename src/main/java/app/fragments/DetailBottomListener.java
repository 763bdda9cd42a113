/*
 * Forwards a bottom-bar action from the given OldNewsDetailBottomView to the fragment's
 * handleBottomAction; the inner-class superclass is bound to that view.
 */
package app.fragments;

import com.drabetro.cloud.views.OldNewsDetailBottomView;

class DetailBottomListener extends OldNewsDetailBottomView.BottomActionListener {
    final BaseRecyclerFragment fragment;

    DetailBottomListener(BaseRecyclerFragment fragment, OldNewsDetailBottomView bottomView) {
        bottomView.super();
        this.fragment = fragment;
    }


    @Override
    public void onBottomAction() {
        fragment.handleBottomAction();
    }
}
