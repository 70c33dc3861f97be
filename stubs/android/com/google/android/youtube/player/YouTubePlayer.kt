// Stand-in for the YouTube Android Player API, which needs the YouTube app on a device: the view
// hands its listener a player that keeps the video it is told to load and tells its listeners.
package com.google.android.youtube.player

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.widget.FrameLayout

open class YouTubeBaseActivity : Activity()

enum class YouTubeInitializationResult {
    SERVICE_MISSING;

    /**
     * Fixed false here, while the YouTube API counts SERVICE_MISSING as an error the user can
     * recover from.
     */
    val isUserRecoverableError get() = false

    fun getErrorDialog(activity: Activity, requestCode: Int): Dialog =
        AlertDialog.Builder(activity).setMessage(name).create()
}

interface YouTubePlayer {
    fun loadVideo(videoId: String)
    fun play()
    fun setPlayerStateChangeListener(listener: PlayerStateChangeListener)
    fun setPlaybackEventListener(listener: PlaybackEventListener)

    interface Provider

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider?, player: YouTubePlayer?, wasRestored: Boolean)
        fun onInitializationFailure(provider: Provider?, error: YouTubeInitializationResult?)
    }

    enum class ErrorReason { UNKNOWN }

    interface PlayerStateChangeListener {
        fun onAdStarted()
        fun onLoading()
        fun onVideoStarted()
        fun onLoaded(videoId: String?)
        fun onVideoEnded()
        fun onError(reason: ErrorReason?)
    }

    interface PlaybackEventListener {
        fun onSeekTo(newPositionMillis: Int)
        fun onBuffering(isBuffering: Boolean)
        fun onPlaying()
        fun onStopped()
        fun onPaused()
    }
}

class YouTubePlayerView(context: Context) : FrameLayout(context), YouTubePlayer.Provider {
    /** The video that the player was last told to load. */
    var videoId: String? = null
        private set

    private val player = object : YouTubePlayer {
        private var stateListener: YouTubePlayer.PlayerStateChangeListener? = null
        private var playbackListener: YouTubePlayer.PlaybackEventListener? = null

        override fun loadVideo(videoId: String) {
            this@YouTubePlayerView.videoId = videoId
            stateListener?.onLoading()
            stateListener?.onLoaded(videoId)
        }

        // Only calls onPlaying; nothing plays.
        override fun play() {
            playbackListener?.onPlaying()
        }

        override fun setPlayerStateChangeListener(listener: YouTubePlayer.PlayerStateChangeListener) {
            stateListener = listener
        }

        override fun setPlaybackEventListener(listener: YouTubePlayer.PlaybackEventListener) {
            playbackListener = listener
        }
    }

    fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        // Succeeds at once and synchronously, whatever the key, while the real view answers later,
        // after reaching the YouTube service.
        listener.onInitializationSuccess(this, player, false)
    }
}
