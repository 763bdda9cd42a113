/*
 * Loads a live event's related-content descriptor and embeds a child fragment chosen by its type.
 * Type "3" gets a ViewChangeHost for a URL, "1" a special-topic fragment for the live id, and "2"
 * a news list fragment for the returned list. The child is added under one fixed tag, so a later
 * call reuses the attached child instead of building another. Pause and resume are passed on to
 * the child, and the outer screen can reload or pause it through the two public methods.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.LiveCommonEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

/**
 * @description 直播相关内容
 */
public class LiveRelatedFragment extends BaseFragment {
    private LoadingView loadingView;
    private OpenCmsClient request;

    private int liveId;
    private String shareSiteId;

    private LiveCommonEntity liveInfo;
    private BaseFragment currentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.live_related_content;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            liveId = getArguments().getInt("liveId");
            shareSiteId = getArguments().getString("shareSiteId");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.RetryListener() {
            @Override
            public void onRetry() {
                loadRelatedContent();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadRelatedContent();
    }

    @Override
    public boolean isEnableLazyLoad() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(request);
    }

    @Override
    public void onFragmentPause() {
        // Pause and resume reach the child only through these overrides, after this fragment's own
        // handling.
        super.onFragmentPause();
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
    }

    private void showRelatedContent() {
        String TAG = LiveRelatedFragment.class.getName();
        FragmentManager fm = getChildFragmentManager();
        // Looked up by the fixed class-name tag. When a child already exists, none of the branches
        // below run and it keeps its original arguments.
        BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(TAG);
        Bundle bundle = new Bundle();
        String type = liveInfo.getType();
        // Any type other than "1", "2" or "3" leaves fragment null, so nothing is added and
        // currentFragment becomes null.
        if (fragment == null) {
            if ("3".equals(type)) {
                fragment = new ViewChangeHost();
                bundle.putString("url", liveInfo.getUrl());
            }
            if ("1".equals(type)) {
                fragment = createSpecialFragment();
                NewItem item = new NewItem();
                // The live id is turned into a string content id on a new NewItem, so the special
                // fragment receives it as an ordinary entity.
                item.setContentid("" + liveInfo.getId());
                item.setSiteid(shareSiteId);
                bundle.putSerializable("entity", item);
                bundle.putBoolean("isFromLive", true);
            }
            if ("2".equals(type)) {
                fragment = createListFragment();
                bundle.putSerializable("entity", liveInfo.getList());
                bundle.putInt("liveId", liveId);
                bundle.putString("shareSiteId", shareSiteId);
            }
            if (fragment != null) {
                fragment.setArguments(bundle);
            }
        }
        if (fragment != null && !fragment.isAdded()) {
            // The isAdded check prevents a second add of a child that is already attached.
            fm.beginTransaction().add(R.id.live_related_content, fragment, TAG).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    private LiveNewsListFragment createListFragment() {
        int templates = TemplateManager.getTemplates(currentActivity);
        // Templates 5 and above get NewsItemFragment; lower values, such as 4, get
        // LiveNewsListViewFragment.
        if (templates >= 5) {
            return new NewsItemFragment();
        }
        return new LiveNewsListViewFragment();
    }

    private BaseFragment createSpecialFragment() {
        int templates = TemplateManager.getTemplates(currentActivity);
        if (templates >= 5) {
            return new FiveSpecialFragment();
        }
        return new SpecialListFragment();
    }

    private void loadRelatedContent() {
        // Returns early while a load is running, so retry taps during a request are ignored.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        request = CTMediaCloudRequest.getInstance().requestLiveRelatedContent(liveId, shareSiteId, 0, LiveCommonEntity.class,
                new CmsSubscriber<LiveCommonEntity>(currentActivity) {

                    @Override
                    public void onSuccess(LiveCommonEntity entity) {
                        // A null descriptor shows the empty state. Otherwise the descriptor is
                        // stored before showRelatedContent reads it.
                        if (entity == null) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showSuccess();
                            liveInfo = entity;
                            showRelatedContent();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        loadingView.showFailed();
                    }
                });
    }

    public void reloadCurrentFragment() {
        // Only a BaseRecyclerFragment child supports reload; any other child type, or no child, is
        // ignored, and pauseCurrentFragment follows the same rule.
        if (currentFragment instanceof BaseRecyclerFragment) {
            ((BaseRecyclerFragment) currentFragment).reload();
        }
    }

    public void pauseCurrentFragment() {
        if (currentFragment instanceof BaseRecyclerFragment) {
            ((BaseRecyclerFragment) currentFragment).pause();
        }
    }
}
