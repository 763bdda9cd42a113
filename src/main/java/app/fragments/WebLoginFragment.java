/*
 * Hosts a WebFragment showing the web login page. It passes the fragment the stored account's
 * member id, fixed app credentials, the template logo path and a theme-dependent state code.
 * afterLogin is subscribed to LoginAccountEntity events from initData until onDestroy. Each event
 * reloads the page with the current member id after a successful login, or with empty strings
 * otherwise.
 */
package app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.jaltafen.mylibrary.WebFragment;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

public class WebLoginFragment extends BaseFragment {

    private WebFragment webFragment;
    /**
     * Theme code for the state argument. initView adds the "_1" suffix, and updateLoginState
     * reuses that suffixed value.
     */
    private String themeCode = "1000_0000";

    /**
     * The event bus finds this method by name; a null event is ignored.
     */
    public void afterLogin(LoginAccountEntity loginAccountEntity) {
        if (loginAccountEntity != null)
            updateLoginState(loginAccountEntity.isSuccess);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColorCompat(getContext(), ContextCompat.getColor(currentActivity, R.color.color_transparent), false);
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    @Override
    protected void initView(View view) {
        String logoPath = TemplateManager.getLogoPath(currentActivity);
        AccountEntity loginEntity = AccountUtils.getAccountEntity(currentActivity);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        webFragment = new WebFragment();
        Bundle bundle = new Bundle();
        // With no saved account, the code argument is null.
        bundle.putString("code", loginEntity != null ? loginEntity.getMemberid() : null);
        bundle.putString("appid", "YOUR_APP_ID");
        bundle.putString("secret", "YOUR_APP_SECRET");
        bundle.putString("WVS_APP_LOGO_URL", logoPath);
        // Template 6 is checked before the black theme, so it wins when both apply.
        if (TemplateManager.getTemplates(currentActivity) == 6) {
            themeCode = "1001_0000";
        } else if (TemplateManager.isBlackTheme(currentActivity)) {
            themeCode = "1002_0000";
        } else {
            themeCode = "1000_0000";
        }
        // The assignment stores the suffixed code in the field, so later reloads send the same
        // state value as this first load.
        bundle.putString("state", themeCode = themeCode + "_1");
        bundle.putString("siteid", "10053");
        webFragment.setArguments(bundle);
        transaction.replace(R.id.other_container, webFragment);
        // commitAllowingStateLoss lets the transaction go through even after state was saved, at
        // the cost of the change being lost if state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_other;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData so events stop reaching the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    public void updateLoginState(boolean loginState) {
        // Does nothing until initView has created the web fragment.
        if (webFragment != null) {
            if (loginState) {
                // The account is read again so the member id reflects the login that just
                // finished.
                AccountEntity entity = AccountUtils.getAccountEntity(currentActivity);
                webFragment.reload(entity != null ? entity.getMemberid() : null, "YOUR_APP_ID",
                        themeCode, "YOUR_APP_SECRET", "10053");
            } else {
                // A failed login reloads with an empty string for every argument.
                webFragment.reload("", "", "", "", "");
            }
        }
    }
}
