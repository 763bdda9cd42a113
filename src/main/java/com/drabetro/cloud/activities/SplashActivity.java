/*
 * Fetches the splash configuration, stores it in AppData, pages through its ads in a
 * BannerViewPager and then opens HomeBaseActivity. The adapter reports each ad as ready or failed:
 * ready starts a fresh AD_TIME timer on the shared handler, and failure moves on at once. The
 * single next runnable is the only timer, so it is removed before every repost, on leaving and on
 * destroy.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.drabetro.cloud.adapters.SplashAdAdapter;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.SplashAdEntity;
import com.drabetro.cloud.entities.SplashStartEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;
import com.zhpan.bannerview.BannerViewPager;

import java.util.List;

/**
 * 启动页：加载启动配置，逐条显示其中的广告（图片或静音循环的视频），每条显示 AD_TIME 毫秒（准备好时重新计时），
 * 全部显示完、点跳过或没有广告时进入首页
 */
public class SplashActivity extends Activity implements SplashAdAdapter.OnReady {
    /** 每条广告显示的时长 */
    private static final long AD_TIME = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One reused Runnable instance, so removeCallbacks can cancel exactly the pending advance.
     */
    private final Runnable next = this::showNext;
    private BannerViewPager<SplashAdEntity> bannerView;
    private View skipView;
    private List<SplashAdEntity> ads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        bannerView = findViewById(R.id.splash_banner);
        skipView = findViewById(R.id.splash_skip);
        skipView.setOnClickListener(v -> goHome());
        CTMediaCloudRequest.getInstance().requestSplash(SplashStartEntity.class, new CmsSubscriber<SplashStartEntity>(this) {
            @Override
            public void onSuccess(SplashStartEntity entity) {
                AppData.getInstance().setSplashStartEntity(entity);
                // The entity is stored even when null. A null entity or an empty ad list goes
                // straight home.
                ads = entity == null ? null : entity.getAds();
                if (ads == null || ads.isEmpty()) {
                    goHome();
                    return;
                }
                SplashAdAdapter adapter = new SplashAdAdapter(SplashActivity.this);
                adapter.setListener(SplashActivity.this);
                bannerView.setAdapter(adapter).create(ads);
            }

            @Override
            public void onFailure(String msg) {
                goHome();
            }
        });
    }

    @Override
    public void onBitmapReady(int type, int width, int height) {
        countDown();
    }

    @Override
    public void onVideoReady() {
        countDown();
    }

    /** 这条广告显示不了：换下一条 */
    @Override
    public void onError(int type) {
        showNext();
    }

    private void countDown() {
        skipView.setVisibility(View.VISIBLE);
        // Cancelling first keeps a single timer: an ad that reports ready twice restarts its 3000
        // ms instead of scheduling two advances.
        handler.removeCallbacks(next);
        handler.postDelayed(next, AD_TIME);
    }

    private void showNext() {
        int current = bannerView.getCurrentItem();
        // With three ads, indexes 0 and 1 move on to the next ad, and index 2 goes home.
        if (current < ads.size() - 1) {
            bannerView.setCurrentItem(current + 1);
            countDown();
        } else {
            goHome();
        }
    }

    private void goHome() {
        // The skip click, the timer and a failed request can all reach here. Once finishing, later
        // calls do nothing, so home is started once.
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(next);
        startActivity(new Intent(this, HomeBaseActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
