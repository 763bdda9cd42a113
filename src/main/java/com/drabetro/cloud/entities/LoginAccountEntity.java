/*
 * Event giving the login type used and whether it succeeded, both in public mutable fields set by
 * the constructor.
 */
package com.drabetro.cloud.entities;

import com.drabetro.cloud.listener.LoginType;

/**
 * 登录结果事件（EventBus）
 */
public class LoginAccountEntity {
    public LoginType loginType;
    public boolean isSuccess;

    public LoginAccountEntity(LoginType loginType, boolean isSuccess) {
        this.loginType = loginType;
        this.isSuccess = isSuccess;
    }
}
