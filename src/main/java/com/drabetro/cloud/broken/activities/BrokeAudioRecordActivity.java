package com.drabetro.cloud.broken.activities;

import android.app.Activity;

/**
 * 占位：由上传一期（J7-J9）写全
 */
public class BrokeAudioRecordActivity extends Activity {
}
