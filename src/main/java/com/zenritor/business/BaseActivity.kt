/*
 * Gives every screen that extends it a shared interstitial ad, banner helpers and a way to run a
 * piece of work only after an ad. onCreate creates and preloads the interstitial. productionFlow
 * or testFlow store the caller's action in the shared callback field, show a waiting dialog for
 * two seconds, and then show the ad or open CustomInterstitial. The stored action then runs from
 * the ad listener's dismiss or error events, or from onActivityResult for request code 101.
 * onDestroy releases the interstitial and the last banner.
 */
package com.zenritor.business

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.ui.CustomInterstitial
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

import org.jetbrains.anko.startActivityForResult

abstract class BaseActivity : AppCompatActivity() {

    private val TAG = "FBTestActivity"
    /**
     * Created once per activity in onCreate and reloaded after each dismissal, so a later
     * productionFlow call can find a loaded ad again.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    /**
     * Pending action held between a flow call and the end of the ad; the listener clears it after
     * running it, so a second dismiss or error event does not repeat it.
     */
    private var callback:(()->Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initializeInterstitialAd()
    }

    private fun initializeInterstitialAd() {
        interstitialAd = InterstitialAd(this, getString(R.string.fb_inter))
        interstitialAd?.setAdListener(object : InterstitialAdListener {

            override fun onInterstitialDisplayed(ad: Ad) {
            }

            // Runs the pending action, clears it, then starts loading the next ad so isAdLoaded
            // can be true for the next gated action.
            override fun onInterstitialDismissed(ad: Ad) {
                if (callback != null)
                    callback?.invoke()
                callback = null
                interstitialAd?.loadAd()
            }

            // The pending action still runs on error so the user is not left waiting; no reload is
            // started here, so later productionFlow calls take the direct path while no ad is
            // loaded.
            override fun onError(ad: Ad, adError: AdError) {
                if (callback != null)
                    callback?.invoke()
                callback = null
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
                // Ad clicked callback
            }

            override fun onLoggingImpression(ad: Ad) {
                // Ad impression logged callback
            }
        })

        interstitialAd?.loadAd()
    }

    fun loadBannerAd(adContainer: LinearLayout){
        // Each call builds a new banner and overwrites adView; onDestroy destroys the one held in
        // the field.
        adView = AdView(this, getString(R.string.fb_banner), AdSize.BANNER_HEIGHT_50)
        adContainer.addView(adView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        adView!!.loadAd()
    }

    /**
     * Gates the callback behind an interstitial through productionFlow, so it runs once: after the
     * ad closes, or at once when no ad is due or loaded.
     */
    fun showAdWithCallback(callback:()->Unit) {
        productionFlow(callback)
    }

    /**
     * Adds a yellow 150-pixel placeholder text in place of a real banner; it touches no ad state.
     */
    fun loadTestBanner(v: LinearLayout) {

        val placeholder = TextView(this).apply {
            text = "Banner Ad Position"
            textSize = 20f
            height = 150
            gravity = Gravity.CENTER
            setBackgroundColor(Color.YELLOW)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
        v.addView(placeholder)
    }

    /**
     * Three cases: preference says no ad, so the action runs at once; ad missing, not loaded or
     * invalidated, so it runs at once; otherwise the dialog shows, the action is stored, and two
     * seconds later the ad is shown and the listener runs the action when it closes.
     */
    fun productionFlow(callback: () -> Unit) {
        if (AdsPrefs.shouldShowInterstitialAd()) {
            if (interstitialAd != null && (interstitialAd?.isAdLoaded!!   &&  !interstitialAd!!.isAdInvalidated) ) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage("Content will load after ad...")
                val progressBar = ProgressBar(this)
                progressBar.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                )
                builder.setView(progressBar)
                val alert = builder.create()
                alert.show()
                this.callback = callback
                // Handler() with no looper binds to the calling thread, here the main thread, so
                // show and dismiss run on the UI thread after 2000 ms.
                Handler().postDelayed( {
                    interstitialAd?.show()
                    alert.dismiss()
                }, 2000)

            }
            else {
                callback()
                return
            }
        } else {
            callback()
        }
    }

    /**
     * Same dialog and delay as productionFlow, but opens CustomInterstitial for result code 101
     * and does not check whether any ad is loaded.
     */
    fun testFlow(callback: () -> Unit) {
        if (AdsPrefs.shouldShowInterstitialAd()) {
            // Show custom interstitial
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Content will load after ad...")
            val progressBar = ProgressBar(this)
            progressBar.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            )
            builder.setView(progressBar)
            val alert = builder.create()
            alert.show()
            this.callback = callback
            Handler().postDelayed( {
                startActivityForResult<CustomInterstitial>(101)
                alert.dismiss()
            }, 2000)
        } else {
            callback()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 101 finishing with RESULT_OK runs the stored action; a cancelled result
        // leaves it stored and unrun.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (callback != null)
                callback?.invoke()
            else
                throw NullPointerException()
        }
    }

    /**
     * Ad views are destroyed before super.onDestroy so their resources are released while the
     * activity still exists.
     */
    override fun onDestroy() {
        if (interstitialAd != null) {
            interstitialAd?.destroy()
        }
        if (adView != null) {
            adView?.destroy()
        }
        super.onDestroy()
    }
}
