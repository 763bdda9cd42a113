/*
 * Polls the server every second for a control URL for a live item and switches the player to that
 * URL when it changes. Polling starts with an outside call to requestControlUrl. Every response,
 * success or failure, schedules the next poll. release stops the loop by clearing the item,
 * dropping pending callbacks and cancelling the request in flight.
 */
package com.drabetro.cloud.helper;

import android.content.Context;
import android.os.Handler;

import com.drabetro.cloud.entities.TvBroadcastControlEntity;
import com.drabetro.cloud.entities.TvBroadcastItemEntity;
import com.drabetro.cloud.views.TvPlayerView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;

/**
 * 直播
 */

public class TvBroadcastController {

    private Context context;
    private TvPlayerView playerView;
    private TvBroadcastItemEntity item;

    /**
     * new Handler() binds to the Looper of the thread that constructs this controller, so
     * construction needs a thread with a Looper, and polls run on it.
     */
    private Handler handler = new Handler();
    private OpenCmsClient requestClient;

    public TvBroadcastController (Context context, TvPlayerView playerView , TvBroadcastItemEntity item) {
        this.context = context;
        this.playerView = playerView;
        this.item = item;
    }

    private Runnable pollRunnable = new Runnable() {
        @Override public void run() {
            requestControlUrl();
        }
    };

    private void schedulePoll(){
        // Polling continues only while an item is set with play_control equal to 1. Removing
        // before posting keeps a single pending poll even if this runs twice.
        if (item != null && item.getPlay_control() == 1) {
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 1000);
        }
    }

    public void release(){
        // Clearing the item first makes any later schedulePoll or requestControlUrl call return
        // without doing work.
        item = null;
        handler.removeCallbacksAndMessages(null);
        if (requestClient != null) {
            requestClient.cancelRequests();
        }
    }

    public void requestControlUrl() {
        if (item == null || playerView == null || item.getPlay_control() != 1) {
            return;
        }
        requestClient = CTMediaCloudRequest.getInstance().requestTvBroadcastControlUrl(item.getId(),
                TvBroadcastControlEntity.class, new CmsBackgroundSubscriber<TvBroadcastControlEntity>(context) {

                    @Override public void onSuccess(TvBroadcastControlEntity entity) {
                        // The switch happens only for a URL that differs from the player's current
                        // one, and only when the item is not in playback. A playing or preparing
                        // player uses the one-argument changeVideoPath; any other player uses the
                        // variant with false.
                        if (entity != null && entity.getControl_url() != null && playerView != null
                                && !entity.getControl_url().equals(playerView.getVideoUrl()) && !item.isPlayBack()
                                    && playerView != null) {
                            item.setControl_url(entity.getControl_url());
                            item.setControled(true);
                            if(playerView.isPlaying() || playerView.isPreparing()){
                                playerView.changeVideoPath(entity.getControl_url());
                            }else{
                                playerView.changeVideoPath(entity.getControl_url(),false);
                            }
                        }
                        schedulePoll();
                    }

                    @Override public void onFailure(String msg) {
                        schedulePoll();
                    }
                });
    }
}
