/*
 * Binds splash ad entries into banner pages: each bind loads data.image with Glide into
 * iv_splash_ad, and an entry whose is_video is 1 also gets a looping VideoView in video_container
 * with a mute toggle. Outcomes go to the OnReady listener set through setListener, with type 1 for
 * image entries and type 2 for video entries. The context comes only from the one-argument
 * constructor; with the empty constructor no image is loaded and no player is built.
 */
package com.drabetro.cloud.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.drabetro.cloud.entities.SplashAdEntity
import com.wondertek.cj_yun.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

class SplashAdAdapter : BaseBannerAdapter<SplashAdEntity> {
    /**
     * Null when the empty constructor was used, which skips both the Glide load and the video
     * setup in bindData.
     */
    private var mContext: Context? = null
    private var listener: OnReady? = null

    constructor() {}
    constructor(context: Context) : this() {
        mContext = context
    }

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.splash_ad_layout
    }

    fun setListener(listener: OnReady) {
        this.listener = listener
    }

    /**
     * onBitmapReady always receives 0 for width and height here, and onError receives 1 for a
     * failed image of a non-video entry or 2 for a video playback error.
     */
    interface OnReady {
        fun onError(type: Int)
        fun onBitmapReady(type: Int, width: Int, height: Int)
        fun onVideoReady()
    }

    @SuppressLint("CheckResult")
    override fun bindData(holder: BaseViewHolder<SplashAdEntity>, data: SplashAdEntity, position: Int, pageSize: Int) {
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_splash_ad)
        val layout = holder.itemView.findViewById<FrameLayout>(R.id.video_container)
        val mute = holder.itemView.findViewById<ImageView>(R.id.iv_mute)

        mContext?.let {
            com.bumptech.glide.Glide.with(it).load(data.image)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                    .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            // For video entries a failed image is not reported, so their errors
                            // come only from the player state.
                            if (1 != data.is_video)
                                listener?.onError(1)

                            // Returning false lets Glide continue its normal failure handling on
                            // the target.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: com.bumptech.glide.request.target.Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            // The image of a video entry still reports readiness, but with type 2.
                            if (1 != data.is_video)
                                listener?.onBitmapReady(1, 0, 0)
                            else listener?.onBitmapReady(2, 0, 0)
                            return false
                        }

                    }).into(image)
        }

        // a page bound again lets go of the player it started before
        for (i in 0 until layout.childCount) (layout.getChildAt(i) as? BaseVideoView<*>)?.release()
        // Cleared after the release loop so the container holds only the player made by this bind.
        layout.removeAllViews()
        if (1 == data.is_video) {
            mContext?.let {
                val videoView = VideoView(it)
                videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
                videoView.setLooping(true)
                videoView.setPlayerBackgroundColor(Color.TRANSPARENT)
                videoView.setUrl(data.video)
                layout.addView(videoView)
                // Each click flips the player's mute state and swaps the icon: ad_volume when
                // sound is on, ad_mute when muted.
                mute.setOnClickListener {
                    if (videoView.isMute) {
                        videoView.setMute(false)
                        mute.setImageResource(R.drawable.ad_volume)
                    } else {
                        videoView.setMute(true)
                        mute.setImageResource(R.drawable.ad_mute)
                    }
                }

                videoView.addOnStateChangeListener(object : BaseVideoView.OnStateChangeListener {
                    override fun onPlayerStateChanged(playerState: Int) {
                    }

                    override fun onPlayStateChanged(playState: Int) {
                        when (playState) {
                            VideoView.STATE_ERROR -> {
                                listener?.onError(2)
                            }
                            VideoView.STATE_PREPARED -> {
                                // The mute button is made visible only once the video is prepared,
                                // and onVideoReady fires at the same point.
                                mute.visibility = View.VISIBLE
                                listener?.onVideoReady()
                            }
                        }
                    }

                })
                // Playback starts and is muted at once, so the ad opens silent until the user taps
                // the mute button.
                videoView.start()
                videoView.setMute(true)
                layout.visibility = View.VISIBLE
            }
        } else {
            // Image-only entries hide both the container and the mute button, so they do not
            // remain visible on this page.
            layout.visibility = View.GONE
            mute.visibility = View.GONE
        }
    }
}
