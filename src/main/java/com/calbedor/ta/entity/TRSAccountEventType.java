/*
 * The kinds of account event: login, modify and logout.
 */
package com.calbedor.ta.entity;

/**
 * 用户账号事件类型
 */
public enum TRSAccountEventType {
    LOGIN,
    MODIFY,
    LOGOUT
}
