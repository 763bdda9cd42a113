/*
 * Stand-in for ShareSDK's QQ platform (the SDK is not served): its name for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qq;

/**
 * QQ
 */
public class QQ {
    public static final String NAME = "QQ";
}
