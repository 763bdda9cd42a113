/*
 * When the int extra "title" is 3, shows the account-cancellation notice from TemplateManager's
 * about data with one confirm button. Confirming posts CancelAccountEntity(true) on the default
 * EventBus and closes the screen.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.CancelAccountEntity;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

/**
 * 用户协议与隐私（extra "title" 为 int）；3 为注销账号：注销须知，确认后发出 CancelAccountEntity(true)
 */
public class UserAgreementPrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other value, or a missing extra (default 0), returns before setContentView, so no
        // view is built.
        if (getIntent().getIntExtra("title", 0) != 3) {
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView notice = new TextView(this);
        notice.setText(TemplateManager.getAbout(this).getDestroy_notice());
        layout.addView(notice);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel_account);
        cancel.setOnClickListener(v -> {
            EventBus.getDefault().post(new CancelAccountEntity(true));
            finish();
        });
        layout.addView(cancel);
        setContentView(layout);
    }
}
