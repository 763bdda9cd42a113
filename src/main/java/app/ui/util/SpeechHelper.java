/*
 * Reads long text aloud through a speech SDK synthesizer in chunks. setText splits the text into
 * pieces of chunkSize characters and rewinds index, and speakNext speaks the piece at index and
 * advances it. The shared listener then chains the next piece on each completion until all are
 * spoken or an error occurs. At the end it posts a MessageEvent on the default EventBus. started,
 * speaking and completed mirror that cycle for callers.
 */
package app.ui.util;

import android.content.Context;
import android.os.Bundle;

import com.drabetro.common.MessageEvent;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SpeechHelper {

    private SpeechSynthesizer synthesizer;
    private boolean started = false;
    private boolean speaking = false;
    private boolean completed = false;
    /**
     * Static, so a change applies to every instance at its next setText.
     */
    public static int chunkSize = 500;

    private List<String> textList = new ArrayList<>();
    private int index = 0;
    /**
     * Only onCompleted acts; the other callbacks are empty.
     */
    private SynthesizerListener listener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onCompleted(SpeechError speechError) {
            // completed is true only when the run ends without error; either way the same
            // MessageEvent(3, 102) is posted.
            if (speechError != null || isFinished()) {//合成出错或全部播放完毕，
                speaking = false;
                completed = speechError == null;
                EventBus.getDefault().post(new MessageEvent(3, 102));
            } else {
                speakNext();
                speaking = true;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

        }
    };

    public SpeechHelper(Context context) {
        init(context);
    }

    public void init(Context context) {
        // The utility is registered before the synthesizer is created; if creation returns null,
        // the parameters are skipped and the playback methods below do nothing.
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID");
        synthesizer = SpeechSynthesizer.createSynthesizer(context, null);
        if (synthesizer == null) {
            return;
        }
        // 根据合成引擎设置相应参数
        synthesizer.setParameter("engine_type", "cloud");
        // 设置在线合成发音人
        synthesizer.setParameter("voice_name", "xiaoyu");
        // 设置合成语速
        synthesizer.setParameter("speed", "50");
        // 设置合成音调
        synthesizer.setParameter("pitch", "50");
        // 设置合成音量
        synthesizer.setParameter("volume", "50");

        //设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    /**
     * Also true for an empty list, since index 0 already equals size 0.
     */
    public boolean isFinished() {
        return textList == null || index >= textList.size();
    }

    /**
     * The synthesizer is destroyed and nulled, so nothing plays again until init is called;
     * completed is left as it was.
     */
    public void stop() {
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            synthesizer = null;
            started = speaking = false;
        }
        resetIndex();
    }

    public void pause() {
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
            speaking = false;
        }
    }

    public void resetIndex() {
        this.index = 0;
    }

    public void resume() {
        // Resumes only after at least one speakNext since the last stop.
        if (synthesizer != null && started) {
            synthesizer.resumeSpeaking();
            speaking = true;
        }

    }

    public void setText(String text) {
        textList = StringUtils.splitStringToList(text, chunkSize);
        resetIndex();
    }

    public void speakNext() {
        // get(index) is not bounds-checked, so callers must make sure isFinished is false first,
        // as the listener does; an empty chunk speaks nothing and leaves index unchanged.
        if (synthesizer != null && textList != null && textList.size() > 0
                && !StringUtils.isEmpty(textList.get(index))) {
            int code = synthesizer.startSpeaking(textList.get(index), listener);
            started = true;
            speaking = true;
            completed = false;
            Logger2.error("speech", "code=" + code);
            // If the list holds three pieces, index becomes 1, 2 and then 3, and the third
            // completion ends the run.
            index++;
        }
    }

}
