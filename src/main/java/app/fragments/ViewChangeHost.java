/*
 * Shows a web page in an ArticleWebView that is wired to a JsSdk, with a bottom bar only when a
 * news item is passed in. initData reads the fragment arguments, and initView then builds the
 * JsSdk around the web view, gives it the item and the status bar height, and attaches it to the
 * view. afterViewInit loads the "url" argument into the web view that initView created. onDestroy
 * releases the same JsSdk instance.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.drabetro.cloud.jssdk.JsSdk;
import com.drabetro.cloud.views.ArticleWebView;
import com.drabetro.cloud.views.OldNewsDetailBottomView;
import com.wondertek.cj_yun.R;

/**
 * 网页详情：加载参数 "url" 的网页，页面可调用 JS-SDK；作为稿件详情时（参数 "newItem"，另有 "entity"、"siteid"、"appid"）带底栏
 */
public class ViewChangeHost extends BaseFragment {
    protected NewItem newItem;
    protected ArticleWebView webView;
    protected int appId;
    protected String siteId;
    protected JsSdk jsSdk;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_page;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // getSerializable gives null when "newItem" is absent. In that case the JsSdk gets no
            // item and the bottom bar is hidden.
            newItem = (NewItem) getArguments().getSerializable("newItem");
            // getInt gives 0 when "appid" is absent.
            appId = getArguments().getInt("appid");
            siteId = getArguments().getString("siteid");
        }
    }

    @Override
    protected void initView(View root) {
        webView = findView(R.id.web_page);
        // The JsSdk lives as long as this view. It is released in onDestroy.
        jsSdk = new JsSdk(currentActivity, webView);
        if (newItem != null) {
            jsSdk.setItem(newItem);
        }
        jsSdk.setStatusBarHeight(StatusBarUtil.getStatusBarHeight(currentActivity));
        // The web view holds the same JsSdk instance that was given the item and status bar height
        // above.
        webView.setJsSdk(jsSdk);
        OldNewsDetailBottomView bottomView = findView(R.id.web_page_bottom_view);
        if (newItem == null) {
            bottomView.setVisibility(View.GONE);
        } else {
            // The callback gets both this fragment and the bar it listens to.
            bottomView.setBottomViewListener(new BottomBarCallback(this, bottomView));
        }
    }

    @Override
    protected void afterViewInit() {
        // Without a "url" argument, nothing is loaded and the page stays blank.
        if (getArguments() != null && getArguments().getString("url") != null) {
            webView.loadUrl(getArguments().getString("url"));
        }
    }

    public ArticleWebView getWebView() {
        return webView;
    }

    @Override
    public void reloadWebView() {
        // This can be called before initView has run, while webView is still null, so the call is
        // skipped then.
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        jsSdk.release();
    }

    @Override
    public void onClick(View v) {
    }
}
