/*
 * Drives the channel list screen against the replacement backend, or with it down: the failure
 * path and refresh, search, the genre filter, the drawer, the options menu, the hiding of video
 * entries and the quit dialog. Tests outside withBackend run with no server, so the config falls
 * back to defaults and fetches fail.
 */
package com.zenritor.business

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.navigation.NavigationView
import com.zenritor.business.host.idleUntil
import com.zenritor.business.host.launchApp
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.AppConfig
import com.zenritor.business.ui.youtubevideos.VideoCategoriesMainActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChannelListTest {

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recyclerChannelList)

    /**
     * Reads every row's name, waiting for each row to be laid out, so it reflects the adapter's
     * current contents in order.
     */
    private fun Activity.names(): List<String> =
        (0 until list().adapter!!.itemCount).map { list().rowText(it, R.id.txtChannelName) }

    private fun loadedList(): Activity {
        val screen = launchApp()
        // Waits until at least one channel is listed, so the fetched list has arrived before the
        // test acts.
        assertTrue(idleUntil { screen.list().adapter!!.itemCount > 0 })
        return screen
    }

    @Test
    fun failedFetchShowsToastAndRefreshButtonWhichFetchesAgain() {
        val screen = launchApp()
        assertEquals(AppConfig(), AdsPrefs.getConfigData())
        val refresh = screen.findViewById<View>(R.id.btnRefreshList)
        assertTrue(idleUntil { refresh.isShown })
        assertEquals("Couldn't fetch channel data! Please tap refresh button to try again!", ShadowToast.getTextOfLatestToast())
        withBackend {
            refresh.performClick()
            // The button hides at once on the tap, before any answer arrives.
            assertFalse(refresh.isShown)
            assertTrue(idleUntil { screen.list().adapter!!.itemCount == 4 })
        }
    }

    @Test
    fun searchFiltersByNameOnTypingAndSubmit() = withBackend {
        val screen = loadedList()
        val search = screen.findViewById<View>(R.id.search_bar).parent as SearchView
        // There is no submit here, so the list narrows while typing, and the upper-case query
        // still matches, so matching ignores case.
        search.setQuery("NEWS", false)
        assertEquals(listOf("Kerala Vision News", "Metro News 24"), screen.names())
        // An empty query brings all four channels back.
        search.setQuery("", false)
        assertEquals(4, screen.list().adapter!!.itemCount)
        search.setQuery("cinema", true)
        assertEquals(listOf("Cinema Plus"), screen.names())
    }

    @Test
    fun genreFilterListsAllAndSortedGenresAndFilters() = withBackend {
        val screen = loadedList()
        shadowOf(screen).clickMenuItem(R.id.action_filter)
        val dialog = ShadowDialog.getLatestDialog()
        val genres = dialog.findViewById<RecyclerView>(R.id.recyclerFilter)
        // The dialog's rows start with All and then list the genres in alphabetical order, so row
        // 3 is News.
        assertEquals(listOf("All", "Movies", "Music", "News"), (0..3).map { genres.rowText(it, R.id.txtCategory) })
        genres.tapRow(3)
        // Picking a genre closes the dialog and leaves only that genre's channels.
        assertFalse(dialog.isShowing)
        assertEquals(listOf("Kerala Vision News", "Metro News 24"), screen.names())
    }

    @Test
    fun homeTogglesTheDrawerAndItsItemsSendTheirIntents() = withBackend {
        val screen = loadedList()
        val drawer = screen.findViewById<DrawerLayout>(R.id.drawer_layout)
        shadowOf(screen).clickMenuItem(android.R.id.home)
        // Lets the drawer's slide finish before its state is read.
        showFrames(screen)
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        shadowOf(screen).clickMenuItem(android.R.id.home)
        showFrames(screen)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        val drawerMenu = screen.findViewById<NavigationView>(R.id.nav_view).menu
        drawerMenu.performIdentifierAction(R.id.nav_privacy, 0)
        val privacy = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, privacy.action)
        // The privacy entry opens its page through a view intent rather than an in-app screen.
        assertTrue(privacy.dataString!!.startsWith("https://policies.example/policy?a=TV Schedule"))
        drawerMenu.performIdentifierAction(R.id.nav_video, 0)
        assertEquals(VideoCategoriesMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun optionsMenuItemsSendTheirIntents() = withBackend {
        val screen = loadedList()
        shadowOf(screen).clickMenuItem(R.id.action_rate)
        // Rating opens the market details page for the app's package.
        assertEquals("market://details?id=com.zenritor.business", shadowOf(screen).nextStartedActivity.dataString)
        shadowOf(screen).clickMenuItem(R.id.action_share)
        // Sharing goes through a chooser, so the text sits on the intent inside EXTRA_INTENT.
        val shared = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.zenritor.business"))
        shadowOf(screen).clickMenuItem(R.id.action_privacy)
        assertEquals("https://policies.example/privacy", shadowOf(screen).nextStartedActivity.dataString)
        shadowOf(screen).clickMenuItem(R.id.action_video)
        assertEquals(VideoCategoriesMainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }

    @Test
    fun videoEntriesOpenNothingWhenTheConfigHidesVideos() {
        val screen = launchApp()
        // There is no backend here, so the default config keeps the video button hidden.
        assertFalse(screen.findViewById<View>(R.id.btnVideos).isShown)
        shadowOf(screen).clickMenuItem(R.id.action_video)
        screen.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_video, 0)
        // Neither the menu item nor the drawer entry starts any screen.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun backAsksBeforeQuitting() = withBackend {
        val screen = loadedList()
        screen.onBackPressed()
        // Back shows a confirmation dialog instead of finishing.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(screen.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets work posted by the click run before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
