/*
 * Signs a member in with a mobile number and a password. The submit button sends both fields to
 * requestLogin. On success, the account is stored through AccountUtils, a LOGIN event with member
 * id and nickname goes to TA, a LoginAccountEntity holding true and the intent's loginType is
 * posted on EventBus, and the screen closes. Leaving with back posts the same event with false, so
 * a waiting caller hears back either way; a failed request only shows the server's message and
 * stays open.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.calbedor.ta.TA;
import com.calbedor.ta.entity.TRSAccountEventType;
import com.calbedor.ta.entity.TRSUserAccount;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * 登录页（ActivityUtils.startLoginActivity 打开，extra "loginType"）：手机号与密码交给 CMS，
 * 成功时保存会员资料并告诉统计（LOGIN）；结果（成功，或未登录就返回）以 LoginAccountEntity 发到 EventBus
 */
public class LoginActivity extends Activity {
    /**
     * Passed back unchanged in each LoginAccountEntity so the receiver can tell which flow asked
     * for the login; it is null when the extra is absent.
     */
    private LoginType loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginType = (LoginType) getIntent().getSerializableExtra("loginType");
        final EditText mobile = findViewById(R.id.login_mobile);
        final EditText password = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read when submit is tapped, not when the screen is created.
                login(mobile.getText().toString(), password.getText().toString());
            }
        });
    }

    private void login(String mobile, String password) {
        CTMediaCloudRequest.getInstance().requestLogin(mobile, password, AccountEntity.class,
                new CmsSubscriber<AccountEntity>(this) {
                    @Override
                    public void onSuccess(AccountEntity entity) {
                        // Stored before the event is posted, so subscribers that read the account
                        // find the new one.
                        AccountUtils.setAccountEntity(LoginActivity.this, entity);
                        TA.getInstance().onEvent(TRSAccountEventType.LOGIN,
                                new TRSUserAccount(entity.getMemberid()).name(entity.getNickname()));
                        EventBus.getDefault().post(new LoginAccountEntity(loginType, true));
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The screen stays open so the user can try again.
                        ToastUtils.show(LoginActivity.this, msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed closes the screen.
        EventBus.getDefault().post(new LoginAccountEntity(loginType, false));
        super.onBackPressed();
    }
}
