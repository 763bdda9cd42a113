package com.drabetro.cloud.activities;

/**
 * 积分商城：以服务名（extra "name"）为标题的服务页
 */
public class IntegarlMallActivity extends NewServiceActivity {
}
