/*
 * Stand-in for Sohu Changyan's request failure (the SDK is not served).
 */
package com.sohu.cyan.android.sdk.exception;

public class CyanException extends Exception {
    public CyanException(String message) {
        super(message);
    }
}
