/*
 * Binds a list of programmes to schedule rows and reports row taps to a listener. The adapter
 * keeps its own mutable list. updateProgrammeList swaps that list's contents and redraws the rows,
 * and onBindViewHolder reads rows from the list by position.
 */
package com.zenritor.business.ui.schedule

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.R
import com.zenritor.business.app.inflate
import com.zenritor.business.model.Programme

/**
 * The list passed in is changed in place by updateProgrammeList, so any other holder of the same
 * list sees those changes.
 */
class ChannelScheduleAdapter(private val programmes: MutableList<Programme>, val listener: ChannelScheduleAdapterListener) : RecyclerView.Adapter<ChannelScheduleAdapter.ViewHolder>() {

    interface ChannelScheduleAdapterListener{
        fun clickedProgramme(programme: Programme)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelScheduleAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_schedule))
    }

    override fun getItemCount() = programmes.size

    override fun onBindViewHolder(holder: ChannelScheduleAdapter.ViewHolder, position: Int) {
        holder.bind(programmes[position])
    }

    fun updateProgrammeList(programmes: List<Programme>) {
        this.programmes.clear()
        this.programmes.addAll(programmes)
        // With no diff available, every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var programme: Programme? = null

        fun bind(programme: Programme) {
            this.programme = programme
            itemView.findViewById<TextView>(R.id.txtProgrammeName).text = programme.title
            // A programme with languagename "English" and genre "News" shows as "English | News".
            itemView.findViewById<TextView>(R.id.txtLanguageGenre).text = "${programme.languagename} | ${programme.genre}"
            itemView.findViewById<TextView>(R.id.txtDate).text =programme.timestring
            // The click listener is set again on each bind, so a recycled row reports the
            // programme it currently shows and not an earlier one.
            itemView.setOnClickListener {
                listener.clickedProgramme(programme)
            }
        }
    }
}
