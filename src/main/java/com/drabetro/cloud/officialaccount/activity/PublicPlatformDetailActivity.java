/*
 * Hosts PlatformMyAnswerFragment full-screen and passes it the account id and the current login
 * state as arguments. It also listens on EventBus for login results, so the fragment can refresh
 * after a successful login. Registration happens in onCreate and is undone in onDestroy.
 */
package com.drabetro.cloud.officialaccount.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.entities.LoginAccountEntity;

import app.platform.fragment.PlatformMyAnswerFragment;
import de.greenrobot.event.EventBus;

/**
 * 公众号详情：PlatformMyAnswerFragment 显示公众号（extra "accountid"）的问答；登录成功后让它刷新登录状态
 */
public class PublicPlatformDetailActivity extends FragmentActivity {
    private PlatformMyAnswerFragment answerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle();
        // The int extra is converted to a string for the fragment; a missing extra yields "0".
        arguments.putString("accountid", String.valueOf(getIntent().getIntExtra("accountid", 0)));
        arguments.putBoolean("isLogin", AccountUtils.isLogin(this));
        answerFragment = new PlatformMyAnswerFragment();
        answerFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, answerFragment).commit();
        // afterLogin is registered by its method name, so renaming that method stops delivery of
        // LoginAccountEntity events.
        EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
    }

    public void afterLogin(LoginAccountEntity loginAccount) {
        if (loginAccount.isSuccess) {
            answerFragment.refreshLoginState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
