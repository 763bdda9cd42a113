/*
 * Container variant with its own layout and a white title strip that builds a FivePagerAdapter and
 * turns the pager's vertical scroll deltas into showing or hiding the floating bar, but only while
 * the current fragment is a ThreeColumnNewsContainerFragment.
 */
package app.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.adapters.ChannelPagerAdapter;
import com.drabetro.cloud.adapters.FivePagerAdapter;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

public class NewsContainerFragment3 extends NewsContainerFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_newscontainer_five;
    }

    @Override
    protected void initTitleStyle() {
        dragViewLayout.setBackgroundColor(Color.WHITE);
        BgTool.setTextColorAndIcon(currentActivity, ((TextView) dragView), R.string.text_icon_small_add);

    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        viewPager.setOnScrollListener((deltaX, deltaY) -> onSwipeOffset(deltaY));
    }

    @Override
    protected ChannelPagerAdapter createPagerAdapter() {
        // The page source falls back to the menu entity's name, then to an empty string when both
        // are null.
        return new FivePagerAdapter(getChildFragmentManager(), menuChildList, pageSource == null ? (menuEntity == null ? "" : menuEntity.getName()) : pageSource, changeViewByLink);

    }

    public void onSwipeOffset(float offset) {
        if (viewPager == null) {
            return;
        }
        // currentIndex is refreshed from the pager on each swipe event.
        currentIndex = viewPager.getCurrentItem();
        if (currentFragment != null && currentFragment instanceof ThreeColumnNewsContainerFragment) {
            ThreeColumnNewsContainerFragment fragment = (ThreeColumnNewsContainerFragment) currentFragment;
            // Only deltas beyond 30 either way act: deltaY 45 shows the bar, -45 hides it, and
            // anything from -30 to 30 leaves it as it is.
            if (offset > 30) {
                fragment.showFloatingBar();
            } else if (offset < -30) {
                fragment.hideFloatingBar();
            }
        }
    }
}
