/*
 * Plays one YouTube video full screen: onCreate reads the video ID from the launching Intent's
 * "videoID" extra, adds a player view that fills the inflated layout, and starts player
 * initialization with the app's API key. The player API then calls back into
 * onInitializationSuccess, which loads the video on a fresh start or resumes it when restored, or
 * into onInitializationFailure, which may show a recovery dialog. Cancelling that dialog comes
 * back through onActivityResult and starts initialization again, so youtubeVideoID has to be set
 * before the first initialize call.
 */
package com.zenritor.business.ui.youtubevideos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.zenritor.business.R
import com.zenritor.business.app.MainApplication
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView

class YoutubeActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {

    private val TAG = "YoutubeActivity"
    /**
     * Request code that ties the recovery dialog shown in onInitializationFailure to the check in
     * onActivityResult.
     */
    private val DIALOG_REQUEST_CODE = 1

    /**
     * Built on first access in onCreate, with the activity as its context; addView, the
     * ConstraintSet calls and both initialize calls all use this one instance.
     */
    private val playerView: YouTubePlayerView by lazy {
        YouTubePlayerView(this)
    }
    private lateinit var youtubeVideoID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val constraintLayout = layoutInflater.inflate(R.layout.activity_youtube, null) as ConstraintLayout
        setContentView(constraintLayout)

        playerView.let {
            it.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            // The ConstraintSet below addresses views by id, so the player needs an id before
            // clone runs.
            it.id = R.id.playerView
            constraintLayout.addView(it)
        }

        youtubeVideoID = intent.getStringExtra("videoID")

        // clone copies the layout's existing constraints first, so applyTo keeps them while
        // pinning the player's edges to the parent with zero margin.
        val set = ConstraintSet()
        set.clone(constraintLayout)
        set.connect(playerView.id, ConstraintSet.TOP, constraintLayout.id, ConstraintSet.TOP, 0)
        set.connect(playerView.id, ConstraintSet.LEFT, constraintLayout.id, ConstraintSet.LEFT, 0)
        set.connect(playerView.id, ConstraintSet.LEFT, constraintLayout.id, ConstraintSet.LEFT, 0)
        set.connect(playerView.id, ConstraintSet.RIGHT, constraintLayout.id, ConstraintSet.RIGHT, 0)

        set.applyTo(constraintLayout)

        playerView.initialize(MainApplication.youtubeAPIKey, this)

    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, yPlayer: YouTubePlayer?, wasRestored: Boolean) {
        Log.d(TAG, "onInitializationSuccess: provider: ${provider?.javaClass}, player: ${yPlayer?.javaClass}")
        // wasRestored is true when the player comes back from saved state with its video already
        // set, so only playback resumes; otherwise the video is loaded and the listeners are
        // attached.
        if (!wasRestored) {
            yPlayer?.loadVideo(youtubeVideoID)
            yPlayer?.setPlayerStateChangeListener(playerStateListener)
            yPlayer?.setPlaybackEventListener(playerPlaybackListener)
        } else {
            yPlayer?.play()
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, error: YouTubeInitializationResult?) {
        if (error != null) {
            // Only recoverable errors get the dialog, created with DIALOG_REQUEST_CODE so that its
            // result reaches onActivityResult; other failures are not handled here.
            if (error.isUserRecoverableError) {
                error.getErrorDialog(this, DIALOG_REQUEST_CODE).show()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // Retry initialization after the recovery dialog was dismissed
        if (requestCode == DIALOG_REQUEST_CODE && resultCode == Activity.RESULT_CANCELED) {
            playerView.initialize(MainApplication.youtubeAPIKey, this)
        }
    }

    private val playerPlaybackListener = object : YouTubePlayer.PlaybackEventListener {
        override fun onSeekTo(newPositionMillis: Int) {

        }

        override fun onBuffering(isBuffering: Boolean) {

        }

        override fun onPlaying() {

        }

        override fun onStopped() {

        }

        override fun onPaused() {

        }

    }

    private val playerStateListener = object : YouTubePlayer.PlayerStateChangeListener {
        override fun onAdStarted() {

        }

        override fun onLoading() {

        }

        override fun onVideoStarted() {

        }

        override fun onLoaded(videoId: String?) {

        }

        override fun onVideoEnded() {

        }

        override fun onError(reason: YouTubePlayer.ErrorReason?) {

        }

    }

}
