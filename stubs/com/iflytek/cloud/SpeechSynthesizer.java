/*
 * Stand-in for iFlytek's SpeechSynthesizer (com.iflytek.cloud; the SDK is not served): hands the text to Android's
 * TextToSpeech and tells the listener, on the main thread, when the utterance is done. Text given before the
 * engine is ready is spoken once it is. TextToSpeech cannot pause, so pausing stops the text and resuming speaks
 * it again from its start.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

/**
 * 语音合成：朗读一段文字
 */
public class SpeechSynthesizer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Bundle params = new Bundle();
    private final TextToSpeech tts;
    private boolean ready;
    private String text;
    private SynthesizerListener listener;
    /** 正在等待结束的朗读；暂停、停止后为 null */
    private String utteranceId;
    private int utteranceCount;

    private SpeechSynthesizer(Context context, final TextToSpeech.OnInitListener initListener) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                ready = status == TextToSpeech.SUCCESS;
                if (ready && utteranceId != null) {
                    speak();
                }
                if (initListener != null) {
                    initListener.onInit(status);
                }
            }
        });
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) {
            }

            @Override
            public void onDone(String id) {
                onCompleted(id, null);
            }

            @Override
            public void onError(String id) {
                onCompleted(id, new SpeechError());
            }
        });
    }

    /**
     * @param initListener 引擎就绪时回调，可为 null
     */
    public static SpeechSynthesizer createSynthesizer(Context context, TextToSpeech.OnInitListener initListener) {
        return new SpeechSynthesizer(context, initListener);
    }

    /**
     * speed、pitch（50 为正常）和 stream_type 交给 TextToSpeech；引擎和发音人用设备自己的
     */
    public boolean setParameter(String key, String value) {
        switch (key) {
            case "speed":
                return tts.setSpeechRate(Integer.parseInt(value) / 50f) == TextToSpeech.SUCCESS;
            case "pitch":
                return tts.setPitch(Integer.parseInt(value) / 50f) == TextToSpeech.SUCCESS;
            case "stream_type":
                params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, Integer.parseInt(value));
                return true;
            default:
                return false;
        }
    }

    /**
     * @return 0 成功
     */
    public int startSpeaking(String text, SynthesizerListener listener) {
        this.text = text;
        this.listener = listener;
        utteranceId = "speech" + (++utteranceCount);
        return ready ? speak() : TextToSpeech.SUCCESS;
    }

    public void pauseSpeaking() {
        stopSpeaking();
    }

    public void resumeSpeaking() {
        startSpeaking(text, listener);
    }

    public void stopSpeaking() {
        utteranceId = null;
        tts.stop();
    }

    public boolean destroy() {
        tts.shutdown();
        return true;
    }

    private int speak() {
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
    }

    /**
     * 朗读结束（TextToSpeech 可能在其他线程回调）在主线程告诉 listener；暂停、停止或被替换的朗读不回报
     */
    private void onCompleted(final String id, final SpeechError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id.equals(utteranceId)) {
                    utteranceId = null;
                    listener.onCompleted(error);
                }
            }
        });
    }
}
