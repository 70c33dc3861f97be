/*
 * Checks a launch with the backend up: the app ends on the channel list, stores the fetched
 * config, has subscribed to the schedule topic and lists the four channels with their names and
 * genres.
 */
package com.zenritor.business

import androidx.recyclerview.widget.RecyclerView

import com.zenritor.business.host.idleUntil
import com.zenritor.business.host.launchApp
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.AppConfig
import com.zenritor.business.ui.schedule.ChannelListScheduleActivity
import com.google.firebase.messaging.FirebaseMessaging

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launchSavesTheConfigSubscribesAndOpensTheChannelList() {
        withBackend {
            val screen = launchApp()
            assertTrue(screen is ChannelListScheduleActivity)
            // These values come from the backend, unlike the AppConfig() that a launch without it
            // leaves.
            assertEquals(AppConfig(frequency = 3, enableYoutubeAd = true, showVideo = true), AdsPrefs.getConfigData())
            assertTrue(FirebaseMessaging.getInstance().topics.contains("schedule"))
            val list = screen.findViewById<RecyclerView>(R.id.recyclerChannelList)
            // The list fills after the launch returns, so the test waits for all four rows.
            assertTrue(idleUntil { list.adapter!!.itemCount == 4 })
            assertEquals("Kerala Vision News", list.rowText(0, R.id.txtChannelName))
            assertEquals("News", list.rowText(0, R.id.txtChannelGenre))
        }
    }
}
