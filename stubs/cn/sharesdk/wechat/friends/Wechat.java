/*
 * Stand-in for ShareSDK's Wechat platform (the SDK is not served): its name for ShareSDK.getPlatform.
 */
package cn.sharesdk.wechat.friends;

/**
 * 微信好友
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
