/*
 * Builds and runs the account ("my") screen. It shows the signed-in user's avatar, name, credits
 * and verified badge, along with rows for collections, comments, consults, settings, language,
 * cache cleaning and account cancellation. initView binds the rows and reveals optional ones from
 * feature switches. afterViewInit sets up the main-thread Handler, refreshes the user block and
 * starts the cache-size count. Logout and cancellation share one teardown sequence that ends in
 * refreshUserInfo. Background threads report back through handler message 0 (clearing done) and
 * message 1 (size ready). Login and cancellation results arrive as EventBus events registered in
 * initData and removed in onDestroy.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.drabetro.cloud.activities.AboutActivity;
import com.drabetro.cloud.activities.CollectsNewsActivity;
import com.drabetro.cloud.activities.EditAccountActivity;
import com.drabetro.cloud.activities.IntegarlMallActivity;
import com.drabetro.cloud.activities.LanguageActivity;
import com.drabetro.cloud.activities.LinkActivity;
import com.drabetro.cloud.activities.MyCommentListActivity;
import com.drabetro.cloud.activities.SettingPageActivity;
import com.drabetro.cloud.activities.TextSizeActivity;
import com.drabetro.cloud.activities.UserAgreementPrivacyActivity;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.CmsCloudApplication;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.contribute.ContributeActivity;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.AgreementEntity;
import com.drabetro.cloud.entities.BaseMemberEntity;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.drabetro.cloud.entities.DestroyNotice;
import com.drabetro.cloud.entities.GoodsDetailEntityData;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.cloud.feedback.FeedBackHomeActivity;
import com.drabetro.cloud.helper.StatusBarUtil;
import com.drabetro.cloud.invite.InviteActivity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.cloud.politicalofficialaccount.activity.POAMyConsultActivity;
import com.drabetro.cloud.service.drabetro.LogoutHelper;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ClearDataUtils;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.wondertek.cj_yun.R;

import app.ui.util.ImageLoaderUtils;
import de.greenrobot.event.EventBus;

/**
 * The lint suppression covers the anonymous Handler subclass built in afterViewInit, which holds
 * an implicit reference to this fragment.
 */
