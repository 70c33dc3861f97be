/*
 * Checks the schedule screen reached by tapping a channel, its refresh after a failed fetch, and
 * the detail screen of a tapped programme. Rows are read only after they are laid out, through the
 * shared list helpers.
 */
package com.zenritor.business

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenritor.business.host.idleUntil
import com.zenritor.business.host.launchApp
import com.zenritor.business.ui.programdetail.ProgramDetailActivity
import com.zenritor.business.ui.schedule.ChannelScheduleActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class ScheduleTest {

    /** The schedule screen of the channel at position in the list, opened by a tap there. */
    private fun scheduleOf(position: Int): Activity {
        val list = launchApp().findViewById<RecyclerView>(R.id.recyclerChannelList)
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 })
        list.tapRow(position)
        // The tap starts the next screen from the list's activity, which is the list's context.
        return (list.context as Activity).startedScreen()
    }

    private fun Activity.programmes() = findViewById<RecyclerView>(R.id.recyclerChannelSchedule)

    @Test
    fun tappedChannelShowsTodaysProgrammes() = withBackend {
        val schedule = scheduleOf(1)
        assertTrue(schedule is ChannelScheduleActivity)
        assertEquals("Cinema Plus", schedule.title)
        assertTrue(idleUntil { schedule.programmes().adapter!!.itemCount == 2 })
        assertEquals("River Song", schedule.programmes().rowText(0, R.id.txtProgrammeName))
        // The row's second line joins language and genre with a bar.
        assertEquals("Malayalam | Movies", schedule.programmes().rowText(0, R.id.txtLanguageGenre))
        val today = SimpleDateFormat("dd MMM yyyy", Locale.US).format(Date())
        // The date part is built from today in the same pattern, so the row must show today's date
        // whatever day the test runs.
        assertEquals("$today, 09:00 AM - 12:00 PM", schedule.programmes().rowText(0, R.id.txtDate))
        // Loading must end with the refresh spinner off.
        assertFalse(schedule.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing)
    }

    @Test
    fun pullToRefreshFetchesAgainAndToastsOnFailure() {
        // The backend is up only for the first load, so the refresh below fails.
        val schedule = withBackend {
            scheduleOf(0).also { assertTrue(idleUntil { it.programmes().adapter!!.itemCount == 2 }) }
        }
        val swipe = schedule.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // SwipeRefreshLayout offers no getter for its listener, so the test reads the private
        // field and calls it as a swipe would.
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // A real swipe turns the spinner on before calling the listener, and the test does the
        // same by hand.
        swipe.isRefreshing = true
        onRefresh.onRefresh()
        assertTrue(idleUntil { !swipe.isRefreshing })
        assertEquals("Can't fetch schedule data", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappedProgrammeShowsItsDetailHidingEmptyCredits() = withBackend {
        val schedule = scheduleOf(0)
        assertTrue(idleUntil { schedule.programmes().adapter!!.itemCount == 2 })
        schedule.programmes().tapRow(1)
        val detail = schedule.startedScreen()
        assertTrue(detail is ProgramDetailActivity)
        // The detail title has the same language-and-genre form as the schedule rows.
        assertEquals("Malayalam | News/Talk", detail.title)
        assertEquals("Night Debate", detail.findViewById<TextView>(R.id.txtTitle).text)
        assertEquals("The day's questions, argued out.", detail.findViewById<TextView>(R.id.txtDescription).text)
        assertEquals("Anil Kumar", detail.findViewById<TextView>(R.id.txtCast).text)
        assertTrue(detail.findViewById<View>(R.id.txtCastLbl).isShown)
        // This programme has no directors, so both the director label and text are hidden, while
        // the cast stays shown.
        assertFalse(detail.findViewById<View>(R.id.txtLblDirector).isShown)
        assertFalse(detail.findViewById<View>(R.id.txtDirector).isShown)
    }
}
