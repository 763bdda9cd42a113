/*
 * Shows PoaMyAnswerFragment full-screen and hands it the launching intent's extras, unchanged, as
 * its arguments.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.poa.platform.fragment.PoaMyAnswerFragment;

/**
 * 问政号：头部与问答（PoaMyAnswerFragment）。Intent：accountid（int）
 */
public class POADetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = new PoaMyAnswerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