@SuppressLint("HandlerLeak")
public class MyFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shows the nickname when signed in, or the login prompt otherwise; tapping it opens login or
     * account editing.
     */
    protected TextView nameText;
    protected Button logoutButton;
    protected ImageView userIcon;
    protected RelativeLayout aboutLayout;
    protected RelativeLayout userLayout;
    /**
     * Shows the credit balance; it stays INVISIBLE unless a credit request returns a value other
     * than "0".
     */
    protected TextView integralText;

    private View aboutIcon;

    private Switch wifiSwitch;
    private View wifiIcon;

    private View cleanCacheIcon;
    /**
     * Set on the main thread from handler message 1, and from the error path of calculateCacheSize
     * through post.
     */
    private TextView cacheSizeText;

    private View feedbackIcon;

    private View consultIcon;
    private TextView consultRightArrow;
    /**
     * Shows the current language choice, read from the "language" key in initView.
     */
    private TextView languageLabel;

    private TextView commentIcon;
    private TextView collectIcon;
    private View textSizeIcon;
    private View inviteIcon;

    /**
     * Visible only while the stored account has cert_state 1; INVISIBLE rather than GONE so the
     * header layout does not shift.
     */
    private TextView verifiedBadge;

    /**
     * Created in afterViewInit and used by both worker threads, so clearCache and updateCacheSize
     * must not run before it exists.
     */
    private Handler handler;
    /**
     * Mirrors the Wi-Fi-only image switch; loaded from the "isloadimage" key and written back in
     * onCheckedChanged.
     */
    private boolean loadImageOnlyWifi = false;
    private String memberId;

    private XmlUtils settingsStore;
    /**
     * Written by the calculateCacheSize worker thread and read by the handler after message 1 is
     * queued.
     */
    private long cacheSize;
    /**
     * Shared by clearCache and logout; whether it is showing doubles as a busy flag for cache
     * clearing.
     */
    private Dialog progressDialog;
    /**
     * Avatar URL last passed to the image loader, so an unchanged URL is not loaded again; reset
     * to null on logout so the next account's avatar always loads.
     */
    private String thumbUrl;

    /**
     * Starts a clear only when the progress dialog exists and is not already up. A second tap
     * during a clear is ignored, and nothing happens before afterViewInit creates the dialog.
     */
    private void clearCache() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        } else {
            return;
        }
        // The file and image-cache deletions run off the main thread; message 0 then dismisses the
        // dialog and triggers a fresh size count.
        new Thread() {
            @Override
            public void run() {
                ClearDataUtils.clearExternalCache(currentActivity);
                ClearDataUtils.clearInternalCache(currentActivity);
                ClearDataUtils.deleteDir(currentActivity.getCacheDir());
                imageLoader.clearDiskCache();
                imageLoader.clearMemoryCache();
                ImageLoaderUtils.clearImageCache(currentActivity);
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * Counting folder sizes touches disk, so it runs on a new thread; calculateCacheSize reports
     * through handler message 1.
     */
    private void updateCacheSize() {
        new Thread(() -> calculateCacheSize()).start();
    }

    /**
     * Fetches the account-destruction notice and writes it into the cached splash entity's about
     * section. A null result or a failure leaves the cached value as it was.
     */
    private void requestCancelNotice() {
            CTMediaCloudRequest.getInstance()
                .getCancelNotice(DestroyNotice.class, new CmsSubscriber<DestroyNotice>(currentActivity) {
                    @Override
                    public void onSuccess(DestroyNotice destroyNoticeEntity) {
                        if (destroyNoticeEntity == null) {
                            return;
                        }
                        // Mutates the shared SplashStartEntity in place, so later readers of
                        // AppData see the new notice without a separate save here.
                        AppData.getInstance().getSplashStartEntity(currentActivity).getAbout().setDestroy_notice(destroyNoticeEntity.getDestroy_notice());
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }

    /**
     * Fetches the current user agreement, privacy policy and agreement version, and stores all
     * three on the cached splash entity's about section. Failures are ignored, so old values stay
     * in place.
     */
    private void requestPrivacyAgreement() {
        CTMediaCloudRequest.getInstance().getIsAgreePrivacy(AgreementEntity.class, new CmsSubscriber<AgreementEntity>(currentActivity) {
            @Override
            public void onSuccess(AgreementEntity agreementEntity) {
                if (agreementEntity == null) {
                    return;
                }
                SplashStartEntity splashStartEntity = AppData.getInstance().getSplashStartEntity(currentActivity);
                splashStartEntity.getAbout().setAgreement(agreementEntity.getAgreement());
                splashStartEntity.getAbout().setPrivacy_policy(agreementEntity.getPrivacy());
                splashStartEntity.getAbout().setAgreement_version(agreementEntity.getAgreement_version());
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Redraws the header from the stored account. When signed in it shows name, avatar and logout
     * controls; otherwise it hides them and shows the default head and login prompt.
     */
    private void refreshUserInfo() {
        AccountEntity account = AccountUtils.getAccountEntity(currentActivity);
        if (account != null) {
            // Reloads only for a non-empty URL that differs from thumbUrl. For example, a second
            // refresh with the same URL skips the network load, while an empty URL keeps whatever
            // image is showing.
            if (!TextUtils.isEmpty(account.getThumb()) && !account.getThumb().equals(thumbUrl)) {
                imageLoader.displayImage(account.getThumb(), userIcon, headImageOptions());
            }
            thumbUrl = account.getThumb();
            nameText.setText(account.getNickname());
            logoutButton.setVisibility(View.VISIBLE);
            showView(R.id.my_logout_line);
        } else {
            logoutButton.setVisibility(View.GONE);
            setDefaultHead();
            showNotLoggedIn();
            hideView(R.id.my_logout_line);
        }
    }

    /**
     * 此方法获取应用的缓存的大小，包括应用自带的缓存，应用自己获得的缓存以及图片的缓存大小（ImageLoader）
     */
    private void calculateCacheSize() {
        // Reset first so a failure part way through the sum leaves 0 rather than a stale total;
        // the assignment below happens only if every term succeeds.
        cacheSize = 0;
        try {
            // Sums the external cache dir, the image loader's disk cache, the internal cache dir
            // and the extra ImageLoaderUtils cache. This is the same set of locations clearCache
            // empties, so the shown size falls to what remains after a clear.
            cacheSize = ClearDataUtils.getFolderSize(currentActivity.getExternalCacheDir())
                    + ClearDataUtils.getFolderSize(imageLoader.getDiskCache().getDirectory())
                    + ClearDataUtils.getFolderSize(currentActivity.getCacheDir())
                    + ImageLoaderUtils.getCacheSize(currentActivity);
        } catch (Exception e) {
            // The error path posts "0.0KB" directly, but message 1 is still sent below. It is
            // queued after the post, so the label ends up with the formatted value of 0.
            cacheSizeText.post(() -> cacheSizeText.setText("0.0KB"));
            e.printStackTrace();
        }

        // Runs on success and on failure, so the label is always refreshed once per count.
        handler.sendEmptyMessage(1);
    }

    /**
     * Loads the signed-in member's credit balance. A balance of "0" leaves the label as it was,
     * and a failure hides it.
     */
    private void requestIntegral() {
        memberId = AccountUtils.getMemberId(currentActivity);
        CTMediaCloudRequest.getInstance().requestMemberIntegral(memberId, GoodsDetailEntityData.class,
            new CmsSubscriber<GoodsDetailEntityData>(currentActivity) {

                @Override
                public void onSuccess(GoodsDetailEntityData entityData) {
                    if (entityData == null) {
                        return;
                    }
                    if (!("0").equals(entityData.getCredits())) {
                        integralText.setVisibility(View.VISIBLE);
                        // The label is the localized "integral" prefix followed by the credit
                        // string; for example, credits "120" gives that prefix plus "120".
                        integralText.setText(currentActivity.getString(R.string.integral) + entityData.getCredits());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    hideIntegral();
                }
            });

    }

    /**
     * Sends the logout request with the progress dialog up. Only on success does it tear down the
     * local session; on failure it dismisses the dialog and shows the server message, leaving the
     * account in place.
     */
    private void logout(final String userId) {

        progressDialog.show();
        CTMediaCloudRequest.getInstance().loginOut(userId, BaseMemberEntity.class,
            new CmsSubscriber<BaseMemberEntity>(currentActivity) {

                @Override
                public void onSuccess(BaseMemberEntity entity) {
                    LogoutHelper.onLogout(currentActivity);
                    // Reads the stored account while it still exists, before clearAccount runs
                    // further down, so the analytics event carries the user's details.
                    reportLogoutEvent(AccountUtils.getAccountEntity(currentActivity));
                    hideIntegral();
                    progressDialog.dismiss();
                    // 取消授权
                    try {
                        for (Platform platform : ShareSDK.getPlatformList()) {
                            if (platform.isAuthValid()) {
                                platform.removeAccount(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        CyanSdk.getInstance(currentActivity.getApplicationContext()).logOut();
                    } catch (CyanException e) {
                        e.printStackTrace();
                    }

                    // Clearing the account and nulling thumbUrl must precede refreshUserInfo,
                    // which then takes its signed-out branch and shows the default head.
                    AccountUtils.clearAccount(currentActivity);
                    thumbUrl = null;
                    refreshUserInfo();
                    updateVerifiedState();
                    onLogoutComplete();
                }

                @Override
                public void onFailure(String msg) {
                    progressDialog.dismiss();
                    showToast(msg);
                }
            });
    }

    /**
     * Asks for confirmation first; only the positive button calls logout, and both buttons close
     * the dialog.
     */
    private void confirmLogout(final String userId) {

        DialogUtils.getInstance(currentActivity).createAlertDialog(null, getString(R.string.logout), null, null,
            new DialogUtils.OnAlertDialogListener() {

                @Override
                public void onPositiveClick(Dialog dialog, View paramView) {
                    dialog.dismiss();
                    logout(userId);
                }

                @Override
                public void onNegativeClick(Dialog dialog, View paramView) {
                    dialog.dismiss();
                }
            }).show();

    }

    /**
     * Looks up the stored account twice, so a null account goes straight to the hidden branch
     * without reading cert_state.
     */
    private void updateVerifiedState() {
        if (AccountUtils.getAccountEntity(currentActivity) != null && AccountUtils.getAccountEntity(currentActivity).getCert_state() == 1) {
            verifiedBadge.setVisibility(View.VISIBLE);
        } else {
            verifiedBadge.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Silently ignores ids missing from the layout, so optional rows can be toggled without null
     * checks at each call.
     */
    private void hideView(int id) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private void showView(int id) {
        View view = findView(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    /**
     * Empty hook run at the end of both logout and account cancellation, after the header has been
     * reset.
     */
    protected void onLogoutComplete() {

    }

    /**
     * Sends an analytics LOGOUT event built from the member id, nickname and profile fields passed
     * as extras. A null account sends nothing.
     */
    private void reportLogoutEvent(AccountEntity entity) {
        if (entity == null) {
            return;
        }
        TRSUserAccount account = new TRSUserAccount(entity.getMemberid());
        account.name(entity.getNickname());
        account.addExtra("thumb", entity.getThumb());
        account.addExtra("truename", entity.getTruename());
        account.addExtra("email", entity.getEmail());
        account.addExtra("mobile", entity.getMobile());
        account.addExtra("sex", entity.getGender());
        account.addExtra("address", entity.getAddress());
        account.addExtra("year", entity.getYear());
        account.addExtra("month", entity.getMonth());
        account.addExtra("day", entity.getDay());
        account.addExtra("province", entity.getProvince());
        account.addExtra("city", entity.getCity());
        account.addExtra("area", entity.getArea());
        TA.getInstance().onEvent(TRSAccountEventType.LOGOUT, account);

    }

    /**
     * Overridable display options for the avatar image.
     */
    protected DisplayImageOptions headImageOptions() {
        return ImageOptionsUtils.getHeadOptions();
    }

    /**
     * EventBus handler for login results, registered by name in initData. On success it redraws
     * the header and, for the comment and consult login types, opens the page the user originally
     * tapped.
     */
    public void afterLogin(LoginAccountEntity loginAccount) {
        if (loginAccount.isSuccess) {
            refreshUserInfo();
            LoginType loginType = loginAccount.loginType;
            // These two LoginType values match the ones onClick passes when a signed-out user taps
            // comments or consults; other types, such as FEEDBACK or CONTRIBUTE, only refresh the
            // header.
            if (loginType == LoginType.MYCOMMENT) {
                startActivity(new Intent(currentActivity, MyCommentListActivity.class));
                AnimationUtil.setActivityAnimation(currentActivity, 0);
            } else if (loginType == LoginType.POA_MY_CONSULT) {
                startActivityWithAnim(POAMyConsultActivity.class);
            }
            updateVerifiedState();
        }
    }

    /**
     * Relies on settingsStore from initData and on the views bound in initView.
     */
    @Override
    protected void afterViewInit() {
        requestPrivacyAgreement();
        requestCancelNotice();
        // Must exist before updateCacheSize below starts a worker that sends message 1 to it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 0 comes from clearCache's worker: close the dialog, then recount so
                    // the label shows the size after clearing.
                    case 0:
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        updateCacheSize();
                        break;

                    case 1:
                        // 更新界面中的缓存大小
                        cacheSizeText.setText(ClearDataUtils.getFormatSizeMB(cacheSize));
                        break;
                }
            }
        };
        // Created before any user action can reach clearCache or logout, both of which use it.
        progressDialog = DialogUtils.getInstance(currentActivity).createProgressDialog(null);
        refreshUserInfo();
        updateCacheSize();
        // Defaults to false when the key was never saved. Because the change listener is already
        // attached in initView, setChecked can fire onCheckedChanged, which stores the same value
        // again.
        loadImageOnlyWifi = settingsStore.getKeyBooleanValue("isloadimage", false);
        wifiSwitch.setChecked(loadImageOnlyWifi);
        updateVerifiedState();
    }

    /**
     * EventBus handler for account cancellation. It runs the same local teardown as a successful
     * logout, but sends no logout request and no analytics event, and it does nothing unless
     * isCancel is true.
     */
    public void cancelAccount(CancelAccountEntity cancelAccountEntity) {
        if (!cancelAccountEntity.isCancel()) {
            return;
        }
        LogoutHelper.onLogout(currentActivity);
        hideIntegral();
        progressDialog.dismiss();
        // 取消授权
        try {
            for (Platform platform : ShareSDK.getPlatformList()) {
                if (platform.isAuthValid()) {
                    platform.removeAccount(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            CyanSdk.getInstance(currentActivity.getApplicationContext()).logOut();
        } catch (CyanException e) {
            e.printStackTrace();
        }

        AccountUtils.clearAccount(currentActivity);
        thumbUrl = null;
        refreshUserInfo();
        updateVerifiedState();
        onLogoutComplete();
    }

    /**
     * Runs before view setup. The EventBus registrations pass the handler method names as strings,
     * so renaming afterLogin or cancelAccount would stop those events from arriving.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        settingsStore = XmlUtils.getInstance(currentActivity);
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
        EventBus.getDefault().register(this, "cancelAccount", CancelAccountEntity.class);
    }

    /**
     * Binds every row, applies icon-font glyphs when enabled, and reveals optional sections from
     * numbered feature switches checked through ActivityUtils.addBackgroundSwitch.
     */
    @Override
    protected void initView(View rootView) {
        userIcon = findView(R.id.my_user_icon);
        userIcon.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        userIcon.setOnClickListener(this);
        nameText = findView(R.id.my_user_name);
        nameText.setOnClickListener(this);
        integralText = findView(R.id.my_integral);
        inviteIcon = findView(R.id.my_collect_invite);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,(TextView)inviteIcon,R.string.txicon_invite_btn_44, com.zt.player.R.color.color_999999);
        }
        findView(R.id.my_invite_layout).setOnClickListener(this);
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10016)) {
            showView(R.id.my_invite_layout);
            showView(R.id.line);
        }
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010)) {
            showView(R.id.my_integralmall_layout);
            showView(R.id.integarl_line1);
            showView(R.id.integarl_line2);
        }
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 1010)) {
            showView(R.id.my_contribution_layout);
            showView(R.id.contribution_line);
            if(isIconFontEnabled()) {
                BgTool.setTextColorAndIcon(currentActivity,(TextView) findView(R.id.my_contribution_icon),R.string.text_icon_my_contribution,R.color.color_bbbbbb, true);
            }
        }
        // The prize-draw row needs a separator above it. If the integral-mall row is also on, its
        // lines are already visible and only prize_draw_line1 is added; otherwise the integral
        // lines are shown here as dividers.
        if (ActivityUtils.addBackgroundSwitch(currentActivity, 10004)) {
            if (ActivityUtils.addBackgroundSwitch(currentActivity, 10010)) {
                showView(R.id.prize_draw_line1);
            } else {
                showView(R.id.integarl_line1);
                showView(R.id.integarl_line2);
            }
            showView(R.id.my_prize_draw_layout);
            showView(R.id.prize_draw_line1);
        }
        showView(R.id.my_consult_line);
        collectIcon = findView(R.id.my_collect_icon);
        findView(R.id.my_collect_layout).setOnClickListener(this);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,collectIcon,R.string.txicon_un_collect_44, com.zt.player.R.color.color_999999);
        }
        commentIcon = findView(R.id.my_comment_icon);
        findView(R.id.my_comment_layout).setOnClickListener(this);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,commentIcon,R.string.txicon_comment_btn_44, com.zt.player.R.color.color_999999);
        }
        textSizeIcon = findView(R.id.my_textsize_icon);
        findView(R.id.my_textsize_layout).setOnClickListener(this);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,(TextView)textSizeIcon,R.string.txicon_font, com.zt.player.R.color.color_999999);
        }
        TextView textSizeRight = findView(R.id.my_textsize_right);
        BgTool.setTextColorAndIcon(currentActivity,textSizeRight, R.string.text_icon_scroll_right);
        TextView settingRight = findView(R.id.setting_right);
        BgTool.setTextColorAndIcon(currentActivity,settingRight, R.string.text_icon_scroll_right);
        findView(R.id.setting_layout).setOnClickListener(this);
        wifiIcon = findView(R.id.my_wifi_icon);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,(TextView)wifiIcon,R.string.txicon_wifi, com.zt.player.R.color.color_999999);
        }
        wifiSwitch = findView(R.id.my_wifi_slideswitch);
        wifiSwitch.setOnCheckedChangeListener(this);
        cleanCacheIcon = findView(R.id.my_cleancache_icon);
        findView(R.id.my_cleancache_layout).setOnClickListener(this);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,(TextView)cleanCacheIcon,R.string.txicon_delete, com.zt.player.R.color.color_999999);
        }

        cacheSizeText = findView(R.id.my_cleancache_size);
        feedbackIcon = findView(R.id.my_feedback_icon);
        findView(R.id.my_feedback_layout).setOnClickListener(this);
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,(TextView)feedbackIcon,R.string.txicon_email, com.zt.player.R.color.color_999999);
        }

        aboutIcon = findView(R.id.my_about_icon);
        aboutLayout = findView(R.id.my_about_layout);
        aboutLayout.setOnClickListener(this);
        // The about row appears only when the template defines about content.
        if (TemplateManager.getAbout(currentActivity) != null) {
            aboutLayout.setVisibility(View.VISIBLE);
        } else {
            aboutLayout.setVisibility(View.GONE);
        }
        if(isIconFontEnabled()) {
            BgTool.setTextBgIcon(currentActivity,(TextView)aboutIcon,R.string.txicon_about, com.zt.player.R.color.color_999999);
        }
        TextView aboutRight = findView(R.id.my_about_right);
        BgTool.setTextColorAndIcon(currentActivity,aboutRight, R.string.text_icon_scroll_right);
        userLayout = findView(R.id.my_user_layout);
        userLayout.setBackgroundColor(ActivityUtils.getThemeColor(currentActivity));
        // Pads the header by the status-bar height and grows its height by the same amount, so the
        // content keeps its size under a translucent status bar. For example, a 200px header with
        // a 60px bar becomes 260px with 60px top padding.
        int top = StatusBarUtil.getStatusBarHeight(currentActivity);
        userLayout.setPadding(0, top, 0, 0);
        ViewGroup.LayoutParams layoutParams = userLayout.getLayoutParams();
        layoutParams.height += top;
        userLayout.setLayoutParams(layoutParams);
        logoutButton = findView(R.id.my_logout);
        logoutButton.setOnClickListener(this);
        findView(R.id.my_integralmall_layout).setOnClickListener(this);
        TextView right = findView(R.id.my_integralmall_right);
        BgTool.setTextColorAndIcon(currentActivity,right, R.string.text_icon_scroll_right);
        findView(R.id.my_contribution_layout).setOnClickListener(this);
        TextView my_contribution_right = findView(R.id.my_contribution_right);
        BgTool.setTextColorAndIcon(currentActivity,my_contribution_right, R.string.text_icon_scroll_right);
        findView(R.id.my_prize_draw_layout).setOnClickListener(this);
        TextView my_prize_draw_right = findView(R.id.my_prize_draw_right);
        BgTool.setTextColorAndIcon(currentActivity,my_prize_draw_right, R.string.text_icon_scroll_right);
        findView(R.id.my_consult_layout).setOnClickListener(this);
        consultRightArrow = findView(R.id.my_consult_right);
        consultIcon = findView(R.id.my_consult_icon);
        if(isIconFontEnabled()) {
            BgTool.setTextColorAndIcon(currentActivity,(TextView)consultIcon,R.string.text_icon_poa_my_consult, com.zt.player.R.color.color_999999);
        }
        BgTool.setTextBgIcon(currentActivity,consultRightArrow,R.string.txicon_next_dark, com.zt.player.R.color.color_999999);
        verifiedBadge = findView(R.id.my_verified);
        findView(R.id.my_language_layout).setOnClickListener(this);
        languageLabel = findView(R.id.my_language_label);
        TextView languageRight = findView(R.id.my_language_right);
        BgTool.setTextColorAndIcon(currentActivity,languageRight, R.string.text_icon_scroll_right);
        TextView cleancache_right = findView(R.id.my_cleancache_right);
        BgTool.setTextColorAndIcon(currentActivity,cleancache_right, R.string.text_icon_scroll_right);
        TextView feedbackRight = findView(R.id.my_feedback_right);
        BgTool.setTextColorAndIcon(currentActivity,feedbackRight, R.string.text_icon_scroll_right);

        // Only a stored value of 0 selects the simplified Chinese label; any other value,
        // including the default 1000 when nothing is stored, shows the Korean label.
        if (XmlUtils.getInstance(currentActivity).getKeyIntValue("language", 1000) == 0) {
            languageLabel.setText(R.string.simple_chinese);
        } else {
            languageLabel.setText(R.string.korean_language);
        }
        TextView my_cancellation_right = findView(R.id.my_cancellation_right);
        BgTool.setTextColorAndIcon(currentActivity,my_cancellation_right, R.string.text_icon_scroll_right);
        findView(R.id.my_cancellation_layout).setOnClickListener(this);
    }

    /**
     * Overridable placeholder avatar shown when signed out.
     */
    protected void setDefaultHead() {
        userIcon.setImageResource(R.drawable.icon_head);
    }

    /**
     * Sets the login prompt, then shows the cancellation row only if a session still exists;
     * onResume applies the same rule.
     */
    protected void showNotLoggedIn() {
        nameText.setText(R.string.now_login);
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the label's space, so the header does not shift when credits appear.
     */
    protected void hideIntegral() {
        integralText.setVisibility(View.INVISIBLE);
    }

    /**
     * Persists the choice and copies it into the static CmsCloudApplication flag, so image loading
     * elsewhere sees the change without rereading storage.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        loadImageOnlyWifi = isChecked;
        settingsStore.saveKey("isloadimage", isChecked);
        CmsCloudApplication.isOnlyWifiLoadImage = loadImageOnlyWifi;
    }

    /**
     * Rows that need an account send signed-out users to login with a LoginType telling afterLogin
     * where to go next; other rows open their screens directly.
     */
    @Override
    public void onClick(View v) {
        // Read once per click; the contribution and cancellation branches check login again
        // through their own calls.
        boolean isLogin = AccountUtils.isLogin(currentActivity);
        switch (v.getId()) {
            case R.id.my_user_icon:
            case R.id.my_user_name:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                } else {
                    startActivityWithAnim(EditAccountActivity.class);
                }
                break;
            case R.id.my_collect_layout:
                openCollects();
                break;
            case R.id.my_comment_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.MYCOMMENT);
                } else {
                    startActivityWithAnim(MyCommentListActivity.class);
                }
                break;
            case R.id.my_consult_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.POA_MY_CONSULT);
                    return;
                }
                startActivityWithAnim(POAMyConsultActivity.class);
                break;
            case R.id.my_cleancache_layout:
                clearCache();
                break;
            case R.id.my_feedback_layout:
                if (!isLogin) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.FEEDBACK);
                } else {
                    startActivityWithAnim(FeedBackHomeActivity.class);
                }
                break;
            case R.id.my_about_layout:
                startActivityWithAnim(AboutActivity.class);
                break;
            case R.id.my_textsize_layout:
                startActivityWithAnim(TextSizeActivity.class);
                break;
            case R.id.my_logout:
                confirmLogout(AccountUtils.getMemberId(currentActivity));
                break;
            case R.id.my_integralmall_layout:
                startActivityWithAnim(IntegarlMallActivity.class);
                break;
            case R.id.my_contribution_layout:
                if (!AccountUtils.isLogin(currentActivity)) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.CONTRIBUTE);
                    return;
                }
                startActivityWithAnim(ContributeActivity.class);
                break;
            case R.id.my_invite_layout:
                Intent intent = new Intent();
                intent.setClass(currentActivity, InviteActivity.class);
                startActivity(intent);
                break;
            case R.id.my_prize_draw_layout:
                Intent aIntent = new Intent(currentActivity, LinkActivity.class);
                // The lottery URL is the template's WAP base URL followed by a fixed path and site
                // id query.
                aIntent.putExtra("url", TemplateManager.getWapUrl(currentActivity) + "/app/lottery/index?siteid=" + 10053);
                aIntent.putExtra("title", this.getResources().getString(R.string.prize_draw_title));
                aIntent.putExtra("appid", -3);
                aIntent.putExtra("isShareVisi", false);//是否有分享按钮
                aIntent.putExtra("isCountIntegarl", false);//不计算积分
                startActivity(aIntent);
                break;
            case R.id.setting_layout:
                startActivityWithAnim(SettingPageActivity.class);
                break;
            case R.id.my_language_layout:
                startActivityWithAnim(LanguageActivity.class);
                break;
            case R.id.my_cancellation_layout:
                if (!ActivityUtils.isLogin(getContext())) {
                    ActivityUtils.startLoginActivity(currentActivity, LoginType.LOGIN);
                    startActivityWithAnim(SettingPageActivity.class);
                    return;
                }
                Intent agreementIntent = new Intent(currentActivity, UserAgreementPrivacyActivity.class);
                agreementIntent.putExtra("title", 3);
                startActivity(agreementIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Unregisters the subscriptions made in initData, so afterLogin and cancelAccount are not
     * delivered after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes login-dependent parts each time the screen returns: credits, the verified badge
     * and the cancellation row, which may have changed in screens opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!AccountUtils.isLogin(currentActivity)) {
            hideIntegral();
        } else {
            requestIntegral();
        }
        updateVerifiedState();
        if (!AccountUtils.isLogin(getContext())) {
            findView(R.id.my_cancellation_layout).setVisibility(View.GONE);
        } else {
            findView(R.id.my_cancellation_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the shared transition right after launching, so every row opened this way animates
     * the same way.
     */
    protected void startActivityWithAnim(Class<?> cls) {
        Intent intent = new Intent(currentActivity, cls);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    protected void openCollects() {
        startActivityWithAnim(CollectsNewsActivity.class);
    }

    /**
     * Controls whether rows get icon-font glyphs; it returns true here, and subclasses may
     * override it.
     */
    protected boolean isIconFontEnabled() {
        return true;
    }
}
