/*
 * Mini control bar inflated from audio_voice_control. setData fills the title from an
 * EBAudioVoiceVisiEntity, and onUpdateUI sets the button label from MessageEvent.what. A tap sends
 * a plain start intent, with no newItem, to one of two services; FiveAudioPlayService treats such
 * a start as a pause/resume toggle.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.entities.EBAudioVoiceVisiEntity;
import com.drabetro.cloud.service.FiveAudioPlayService;
import com.drabetro.cloud.service.VoiceReadService;
import com.drabetro.common.MessageEvent;
import com.wondertek.cj_yun.R;

/**
 * 语音朗读 / 音频播放的悬浮迷你控制条：显示正在播放的文章标题和播放/暂停标签，点标签暂停/继续正在进行的朗读或音频
 */
public class AudioVoiceControlView extends LinearLayout {
    /**
     * MessageEvent.what：1 播放中，2 已暂停，3 播放完毕
     */
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_COMPLETED = 3;

    private final TextView titleView;
    private final TextView playView;

    public AudioVoiceControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // A background given in XML is kept. The default color applies only when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.news_views_control_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.audio_voice_control, this, true);
        titleView = (TextView) findViewById(R.id.audio_voice_title);
        playView = (TextView) findViewById(R.id.audio_voice_play);
        // VoiceReadService gets the tap whenever its static playingItem is non-null; otherwise
        // FiveAudioPlayService does.
        playView.setOnClickListener(v -> context.startService(new Intent(context,
                VoiceReadService.playingItem != null ? VoiceReadService.class : FiveAudioPlayService.class)));
    }

    public void setData(EBAudioVoiceVisiEntity entity) {
        // A null entity or item clears the title rather than leaving the previous item's title
        // showing.
        if (entity == null || entity.newItem == null) {
            titleView.setText("");
        } else {
            titleView.setText(entity.newItem.getTitle());
        }
    }

    /**
     * 播放中显示“暂停”，已暂停或播放完毕显示“播放”
     */
    public void onUpdateUI(MessageEvent event) {
        // Any what value other than the three handled leaves the label as it was.
        switch (event.what) {
            case STATE_PLAYING:
                playView.setText(R.string.news_views_audio_pause);
                break;
            case STATE_PAUSED:
            case STATE_COMPLETED:
                playView.setText(R.string.news_views_audio_play);
                break;
        }
    }
}
