/*
 * Records one audio clip for a web page in a two-tap cycle. The first tap creates and starts a
 * MediaRecorder that writes AAC into an MPEG-4 file in the cache directory. The second tap stops
 * it, posts the file path and the duration in whole seconds on EventBus, and closes the screen.
 * The recorder field doubles as the state: null means idle, and non-null means recording. If
 * prepare or stop fails, the screen finishes without posting, and onDestroy releases any recorder
 * still held.
 */
package com.drabetro.cloud.broken.activities;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drabetro.cloud.entities.EBJssdkEntity;
import com.wondertek.cj_yun.R;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;

/**
 * 网页录音（JsSdkAudioHandler 打开）：点一下开始录音（MediaRecorder），再点一下停止，
 * 录音文件与时长（秒）交给网页上传（EBJssdkEntity 203）
 */
public class BrokeAudioRecordActivity extends Activity implements View.OnClickListener {
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private TextView button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        button = new TextView(this);
        button.setText(R.string.record_start);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(this);
        setContentView(button);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is not read back here. The grant only matters on the next tap, which
            // checks the permission again.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
    }

    @Override
    public void onClick(View v) {
        if (recorder == null) {
            // 拒绝过录音权限：再申请，有了权限再点开始
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return;
            }
            // The file is named by the current time in milliseconds, so each recording gets its
            // own file.
            file = new File(getCacheDir(), System.currentTimeMillis() + ".m4a");
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, then output format, then encoder and output
            // file, then prepare, then start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getPath());
            try {
                recorder.prepare();
            } catch (IOException e) {
                // The recorder stays assigned, so onDestroy releases it.
                finish();
                return;
            }
            recorder.start();
            startTime = SystemClock.elapsedRealtime();
            button.setText(R.string.record_stop);
        } else {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就结束，还没有录到声音：没有录音可交（录音机在 onDestroy 释放）
                finish();
                return;
            }
            recorder.release();
            recorder = null;
            EBJssdkEntity entity = new EBJssdkEntity(203, file.getPath());
            // Integer division truncates: 12,800 ms of recording gives arg1 = 12, and anything
            // under one second gives 0.
            entity.arg1 = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            EventBus.getDefault().post(entity);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
        }
    }
}
