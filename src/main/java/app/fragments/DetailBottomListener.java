package app.fragments;

import com.drabetro.cloud.views.OldNewsDetailBottomView;

class DetailBottomListener extends OldNewsDetailBottomView.BottomActionListener {
    final BaseRecyclerFragment fragment;

    DetailBottomListener(BaseRecyclerFragment fragment, OldNewsDetailBottomView bottomView) {
        this.fragment = fragment;
        bottomView.super();
    }


    @Override
    public void onBottomAction() {
        fragment.handleBottomAction();
    }
}
