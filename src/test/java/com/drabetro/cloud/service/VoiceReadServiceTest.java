/*
 * Checks that reading an article aloud goes through VoiceReadService and the home screen's voice
 * bar. One path taps the read button on an article's detail screen. The other path starts the
 * service directly with a long text and checks how it is spoken, paused, resumed and finished.
 * Each started intent reaches the service only when runStartedServices is called, and speech
 * starts only after the engine's init listener reports success.
 */
package com.drabetro.cloud.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

import testing.AppTest;

/** Reading an article aloud in 500-character pieces while the home voice bar shows it. */
public class VoiceReadServiceTest extends AppTest {

    @Test
    public void readingAnArticleAloudFromItsBarShowsTheHomeVoiceBar() throws Exception {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        Activity detail = openRow(home, 0, 0);

        detail.findViewById(R.id.detail_bottom_read).performClick();
        runStartedServices();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Nothing is spoken until this init callback runs; the expected text is the article title,
        // a full stop, then its body.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("地铁1号线站点周边公交接驳方案公布。记者从市有关部门获悉，今日要闻第1条。", tts.getLastSpokenText());
        View bar = home.findViewById(R.id.voice_read_control);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar title is the article title without the full stop that joins it to the body in
        // the spoken text.
        assertEquals("地铁1号线站点周边公交接驳方案公布", ((TextView) bar.findViewById(R.id.audio_voice_title)).getText().toString());
    }

    @Test
    public void readsThePiecesInOrderWhileTheHomeBarShowsPausesAndHides() throws Exception {
        HomeBaseActivity home = startHome();
        waitForNews(home, 0, 20);
        NewItem item = news(home, 0).getItem(0);
        item.setRootMenuId(1);
        StringBuilder text = new StringBuilder();
        // The length is checked before each append: i 1–9 add 4 characters, 10–99 add 5, and later
        // values add 6, so the loop stops at i=185 with 1002 characters and the last piece is 2
        // characters long.
        for (int i = 1; text.length() <= 1000; i++) {
            text.append("第").append(i).append("句。");
        }
        String first = text.substring(0, 500), second = text.substring(500, 1000), last = text.substring(1000);

        // The intent carries the item and the text as extras, skipping the detail screen.
        home.startService(new Intent(home, VoiceReadService.class).putExtra("newItem", item).putExtra("text", text.toString()));
        runStartedServices();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the device's speech engine is bound
        View bar = home.findViewById(R.id.voice_read_control);
        TextView play = bar.findViewById(R.id.audio_voice_play);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // While speaking, the control is labelled with its pause action.
        assertEquals("暂停", play.getText().toString());
        assertEquals(List.of(first), tts.getSpokenTextList());

        play.performClick();
        runStartedServices();
        idle();
        assertEquals("播放", play.getText().toString());
        // Pausing speaks nothing new.
        assertEquals(List.of(first), tts.getSpokenTextList());

        play.performClick();
        runStartedServices();
        idle();
        // Resuming speaks the first piece again from its start, then the rest in order, and the
        // bar hides once the last piece is done.
        assertEquals(List.of(first, first, second, last), tts.getSpokenTextList());
        assertEquals(View.GONE, bar.getVisibility());

        // the next article starts from its own first piece
        home.startService(new Intent(home, VoiceReadService.class).putExtra("newItem", item).putExtra("text", "下一篇。"));
        // The same service instance receives this intent, so no new init callback is needed.
        runStartedServices();
        assertEquals("下一篇。", tts.getLastSpokenText());
    }
}
