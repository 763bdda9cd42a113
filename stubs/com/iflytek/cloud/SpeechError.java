/*
 * Stand-in for iFlytek's SpeechError (com.iflytek.cloud; the SDK is not served): a failed synthesis, as
 * SynthesizerListener.onCompleted reports it.
 */
package com.iflytek.cloud;

/**
 * 合成错误
 */
public class SpeechError {
}
