/*
 * Stand-in for iFlytek's SynthesizerListener (com.iflytek.cloud; the SDK is not served): the progress of one
 * synthesis, called on the main thread.
 */
package com.iflytek.cloud;

import android.os.Bundle;

/**
 * 合成播放回调
 */
public interface SynthesizerListener {
    void onSpeakBegin();

    void onSpeakPaused();

    void onSpeakResumed();

    void onBufferProgress(int percent, int beginPos, int endPos, String info);

    void onSpeakProgress(int percent, int beginPos, int endPos);

    /**
     * 播放完毕；error 为 null 表示成功
     */
    void onCompleted(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
