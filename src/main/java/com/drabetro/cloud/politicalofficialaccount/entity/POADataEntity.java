/*
 * A page of consultation-list data, as in ConsultListDataEntity, plus the account's name and
 * description it belongs to. It has one getter and one setter.
 */
package com.drabetro.cloud.politicalofficialaccount.entity;

import com.drabetro.cloud.consult.entity.ConsultListDataEntity;

/**
 * 问政号的一页问答，带问政号本身（account）
 */
public class POADataEntity extends ConsultListDataEntity {
    private POADetailEntity account;

    public POADetailEntity getAccount() {
        return account;
    }

    public void setAccount(POADetailEntity account) {
        this.account = account;
    }
}
