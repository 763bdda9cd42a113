/*
 * A holder for an account's id, name and subscribed flag. It is Serializable, so it can be put
 * into an Intent or a Bundle as is.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.io.Serializable;

/**
 * 公众号
 */
public class PlatformDetailEntity implements Serializable {
    private int accountId;
    private String accountName;
    /** 1：已关注 */
    private int issubscribed;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public int getIssubscribed() {
        return issubscribed;
    }

    public void setIssubscribed(int issubscribed) {
        this.issubscribed = issubscribed;
    }
}
