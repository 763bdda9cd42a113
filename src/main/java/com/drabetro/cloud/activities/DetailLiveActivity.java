/*
 * Hosts three live pages (LiveFragment, LiveChatFragment and LiveRelatedFragment) in one
 * container, showing one and hiding the others. onCreate builds shared arguments from the
 * "newItem" extra. It then adds the pages under tags "0" to "2" on first start, or finds them
 * again by tag after recreation, and wires the tabs. currentTab is 1-based and is shared by
 * selectTab, the tip click and the listener callbacks, which change the tip only for the current
 * tab.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.LiveChatListener;
import com.drabetro.cloud.listener.LiveScrollListener;
import com.wondertek.cj_yun.R;

import app.fragments.LiveChatFragment;
import app.fragments.LiveFragment;
import app.fragments.LiveRelatedFragment;

/**
 * 直播详情：标签“直播”“聊天”“相关”切换三个页面；newItem 为直播条目，其 contentid 即直播 id。
 * 当前页有新内容时显示提示，点击回到最新处
 */
public class DetailLiveActivity extends FragmentActivity implements LiveScrollListener, LiveChatListener {
    /**
     * Index is tab - 1. For example, tab 2 (chat) is pages[1].
     */
    private final BaseFragment[] pages = new BaseFragment[3];
    private TextView tip;
    /**
     * Starts at 1 because only the live page is shown on first start.
     */
    private int currentTab = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_live);
        // The extra is required: newItem is used below without a null check.
        NewItem newItem = (NewItem) getIntent().getSerializableExtra("newItem");
        Bundle arguments = new Bundle();
        // The contentid must parse as an int, or parseInt throws NumberFormatException.
        arguments.putInt("liveId", Integer.parseInt(newItem.getContentid()));
        arguments.putString("title", newItem.getTitle());
        arguments.putString("contentid", newItem.getContentid());
        arguments.putString("shareSiteId", newItem.getSiteid());
        // 重建时沿用恢复的三个页面（按标签找），当前标签是未隐藏的那页
        FragmentManager manager = getSupportFragmentManager();
        boolean restored = savedInstanceState != null;
        // After recreation, the fragment manager has already restored the pages under their tags.
        // Listeners are set again in both cases so that the pages point at this activity.
        LiveFragment live = restored ? (LiveFragment) manager.findFragmentByTag("0") : new LiveFragment();
        live.setListener(this);
        LiveChatFragment chat = restored ? (LiveChatFragment) manager.findFragmentByTag("1") : new LiveChatFragment();
        chat.setListener(this);
        pages[0] = live;
        pages[1] = chat;
        pages[2] = restored ? (BaseFragment) manager.findFragmentByTag("2") : new LiveRelatedFragment();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (restored) {
                // The visible page sets currentTab to i + 1. For example, a visible chat page at i
                // = 1 gives 2. If every page is hidden, the tab stays at 1.
                currentTab = pages[i].isHidden() ? currentTab : i + 1;
                continue;
            }
            // All three pages get the same Bundle object.
            pages[i].setArguments(arguments);
            transaction.add(R.id.live_pages, pages[i], String.valueOf(i));
            // Only the live page stays visible at first.
            if (pages[i] != live) {
                transaction.hide(pages[i]);
            }
        }
        // After recreation, this commits an empty transaction.
        transaction.commit();
        tip = (TextView) findViewById(R.id.live_tip);
        tip.setOnClickListener(v -> {
            // Tab 1 scrolls the live page. Every other tab, tab 3 included, resets the chat page.
            if (currentTab == 1) {
                live.scrollToTop();
            } else {
                chat.resetToLatest();
            }
        });
        ViewGroup tabs = (ViewGroup) findViewById(R.id.live_tabs);
        // Child i maps to tab i + 1, so the order of the views in R.id.live_tabs must be live,
        // chat, related.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            final int tab = i + 1;
            tabs.getChildAt(i).setOnClickListener(v -> selectTab(tab));
        }
    }

    /** 切换到标签 tab（1 直播，2 聊天，3 相关） */
    private void selectTab(int tab) {
        // Tapping the tab already shown does nothing.
        if (tab == currentTab) {
            return;
        }
        BaseFragment previous = pages[currentTab - 1];
        BaseFragment next = pages[tab - 1];
        // The commit is asynchronous, while the pause and resume hooks below run right away.
        getSupportFragmentManager().beginTransaction().hide(previous).show(next).commit();
        previous.onTabPauseFragment();
        currentTab = tab;
        // The tip is hidden on each switch. The newly shown page can bring it back through the
        // callbacks.
        tip.setVisibility(View.GONE);
        next.onTabResumeFragment();
    }

    @Override
    public void showNewDataTip(int tab, boolean show) {
        // Tips from pages that are not shown are ignored.
        if (tab == currentTab) {
            tip.setText(R.string.live_new_data);
            tip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setNewMessageTip(int tab, boolean show) {
        // Unlike showNewDataTip, this keeps the tip's current text.
        if (tab == currentTab) {
            tip.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onNewMessages(String[] texts) {
        // Shows the last message text. An empty array leaves the text as it is. Visibility is not
        // changed here.
        if (texts.length > 0) {
            tip.setText(texts[texts.length - 1]);
        }
    }
}
