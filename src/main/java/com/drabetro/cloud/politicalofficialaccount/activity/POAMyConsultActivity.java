package com.drabetro.cloud.politicalofficialaccount.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 我的问政（我的页面打开）；问政的列表由问政号一期带来
 */
public class POAMyConsultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
