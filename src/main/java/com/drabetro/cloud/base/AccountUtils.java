package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.cmstopcloud.librarys.utils.XmlUtils;

/**
 * 登录账号
 */
public class AccountUtils {

    /** 登录会员的id，未登录时为空串 */
    public static String getMemberId(Context context) {
        return XmlUtils.getInstance(context).getKeyStringValue("memberid", "");
    }

    /** 是否已登录 */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getMemberId(context));
    }
}
