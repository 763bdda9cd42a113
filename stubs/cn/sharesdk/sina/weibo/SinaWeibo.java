/*
 * Stand-in for ShareSDK's SinaWeibo platform (the SDK is not served): its name for ShareSDK.getPlatform.
 */
package cn.sharesdk.sina.weibo;

/**
 * 新浪微博
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
