/*
 * Shows two content lists, WeiboListFragment and WeChatListFragment, after fetching a config that
 * says which of them to show. initView starts requestConfig, and both its success and its failure
 * callback call setupContent. When the "hideNav" argument is set, initHideNavViews stacks the
 * lists in one container and flips between them with an image toggle; otherwise initTitleViews
 * puts them in a ViewPager under a title bar. Click handlers, the pager listener and both setup
 * paths share currentPage (0 for the first list, 1 for the second) and pass it to
 * WeiBoNameActivity as the "type" extra.
 */
package app.ralrofen.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.RalroFenConfigEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.wechatandweibo.activity.WeiBoNameActivity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

public class RalroFenBaseFragment extends BaseFragment
        implements ViewPager.OnPageChangeListener
{
    /**
     * Read from the arguments in initData. It picks both the layout and the setup path that
     * setupContent takes.
     */
    protected boolean hideNav = false;
    protected ImageView concernView;
    protected TextView leftTitleView;
    protected TextView rightTitleView;
    protected TextView closeTextView;
    protected RelativeLayout titleLayout;
    protected LinearLayout titleBackground;
    protected ImageView weiboWeixinView;
    protected TextView weiboTitleView;
    protected TextView weixinTitleView;
    protected ViewPager viewPager;
    protected WeiboListFragment weiboFragment;
    protected WeChatListFragment weixinFragment;
    /**
     * Backing list for RalroFenPagerAdapter, rebuilt on each initTitleViews call with one or two
     * entries.
     */
    protected ArrayList<BaseFragment> fragments;
    protected RalroFenPagerAdapter pagerAdapter;
    protected OpenCmsClient apiRequest;
    protected String pageSource;
    protected int currentPage = 0;
    /**
     * Stays null when the config request fails. Every setup path treats null like the case where
     * both lists are shown.
     */
    protected RalroFenConfigEntity config;
    protected LoadingView loadingView;



    @Override
    protected int getLayoutId()
    {
        // With hideNav the shared container layout is used; otherwise a subclass can supply its
        // own title layout through getContentLayoutId.
        return hideNav? R.layout.ralrofen_new_layout: getContentLayoutId();
    }

    @Override
    protected void initData(Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            hideNav = getArguments().getBoolean("hideNav", false);
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View view)
    {
        loadingView = findView(com.xjmty.maigaitixian.R.id.loading_view);
        // Views that depend on config are built only after the request answers, through
        // setupContent.
        requestConfig();

    }

    @Override
    protected void afterViewInit()
    {

    }

    protected int getContentLayoutId()
    {
        return R.layout.aty_ralrofen_layout;
    }

    protected void initTitleViews()
    {
        closeTextView = findView(R.id.close_text);
        closeTextView.setVisibility(View.GONE);
        closeTextView.setOnClickListener(this);
        titleBackground = findView(R.id.ralrofen_title_bg);
        weiboTitleView = findView(R.id.weibo_title_tv);
        weixinTitleView = findView(R.id.weixin_title_tv);
        viewPager = findView(R.id.ralrofen_vp);
        leftTitleView = findView(R.id.ralrofen_title_left);
        BgTool.setTextBgIcon(
                currentActivity, leftTitleView, R.string.txicon_top_back_44, R.color.color_ffffff);
        rightTitleView = findView(R.id.ralrofen_title_right);
        BgTool.setTextBgIcon(
                currentActivity, rightTitleView, R.string.txicon_three_server, R.color.color_ffffff);
        titleLayout = findView(R.id.ralrofen_title_layout);
        titleLayout.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        leftTitleView.setOnClickListener(this);
        rightTitleView.setOnClickListener(this);
        // A limit of 2 keeps both list pages created while the user swipes between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // The "hideBack" argument, false by default, hides only the back button; the close
            // text is handled separately below.
            if (bundle.getBoolean("hideBack", false))
            {
                leftTitleView.setVisibility(View.GONE);
            }
        }
        fragments = new ArrayList<>();
        // Both fragments are created together and only when neither exists, so a repeat call
        // reuses the same instances.
        if (weiboFragment == null && weixinFragment == null)
        {
            weiboFragment = new WeiboListFragment();
            weixinFragment = new WeChatListFragment();
        }
        // Example: showwb 0 and showwx 1 sum to 1, so only the second title is visible and the
        // pager holds just WeChatListFragment. In that single-list case no click listeners are set
        // on either title.
        if (config != null && (config.getShowwb() + config.getShowwx()) == 1)
        {
            if (config.getShowwb() == 1)
            {
                weiboTitleView.setVisibility(View.VISIBLE);
                weixinTitleView.setVisibility(View.GONE);
                currentPage = 0;
                fragments.add(weiboFragment);
            }
            else
            {
                weiboTitleView.setVisibility(View.GONE);
                weixinTitleView.setVisibility(View.VISIBLE);
                currentPage = 1;
                fragments.add(weixinFragment);
            }
        }
        else if (config != null && config.getShowwb() == 0 && config.getShowwx() == 0)
        {
            // With neither list enabled, the title bar and pager are hidden and no adapter is ever
            // set.
            titleLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            return;
        }
        else
        {
            // The GradientDrawable cast holds only if this background resource is a shape; its
            // fill is then tinted with the theme color. The first title starts highlighted to
            // match page 0.
            titleBackground.setBackgroundResource(R.drawable.shape_rectangle_bg_ralrofen);
            ((GradientDrawable) titleBackground.getBackground()).setColor(
                    ActivityUtils.getThemeColor(currentActivity));
            weiboTitleView.setBackgroundResource(R.drawable.bg_white_title);
            weiboTitleView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            weiboTitleView.setOnClickListener(this);
            weixinTitleView.setOnClickListener(this);
            fragments.add(weiboFragment);
            fragments.add(weixinFragment);
        }

        // Created only after fragments is filled, because getCount and getItem read that list
        // directly.
        pagerAdapter = new RalroFenPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPage);
        if (!ActivityUtils.isHomeActivity(currentActivity))
        {
            closeTextView.setVisibility(View.VISIBLE);
        }
    }

    // Without navigation the lists are swapped in a container; otherwise tabs and a pager are used.
    protected void setupContent(){
        if (hideNav){
            initHideNavViews();
        }else{
            initTitleViews();
        }
    }


    protected void requestConfig(){
        // Ignores a new config request while the loading view still shows an earlier one.
        if (loadingView.isLoading()){
            return;
        }
        loadingView.showLoading();
        apiRequest = CTMediaCloudRequest.getInstance().requestRalroFenConfig(RalroFenConfigEntity.class, new CmsSubscriber<RalroFenConfigEntity>(currentActivity) {
            @Override
            public void onSuccess(RalroFenConfigEntity results) {
                // On success the config is stored before setupContent runs, so the setup path sees
                // the flags.
                config = results;
                loadingView.hideLoading();
                setupContent();
            }

            @Override
            public void onFailure(String msg) {
                loadingView.hideLoading();
                // On failure config keeps its previous value, null on a first load, so
                // setupContent shows both lists.
                setupContent();
            }
        });
    }


    protected void initHideNavViews(){
        concernView = findView(R.id.ralrofen_concern);
        concernView.setOnClickListener(this);
        weiboWeixinView = findView(R.id.ralrofen_weibo_weixin);
        // With one list enabled the toggle is hidden and currentPage is pointed at that list.
        if(config != null && (config.getShowwb() + config.getShowwx()) == 1)
        {
            weiboWeixinView.setVisibility(View.GONE);
            if (config.getShowwb() == 1)
            {
                currentPage = 0;
            }
            else
            {
                currentPage = 1;
            }
        }
        else if (config != null && config.getShowwb() == 0 && config.getShowwx() == 0)
        {
            // With both lists off nothing is added to the container and the follow button is
            // hidden.
            concernView.setVisibility(View.GONE);
            weiboWeixinView.setVisibility(View.GONE);
            return;
        }
        else
        {
            weiboWeixinView.setVisibility(View.VISIBLE);
            // The toggle image always names the list that is not current: page 0 shows
            // ralrofen_weixin, page 1 shows ralrofen_weibo.
            weiboWeixinView.setImageResource(currentPage == 0 ? R.drawable.ralrofen_weixin : R.drawable.ralrofen_weibo);
            weiboWeixinView.setOnClickListener(this);
        }

        showCurrentFragment();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // The close text and the back button both finish the host activity.
            case R.id.close_text:
                currentActivity.finish();
                break;
            // The tapped title gets a white background and theme-colored text; the other turns
            // transparent with white text. The pager then moves to match.
            case R.id.weibo_title_tv:
                weixinTitleView.setBackgroundColor(Color.TRANSPARENT);
                weixinTitleView.setTextColor(getResources().getColor(R.color.color_ffffff));
                weiboTitleView.setBackgroundResource(R.drawable.white);
                weiboTitleView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                currentPage = 0;
                viewPager.setCurrentItem(0);
                break;
            case R.id.weixin_title_tv:
                weiboTitleView.setBackgroundColor(Color.TRANSPARENT);
                weiboTitleView.setTextColor(getResources().getColor(R.color.color_ffffff));
                weixinTitleView.setBackgroundResource(R.drawable.white);
                weixinTitleView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
                currentPage = 1;
                viewPager.setCurrentItem(1);
                break;
            case R.id.ralrofen_title_left:
                currentActivity.finish();
                break;
            // Opens WeiBoNameActivity for whichever list is current.
            case R.id.ralrofen_title_right:
                Intent intent = new Intent();
                intent.setClass(currentActivity, WeiBoNameActivity.class);
                intent.putExtra("type", currentPage);
                startActivity(intent);
                break;
            default:
                // Ids from the hideNav layout fall through to handleOtherClick, which a subclass
                // can override.
                handleOtherClick(view);
                break;
        }
    }

    protected void handleOtherClick(View view){
        switch (view.getId()){
            case R.id.ralrofen_concern:
                Intent intent = new Intent();
                intent.setClass(currentActivity, WeiBoNameActivity.class);
                intent.putExtra("type", currentPage);
                startActivity(intent);
                break;

            // Flips currentPage between 0 and 1 and switches the icon to name the other list
            // before showing the new one.
            case R.id.ralrofen_weibo_weixin:
                if (currentPage == 0)
                {
                    currentPage = 1;
                    weiboWeixinView.setImageResource(R.drawable.ralrofen_weibo);
                    showCurrentFragment();
                }
                else
                {
                    currentPage = 0;
                    weiboWeixinView.setImageResource(R.drawable.ralrofen_weixin);
                    showCurrentFragment();
                }
                break;
        }
    }

    // Adds both lists once, then shows the one for the current page and hides the other.
    protected void showCurrentFragment(){
        // Lazy creation covers the hideNav path, which never runs the creation step in
        // initTitleViews.
        if (weiboFragment == null){
            weiboFragment = new WeiboListFragment();
        }
        if (weixinFragment == null){
            weixinFragment = new WeChatListFragment();
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The isAdded checks stop repeated calls, one per toggle, from adding either fragment to
        // the container twice.
        if (!weiboFragment.isAdded()) {
            transaction.add(R.id.ralrofen_content, weiboFragment);
        }
        if (!weixinFragment.isAdded()) {
            transaction.add(R.id.ralrofen_content, weixinFragment);
        }
        if (currentPage == 0){
            // commitAllowingStateLoss lets this run from the network callback even after the
            // fragment's state has been saved.
            transaction.hide(weixinFragment).show(weiboFragment).commitAllowingStateLoss();
        }else{
            transaction.hide(weiboFragment).show(weixinFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Passes the config request to cancelApiRequest when this fragment is destroyed.
        cancelApiRequest(apiRequest);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        // Swipes keep currentPage and the title highlight in step with the pager. The selected
        // title gets the white background and theme text color.
        currentPage = position;
        if (position == 0)
        {
            weixinTitleView.setBackgroundColor(Color.TRANSPARENT);
            weixinTitleView.setTextColor(getResources().getColor(R.color.color_ffffff));
            weiboTitleView.setBackgroundResource(R.drawable.white);
            weiboTitleView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            rightTitleView.setVisibility(View.VISIBLE);
        }
        else
        {
            weiboTitleView.setBackgroundColor(Color.TRANSPARENT);
            weiboTitleView.setTextColor(getResources().getColor(R.color.color_ffffff));
            weixinTitleView.setBackgroundResource(R.drawable.white);
            weixinTitleView.setTextColor(ActivityUtils.getThemeColor(currentActivity));
            rightTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Non-static inner class, so each call reads the outer fragment's current fragments list.
     */
    class RalroFenPagerAdapter extends BaseFragmentPagerAdapter{



        public RalroFenPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragments.get(position);
        }
    }

}
