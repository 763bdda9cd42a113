/*
 * Builds a RalroFen screen variant whose title bar holds a FiveConsultTabView in place of the two
 * text titles used by RalroFenBaseFragment. A tap on the tab reaches the ViewPager through
 * onChangeTab, and a swipe reaches the tab through onPageSelected, so both directions update
 * currentPage. initTitleViews runs from the base class's setupContent once the config request
 * ends, and the config decides which list fragments the pager holds.
 */
package app.ralrofen.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.view.FiveConsultTabView;
import com.drabetro.cloud.entities.RalroFenConfigEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class FiveRalroFenFragment extends RalroFenBaseFragment implements ViewPager.OnPageChangeListener,
        FiveConsultTabView.OnChangeTabListener
{

    protected FiveConsultTabView tabView;


    @Override
    protected int getContentLayoutId()
    {
        return R.layout.aty_ralrofen_layout_five;
    }

    /**
     * Keeps currentPage equal to the pager index, so the right-title click in the base class sends
     * the shown list as the "type" extra.
     */
    @Override
    public void onChangeTab(boolean leftSelected)
    {
        if (leftSelected)
        {
            currentPage = 0;
            viewPager.setCurrentItem(0);
        }
        else
        {
            currentPage = 1;
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * This replaces the base version, which restyles weiboTitleView and weixinTitleView. This
     * class's initTitleViews never looks those views up, so only the tab view is updated here.
     */
    @Override
    public void onPageSelected(int position)
    {
        currentPage = position;
        if (position == 0)
        {
            tabView.setLeftTabSelected(true);
        }
        else
        {
            tabView.setLeftTabSelected(false);
        }
    }

    @Override
    protected void initTitleViews()
    {
        closeTextView = findView(R.id.close_text);
        closeTextView.setVisibility(View.GONE);
        closeTextView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        closeTextView.setOnClickListener(this);
        tabView = findView(R.id.five_title_tab);
        tabView.setOnChangeTabListener(this);
        viewPager = findView(R.id.ralrofen_vp);
        rightTitleView = findView(R.id.ralrofen_title_right);
        BgTool.setTextColorAndIcon(
                currentActivity, rightTitleView, R.string.text_icon_ralrofen_right);
        rightTitleView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
        titleLayout = findView(R.id.ralrofen_title_layout);
        rightTitleView.setOnClickListener(this);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        fragments = new ArrayList<>();
        if (weiboFragment == null && weixinFragment == null)
        {
            weiboFragment = new WeiboListFragment();
            weixinFragment = new WeChatListFragment();
        }
        // Example: showwb 1 and showwx 0 sum to 1, so only WeiboListFragment is paged under a
        // single tab title. 0 and 0 hide the whole screen. 1 and 1, or a null config after a
        // failed request, take the two-tab branch.
        if (config != null && (config.getShowwb() + config.getShowwx()) == 1)
        {
            if (config.getShowwb() == 1)
            {
                tabView.setSingleTab(R.string.weibo_title, 2);
                currentPage = 0;
                fragments.add(weiboFragment);
            }
            else
            {
                tabView.setSingleTab(R.string.wechat_title, 2);
                currentPage = 1;
                fragments.add(weixinFragment);
            }
        }
        else if (config != null && config.getShowwb() == 0 && config.getShowwx() == 0)
        {
            titleLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        else
        {
            // onChangeTab(true) sets currentPage to 0 before the adapter exists. setCurrentItem
            // below then applies it.
            tabView.setTabs(R.string.weibo_title, R.string.wechat_title, 0);
            onChangeTab(true);
            fragments.add(weiboFragment);
            fragments.add(weixinFragment);
        }
        // The adapter reads fragments on every call, so the list must be filled before this line.
        pagerAdapter = new RalroFenPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        if (!ActivityUtils.isHomeActivity(currentActivity))
        {
            closeTextView.setVisibility(View.VISIBLE);
        }
    }

}
