/*
 * Fetches one channel's schedule for the current local day. It builds a window from midnight to
 * the next midnight, formats both ends as strings and passes them to the repository, whose result
 * comes back as observable data.
 */
package com.zenritor.business.ViewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.zenritor.business.app.DateUtils
import com.zenritor.business.app.Injection
import com.zenritor.business.model.Either
import com.zenritor.business.model.Programme
import com.zenritor.business.repository.ChannelRepository

import java.util.Calendar
import java.util.GregorianCalendar

class ChannelScheduleViewModel(application: Application) : AndroidViewModel(application) {

    private val api: ChannelRepository = Injection.provideRepository()

    fun getSchedule(channel: String): LiveData<Either<List<Programme>>> {
        // Zeroing the hour, minute, second and millisecond fields gives today's local midnight,
        // and adding one day gives tomorrow's. Both bounds therefore end in 0000.
        val cal = GregorianCalendar()
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        val fromDate = DateUtils.toSimpleString(cal.time)
        cal.add(Calendar.DATE, 1)
        val toDate = DateUtils.toSimpleString(cal.time)

        return api.getChannelSchedule(channel, fromDate, toDate)
    }
}
