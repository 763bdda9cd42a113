/*
 * Answers the page's account commands with JSON replies posted as code 200 on the handler shared
 * with JsSdk, which forwards them to the page. User info and signed details are read from the
 * stored account on every call. login either replies at once or opens the login screen. In the
 * second case it registers afterLogin on EventBus for one LoginAccountEntity event, which sends
 * the reply under reLogin or userLogin and then unregisters.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.entities.JsSdkAccountEntity;
import com.drabetro.cloud.entities.JsSdkEntity;
import com.drabetro.cloud.entities.LoginAccountEntity;
import com.drabetro.cloud.listener.LoginType;
import com.cmstopcloud.librarys.utils.FastJsonTools;

import de.greenrobot.event.EventBus;

public class JsSdkAccountHandler {

    private Handler handler;
    private Activity activity;

    public JsSdkAccountHandler(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * method names the command that the reply answers. When signed in, state is true and data
     * holds the avatar, member id and nickname; otherwise state is false and no account data is
     * set. If serialization throws, the error is printed and the page gets no callback.
     */
    public void sendUserInfo(String method) {
        JsSdkEntity<JsSdkAccountEntity> entity = new JsSdkEntity<JsSdkAccountEntity>();
        entity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity data = new JsSdkAccountEntity();
        if (accountEntity != null) {
            data.setState(true);
            JsSdkAccountEntity.JSAccount account = new JsSdkAccountEntity.JSAccount();
            account.setAvatar(accountEntity.getThumb());
            account.setId(accountEntity.getMemberid());
            account.setNickname(accountEntity.getNickname());
            data.setData(account);
        } else {
            data.setState(false);
        }
        entity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies only for the two JSSDK login types, but unregisters for any type. Because of that,
     * the next login call has to register again.
     */
    public void afterLogin(LoginAccountEntity entity) {
        LoginType loginType = entity.loginType;
        if (loginType == LoginType.JSSDK_RELOGIN) {
            sendUserInfo("reLogin");
        } else if (loginType == LoginType.JSSDK) {
            sendUserInfo("userLogin");
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Works like sendUserInfo but reports the member id with the timestamp, nonce and signature of
     * the account's encode info. state is false when there is no account or the account has no
     * encode info.
     */
    public void sendEncryptInfo(String method) {
        JsSdkEntity<JsSdkAccountEntity> entity = new JsSdkEntity<JsSdkAccountEntity>();
        entity.setMethod(method);
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        JsSdkAccountEntity data = new JsSdkAccountEntity();
        if (accountEntity != null && accountEntity.getEncodeInfo() != null) {
            data.setState(true);
            JsSdkAccountEntity.JSAccount account = new JsSdkAccountEntity.JSAccount();
            account.setUserid(accountEntity.getMemberid());
            account.setTimestamp(accountEntity.getEncodeInfo().getTimestamp());
            account.setNonce(accountEntity.getEncodeInfo().getNonce());
            account.setSignature(accountEntity.getEncodeInfo().getSign());
            data.setData(account);
        } else {
            data.setState(false);
        }
        entity.setData(data);
        try {
            String json = FastJsonTools.createJsonString(entity);
            Message msg = handler.obtainMessage();
            msg.what = 200;
            msg.obj = json;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestUserInfo() {
        sendUserInfo("userGetInfo");
    }

    /**
     * A forced re-login or a missing account opens the login screen and leaves the reply to
     * afterLogin. A signed-in user making a plain login request gets the userLogin reply at once.
     */
    public void login(boolean isRelogin) {
        AccountEntity accountEntity = AccountUtils.getAccountEntity(activity);
        if (accountEntity == null || isRelogin) {
            // The guard keeps repeated login requests from registering this object twice while the
            // login screen is pending.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this, "afterLogin", LoginAccountEntity.class);
            }
            ActivityUtils.startLoginActivity(activity, isRelogin ? LoginType.JSSDK_RELOGIN : LoginType.JSSDK);
        } else {
            sendUserInfo("userLogin");
        }
    }
}
