/*
 * Stand-in for iFlytek's SpeechUtility (com.iflytek.cloud; the SDK is not served). The speech here is the
 * device's own TextToSpeech, which needs no iFlytek app id: creating the utility sets nothing up.
 */
package com.iflytek.cloud;

import android.content.Context;

/**
 * 语音组件的全局设置
 */
public class SpeechUtility {
    /**
     * Ignores both arguments, unlike iFlytek's, which sets up its speech SDK with the app id given
     * in params.
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
