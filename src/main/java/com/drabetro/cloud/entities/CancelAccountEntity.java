/*
 * Immutable event carrying one flag, set once in the constructor and read through isCancel.
 */
package com.drabetro.cloud.entities;

/**
 * 注销账号事件（EventBus）：确认注销时 isCancel 为 true
 */
public class CancelAccountEntity {
    private final boolean cancel;

    public CancelAccountEntity(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
