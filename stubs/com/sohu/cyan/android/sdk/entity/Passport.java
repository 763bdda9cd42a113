/*
 * Stand-in for Sohu Changyan's commenter profile (the SDK is not served).
 */
package com.sohu.cyan.android.sdk.entity;

public class Passport {
    public String nickname;
    public String img_url;
}
