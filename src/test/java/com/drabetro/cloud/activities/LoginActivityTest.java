package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.listener.LoginType;

import org.junit.Test;

import testing.AppTest;

/** The login screen: the CMS checks the password, the account is kept and the analytics told. */
public class LoginActivityTest extends AppTest {

    @Test
    public void aWrongPasswordIsRefusedAndTheRightOneKeepsTheAccount() throws Exception {
        HomeBaseActivity home = startHome();
        ActivityUtils.startLoginActivity(home, LoginType.LOGIN);
        assertFalse(logIn(home, "wrong").isFinishing());
        assertFalse(AccountUtils.isLogin(home));

        ActivityUtils.startLoginActivity(home, LoginType.LOGIN);
        assertTrue(logIn(home, "secret1").isFinishing());
        assertEquals("1001", AccountUtils.getMemberId(home));
        assertEquals("云友1001", AccountUtils.getAccountEntity(home).getNickname());
        assertEquals("1001", ta.await("/openapi/appLoginUserInfo", 1, 10000).get(0).fields.get("uidstr"));

        // the password is no cache key: with the CMS down the same login is not answered from the cache
        cms.setFailing(true);
        ActivityUtils.startLoginActivity(home, LoginType.LOGIN);
        assertFalse(logIn(home, "secret1").isFinishing());
    }
}
