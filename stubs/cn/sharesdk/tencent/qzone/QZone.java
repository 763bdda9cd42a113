/*
 * Stand-in for ShareSDK's QZone platform (the SDK is not served): its name for ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

/**
 * QQ空间
 */
public class QZone {
    public static final String NAME = "QZone";
}
