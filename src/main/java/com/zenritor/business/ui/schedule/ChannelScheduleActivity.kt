/*
 * Shows one channel's programme schedule as a scrolling list, with pull-to-refresh and a banner
 * ad. onCreate attaches the adapter, gets the view model and reads the channel name from the
 * intent. It then calls getSchedule, which observes the view model's result and either fills the
 * adapter or shows a toast. Tapping a row reaches clickedProgramme through the adapter, which
 * opens the detail screen after the ad step. The view model and channel name must both be set
 * before getSchedule runs, because it uses both.
 */
package com.zenritor.business.ui.schedule

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zenritor.business.BaseActivity
import com.zenritor.business.R
import com.zenritor.business.ViewModel.ChannelScheduleViewModel
import com.zenritor.business.model.Programme
import com.zenritor.business.model.Status
import com.zenritor.business.ui.programdetail.ProgramDetailActivity

class ChannelScheduleActivity : BaseActivity(), ChannelScheduleAdapter.ChannelScheduleAdapterListener {

    private val adapter: ChannelScheduleAdapter = ChannelScheduleAdapter(mutableListOf(), this)
    private lateinit var channelName: String
    private lateinit var viewModel: ChannelScheduleViewModel
    /**
     * These getters call findViewById on every access, so they only return views after
     * setContentView has run.
     */
    private val recyclerChannelSchedule: RecyclerView get() = findViewById(R.id.recyclerChannelSchedule)
    private val swipeRefreshLayout: SwipeRefreshLayout get() = findViewById(R.id.swipeRefreshLayout)
    private val linLay: LinearLayout get() = findViewById(R.id.linLay)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_schedule)
        recyclerChannelSchedule.layoutManager = LinearLayoutManager(this)
        recyclerChannelSchedule.adapter = adapter

        viewModel = ViewModelProviders.of(this).get(ChannelScheduleViewModel::class.java)
        channelName = intent.getStringExtra("channelName")
        title = channelName
        getSchedule()
        // The spinner is switched on here, and only the observer in getSchedule switches it off.
        swipeRefreshLayout.isRefreshing = true
        swipeRefreshLayout.setOnRefreshListener { getSchedule() }
        loadBannerAd(linLay)
    }

    fun getSchedule() {
        viewModel.getSchedule(channelName).observe(this, Observer {
            var programmes = it?.data
            // A list reaches the adapter only when the status is SUCCESS and the data is non-null;
            // a null result, an error status or null data all lead to the toast.
            if (it?.status == Status.SUCCESS && programmes != null) {
                adapter.updateProgrammeList(programmes)
            } else {
                Toast.makeText(this, "Can't fetch schedule data", Toast.LENGTH_SHORT).show()
            }
            // This runs in both branches, so the refresh spinner stops whether the fetch worked or
            // not.
            swipeRefreshLayout.isRefreshing = false
        })
    }

    override fun clickedProgramme(programme: Programme) {
        // Navigation sits inside the callback, so the detail screen opens only when
        // showAdWithCallback invokes it.
        showAdWithCallback {
            var intent = Intent(this, ProgramDetailActivity::class.java)
            // This putExtra overload only compiles because Programme is a type an Intent extra can
            // carry, such as Parcelable or Serializable.
            intent.putExtra("programme", programme)
            startActivity(intent)
        }
    }


}
