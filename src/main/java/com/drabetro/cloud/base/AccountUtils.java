/*
 * Keeps the logged-in member in the XmlUtils key store under two keys: "account" holds the whole
 * AccountEntity as fastjson JSON and "memberid" holds its id. Login state is judged only by
 * "memberid". setAccountEntity writes both keys and clearAccount blanks both, so the two stay in
 * step as long as only these methods write them.
 */
package com.drabetro.cloud.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cmstopcloud.librarys.utils.XmlUtils;
import com.drabetro.cloud.entities.AccountEntity;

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

    /** 登录会员的资料，未登录时为null */
    public static AccountEntity getAccountEntity(Context context) {
        String account = XmlUtils.getInstance(context).getKeyStringValue("account", "");
        // An empty stored value means logged out and returns null without parsing.
        return TextUtils.isEmpty(account) ? null : JSON.parseObject(account, AccountEntity.class);
    }

    /** 保存登录会员的资料 */
    public static void setAccountEntity(Context context, AccountEntity entity) {
        XmlUtils.getInstance(context).saveKey("account", JSON.toJSONString(entity));
        // entity must not be null, since its member id is read after the JSON is saved.
        XmlUtils.getInstance(context).saveKey("memberid", entity.getMemberid());
    }

    /** 退出登录：清除会员资料 */
    public static void clearAccount(Context context) {
        // Keys are blanked rather than removed; the getters treat an empty string as logged out.
        XmlUtils.getInstance(context).saveKey("account", "");
        XmlUtils.getInstance(context).saveKey("memberid", "");
    }
}
