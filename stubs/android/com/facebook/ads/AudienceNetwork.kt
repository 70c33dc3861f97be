// Stand-in for Facebook Audience Network, an ad service that can't be reached here: it never has
// an ad to fill, so every load reports NO_FILL to its listener and the banner is a placeholder.
package com.facebook.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

object AudienceNetworkAds {
    fun initialize(context: Context) {}
}

interface Ad {
    fun loadAd()
    fun destroy()
}

class AdError(val errorCode: Int, val errorMessage: String) {
    companion object {
        val NO_FILL = AdError(1001, "No fill")
    }
}

enum class AdSize(val height: Int) { BANNER_HEIGHT_50(50) }

interface InterstitialAdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    val isAdLoaded = false
    val isAdInvalidated = false

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    override fun loadAd() {
        listener?.onError(this, AdError.NO_FILL)
    }

    fun show() = false

    override fun destroy() {
        listener = null
    }
}

/** A banner's place on the screen: a grey strip with "Ad", as tall as its size. */
class AdView(context: Context, placementId: String, adSize: AdSize) : TextView(context), Ad {
    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
        height = (adSize.height * resources.displayMetrics.density).toInt()
    }

    override fun loadAd() {}

    override fun destroy() {}
}
