/*
 * Two launch modes, DEFAULT and FROM_BACKGROUND.
 */
package com.calbedor.ta.entity;

/**
 * 应用启动方式
 */
public enum TRSLaunchMode {
    DEFAULT,
    FROM_BACKGROUND
}
