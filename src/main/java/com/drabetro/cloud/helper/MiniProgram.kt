/*
 * Launches mini programs in two ways. A WeChat one is launched by building a launch request for
 * the release build and sending it through an SDK API created with the app's WeChat id. An Alipay
 * one is launched by firing an ACTION_VIEW intent at its URL, so the system picks the app that
 * handles it.
 */
package com.drabetro.cloud.helper

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wondertek.cj_yun.R

/**
 * 小程序：微信小程序经微信开放 SDK 打开，支付宝小程序经其网址打开
 */
object MiniProgram {

    /** 打开原始 id 为 originId 的微信小程序的 redirectUrl 页 */
    fun openMiniProgram(context: Context, originId: String?, redirectUrl: String?) {
        val req = WXLaunchMiniProgram.Req()
        req.userName = originId
        req.path = redirectUrl
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        WXAPIFactory.createWXAPI(context, context.getString(R.string.wechat_app_id)).sendReq(req)
    }

    /** 打开支付宝小程序的网址（alipays://…） */
    fun openAlipay(context: Context, url: String?) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
