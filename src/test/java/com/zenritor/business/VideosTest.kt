/*
 * Checks the video categories screen: opening it from the channel list, its tabs and pager,
 * playing a tapped video, reloading a page after the process is restored, and refreshing after a
 * failed fetch. Pages are fragments of a ViewPager, found by the tag that the pager's fragment
 * adapter gives them.
 */
package com.zenritor.business

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.android.youtube.player.YouTubePlayerView
import com.zenritor.business.host.idleUntil
import com.zenritor.business.host.launchApp
import com.zenritor.business.host.open
import com.zenritor.business.ui.youtubevideos.VideoCategoriesMainActivity
import com.zenritor.business.ui.youtubevideos.YoutubeActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideosTest {

    /** The view of the pager's page at position, once it has one. */
    private fun Activity.page(position: Int): View {
        val pages = (this as FragmentActivity).supportFragmentManager
        // This is the tag FragmentPagerAdapter gives each page: android:switcher, the pager's id
        // and the position.
        val tag = "android:switcher:${R.id.view_pager}:$position"
        idleUntil { pages.findFragmentByTag(tag)?.view != null }
        // Waits, since pages get their fragments and views only after the pager lays out.
        return pages.findFragmentByTag(tag)!!.requireView()
    }

    private fun Activity.videos() = page(0).findViewById<RecyclerView>(R.id.recyclerView)

    private fun openVideos() =
        open(Intent(RuntimeEnvironment.getApplication(), VideoCategoriesMainActivity::class.java))

    @Test
    fun videoButtonOpensCategoryTabsWithTheFirstPagesVideos() = withBackend {
        val list = launchApp()
        val button = list.findViewById<View>(R.id.btnVideos)
        assertTrue(idleUntil { button.isShown })
        button.performClick()
        val screen = list.startedScreen()
        assertTrue(screen is VideoCategoriesMainActivity)
        val tabs = screen.findViewById<TabLayout>(R.id.tab_layout)
        assertEquals(7, tabs.tabCount)
        assertEquals("Malayalam Full Movies", tabs.getTabAt(0)!!.text)
        assertTrue(idleUntil { screen.videos().adapter!!.itemCount == 1 })
        // Only the first page's list is checked, and it holds the one video the backend returns
        // for that category.
        assertEquals("Malayalam Full Movie: River Song", screen.videos().rowText(0, R.id.txtVideoTitle))
        assertEquals("The whole film in HD.", screen.videos().rowText(0, R.id.txtVideoDescription))
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        tabs.getTabAt(2)!!.select()
        // Tabs and pager stay linked both ways: a selected tab moves the pager, and a moved pager
        // selects its tab.
        assertEquals(2, pager.currentItem)
        pager.setCurrentItem(4, false)
        assertEquals(4, tabs.selectedTabPosition)
    }

    @Test
    fun tappedVideoPlaysInThePlayer() = withBackend {
        val screen = openVideos()
        assertTrue(idleUntil { screen.videos().adapter!!.itemCount == 1 })
        screen.videos().tapRow(0)
        val player = screen.startedScreen()
        assertTrue(player is YoutubeActivity)
        // The video's id travels as the videoID extra and reaches the player view.
        assertEquals("vid-river-song", player.intent.getStringExtra("videoID"))
        assertEquals("vid-river-song", player.findViewById<YouTubePlayerView>(R.id.playerView).videoId)
    }

    @Test
    fun pageRestoredAfterTheProcessIsKilledLoadsItsVideosAgain() = withBackend {
        val before = Robolectric.buildActivity(VideoCategoriesMainActivity::class.java).setup()
        assertTrue(idleUntil { before.get().videos().adapter!!.itemCount == 1 })
        // Saves the state as the system would before the process goes away.
        val state = Bundle().also { before.pause().saveInstanceState(it) }
        // The new activity is set up from that state, so its pages come back as restored fragments
        // that still have to fetch their videos.
        val restored = Robolectric.buildActivity(VideoCategoriesMainActivity::class.java).setup(state).get()
        assertTrue(idleUntil { restored.videos().adapter!!.itemCount == 1 })
    }

    @Test
    fun failedFetchShowsRefreshWhichFetchesAgainAndTheListIsKept() {
        // The screen is opened with no backend, so the first fetch fails and the page shows its
        // refresh button.
        val screen = openVideos()
        val refresh = screen.page(0).findViewById<TextView>(R.id.btnRefreshGlobal)
        assertTrue(idleUntil { refresh.isShown })
        withBackend {
            refresh.performClick()
            assertTrue(idleUntil { screen.videos().adapter!!.itemCount == 1 })
        }
        val pager = screen.findViewById<ViewPager>(R.id.view_pager)
        // Moving three pages away and back, with the backend down again, must keep the one video
        // and no spinner, so the list survives without a new fetch.
        pager.setCurrentItem(3, false)
        pager.setCurrentItem(0, false)
        assertEquals(1, screen.videos().adapter!!.itemCount)
        assertFalse(screen.page(0).findViewById<View>(R.id.progressBarGlobal).isShown)
    }
}
