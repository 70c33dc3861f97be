/*
 * Checks the ad plumbing of BaseActivity through a channel schedule screen: the banner slot, the
 * callbacks that gated actions run through, the app's own interstitial and the stored ad
 * configuration. Private fields are reached by reflection, so renaming interstitialAd or callback
 * breaks these tests.
 */
package com.zenritor.business

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.zenritor.business.host.open
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.AppConfig
import com.zenritor.business.ui.CustomInterstitial
import com.zenritor.business.ui.schedule.ChannelScheduleActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {

    /**
     * The schedule screen needs a channelName extra, and it is cast to BaseActivity to reach the
     * ad methods.
     */
    private fun screen() = open(
        Intent(RuntimeEnvironment.getApplication(), ChannelScheduleActivity::class.java).putExtra("channelName", "Cinema Plus")
    ) as BaseActivity

    @Test
    fun bannersAreAddedToLinLay() {
        val screen = screen()
        val linLay = screen.findViewById<LinearLayout>(R.id.linLay)
        // The layout already holds an AdView first, so the test banner is expected at index 1.
        assertTrue(linLay.getChildAt(0) is AdView)
        screen.loadTestBanner(linLay)
        assertEquals("Banner Ad Position", (linLay.getChildAt(1) as TextView).text)
    }

    @Test
    fun gatedActionRunsOnceAndNotAgainWhenTheInterstitialFails() {
        val screen = screen()
        var runs = 0
        screen.showAdWithCallback { runs++ }
        // The action runs at once, before any interstitial is shown.
        assertEquals(1, runs)
        val interstitial = BaseActivity::class.java.getDeclaredField("interstitialAd")
            .apply { isAccessible = true }.get(screen) as InterstitialAd
        // Loading the interstitial here must not run the action a second time, so the count stays
        // at 1.
        interstitial.loadAd()
        assertEquals(1, runs)
        screen.productionFlow { runs++ }
        screen.testFlow { runs++ }
        // Each flow runs the action once more, taking the count from 1 to 3.
        assertEquals(3, runs)
    }

    @Test
    fun customInterstitialClosesWithOkIntoTheStoredCallback() {
        val screen = screen()
        var runs = 0
        BaseActivity::class.java.getDeclaredField("callback").apply { isAccessible = true }.set(screen, { runs++; Unit })
        val request = Intent(screen, CustomInterstitial::class.java)
        screen.startActivityForResult(request, 101)
        val interstitial = open(shadowOf(screen).nextStartedActivity)
        interstitial.findViewById<TextView>(R.id.btnClose).performClick()
        assertTrue(interstitial.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(interstitial).resultCode)
        // The result is fed back by hand with request code 101, which is what runs the stored
        // callback once.
        shadowOf(screen).receiveResult(request, shadowOf(interstitial).resultCode, null)
        assertEquals(1, runs)
    }

    @Test
    fun savedConfigIsReadBackAndDefaultsStandInForNothingOrNull() {
        assertEquals(AppConfig(frequency = 5, enableYoutubeAd = false, showVideo = false), AdsPrefs.getConfigData())
        // The JSON text null reads back as a default AppConfig.
        AdsPrefs.saveConfigData("null")
        assertEquals(AppConfig(), AdsPrefs.getConfigData())
        AdsPrefs.saveConfigData("""{"frequency":2,"enableYoutubeAd":true,"showVideo":true}""")
        assertEquals(AppConfig(2, enableYoutubeAd = true, showVideo = true), AdsPrefs.getConfigData())
        assertEquals(2, AdsPrefs.getAdFrequency())
    }
}
