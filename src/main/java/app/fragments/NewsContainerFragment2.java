/*
 * Card-style news container that builds its channel pages with CardPagerAdapter and manages a
 * search bar above them. The bar can appear only when searchEnabled is true, the template type is
 * 4, the position argument is 0 and the first page is current. Vertical drags on the pager slide
 * the bar in or out. Every page change posts an EBAudioServiceEntity with SERVICE_RELEASE before
 * the bar's visibility is updated.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CardPagerAdapter;
import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.EBAudioServiceEntity;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.views.SearchView;
import com.drabetro.cloud.views.SlideViewPager;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ViewUtil;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class NewsContainerFragment2 extends NewsContainerFragment implements SlideViewPager.OnScrollListener {

    // Stays -1 until initData reads the position argument. Without arguments it remains -1, and
    // the search bar is never shown.
    private int position = -1;
    private int templateType;

    private SearchView searchView;
    // Page index last reported by the pager; showSearch and hideSearch act only while it is 0.
    private int currentPage = 0;

    public boolean searchEnabled = true;

    @Override
    protected ChannelPagerAdapter createPagerAdapter() {
        // When no pageSource was given, the menu name is passed instead.
        return new CardPagerAdapter(getChildFragmentManager(), menuChildList, pageSource == null ? menuEntity.getName() : pageSource, changeViewByLink);
    }

    @Override
    protected PageChangeListener createPageListener() {
        return new ViewPagerListener();
    }

    @Override
    protected void afterViewInit() {
        super.afterViewInit();
        // Sets the starting visibility from the same conditions showSearch uses, except the
        // current-page check.
        if (searchEnabled && templateType == 4 && position == 0)
            searchView.setVisibility(View.VISIBLE);
        else
            searchView.setVisibility(View.GONE);
    }

    @Override
    public void showSearch() {
        if (searchEnabled && templateType == 4 && position == 0 && currentPage == 0) {
            // Animates in only when the bar is hidden, so repeated downward drags do not replay
            // the entry.
            if (searchView.getVisibility() == View.GONE)
                ViewUtil.EntryFromTop(currentActivity, searchView);
        }
    }

    @Override
    protected void initTitleStyle() {
        // When the second navigation bar is on top, the header's top margin is set to the status
        // bar height so it sits below the status bar.
        if (secondNavIsTop && topTitleHeight != -1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            lp.setMargins(0, StatusBarUtil.getStatusBarHeight(currentActivity), 0, 0);
            headerView.setLayoutParams(lp);
        }
        BgTool.setTextColorAndIcon(currentActivity, (TextView) dragView, R.string.text_icon_add, R.color.color_666666, true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null)
            position = getArguments().getInt("position");
        // The template type is read once here; this fragment does not reread it later.
        templateType = TemplateManager.getTemplates(currentActivity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_card;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        viewPager.setOnScrollListener(this);
        searchView = findView(R.id.newsContainerSearchView);
    }

    @Override
    public void hideSearch() {
        if (searchEnabled && templateType == 4 && position == 0 && currentPage == 0)
            ViewUtil.LeaveFromTop(currentActivity, searchView);
    }

    @Override
    public void onScroll(float deltaX, float deltaY) {
        // Uses a threshold of 30 either way: deltaY -45 hides the bar, 45 shows it, and values
        // from -30 to 30 do nothing.
        if (deltaY < -30) {
            hideSearch();
        } else if (deltaY > 30) {
            showSearch();
        }
    }

    class ViewPagerListener extends PageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // onPageScrolled reports the leftmost visible page, so while dragging from page 0
            // toward page 1, currentPage stays 0 until page 1 fully takes over.
            currentPage = position;
        }

        @Override
        public void onPageSelected(int i) {
            super.onPageSelected(i);
            // Posted on every page selection, including a reselection of page 0.
            EventBus.getDefault().post(new EBAudioServiceEntity(AudioPlayerType.SERVICE_RELEASE));
            if (i == 0) {
                currentPage = i;
                if (searchEnabled && templateType == 4 && position == 0)
                    searchView.setVisibility(View.VISIBLE);
                else
                    searchView.setVisibility(View.GONE);
            } else {
                // Any page other than 0 hides the bar without animation.
                searchView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    }

}
