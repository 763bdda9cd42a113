/*
 * Stand-in for ShareSDK's WechatMoments platform (the SDK is not served): its name for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.moments;

/**
 * 微信朋友圈
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
