/*
 * Search screen with an edit box above one of two list fragments, chosen by the "type" extra.
 * After onCreate, exactly one of the two fragment fields is non-null. The editor action reads the
 * box text and passes it to that fragment through setKeyword, then calls loadData(true, 1).
 */
package com.drabetro.cloud.wechatandweibo.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.wondertek.cj_yun.R;

import app.ralrofen.ui.WeChatListFragment;
import app.ralrofen.ui.WeiboListFragment;

/**
 * 矩阵的账号名查找：微博（extra "type" 0）或微信（1）列表，输入账号名后交给列表（setKeyword）重新加载
 */
public class WeiBoNameActivity extends FragmentActivity implements TextView.OnEditorActionListener {
    private WeiboListFragment weiboFragment;
    private WeChatListFragment weChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_name);
        ((EditText) findViewById(R.id.weibo_name_keyword)).setOnEditorActionListener(this);
        // A missing extra defaults to 0, so only an explicit nonzero type shows the WeChat list.
        if (getIntent().getIntExtra("type", 0) == 0) {
            weiboFragment = new WeiboListFragment();
        } else {
            weChatFragment = new WeChatListFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.weibo_name_list, weiboFragment != null ? weiboFragment : weChatFragment).commit();
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The handler runs for any editor action id, and an empty box is passed on as an empty
        // keyword.
        String keyword = view.getText().toString();
        if (weiboFragment != null) {
            weiboFragment.setKeyword(keyword);
            weiboFragment.loadData(true, 1);
        } else {
            weChatFragment.setKeyword(keyword);
            weChatFragment.loadData(true, 1);
        }
        // Returning true consumes the action, so the EditText's default handling for it does not
        // run.
        return true;
    }
}
