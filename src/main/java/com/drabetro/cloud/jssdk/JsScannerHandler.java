/*
 * Starts the QR scanner screen for the page, marked with isFromJsSdk, and turns on scanning from a
 * picture only for newer templates.
 */
package com.drabetro.cloud.jssdk;

import android.app.Activity;
import android.content.Intent;

import com.drabetro.cloud.activities.FiveScannerActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.wondertek.cj_yun.R;

public class JsScannerHandler {
    private Activity activity;

    public JsScannerHandler(Activity activity) {
        this.activity = activity;
    }

    public void openScanner() {
        // Template 5 or higher adds the picture-scan flag plus frame size extras, in pixels, read
        // from dimension resources. Template 4 sends only isFromJsSdk.
        boolean is_enable_scan_from_pic = TemplateManager.getTemplates(activity) >= 5;
        Intent intent = new Intent(activity, FiveScannerActivity.class);
        intent.putExtra("isFromJsSdk", true);
        if(is_enable_scan_from_pic){
            intent.putExtra("is_enable_scan_from_pic", true);
            intent.putExtra("scan_frame_top_padding", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_180DP));
            intent.putExtra("scan_frame_width", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
            intent.putExtra("scan_frame_height", activity.getResources().getDimensionPixelSize(R.dimen.DIMEN_200DP));
        }

        activity.startActivity(intent);

        AnimationUtil.setActivityAnimation(activity, 0);
    }
}
