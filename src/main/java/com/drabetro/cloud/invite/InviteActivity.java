package com.drabetro.cloud.invite;

import com.drabetro.cloud.activities.NewServiceActivity;

/**
 * 邀请：以服务名（extra "name"）为标题的服务页
 */
public class InviteActivity extends NewServiceActivity {
}
