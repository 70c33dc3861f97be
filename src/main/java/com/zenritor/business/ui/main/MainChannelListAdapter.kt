/*
 * Lists channels, each row showing its display name and genre, and passes a tapped row's channel
 * to the listener. The adapter holds the list it was built with, and updateChannels refills that
 * same list and then redraws every row rather than only the changed ones.
 */
package com.zenritor.business.ui.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.R
import com.zenritor.business.app.inflate
import com.zenritor.business.model.Channel

class MainChannelListAdapter(private val channels: MutableList<Channel>, val listener: MainChannelListAdapterListener) : RecyclerView.Adapter<MainChannelListAdapter.ViewHolder>() {

    interface MainChannelListAdapterListener {
        fun clickedChannel(channel: Channel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_channel))
    }

    override fun getItemCount() = channels.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(channels[position])
    }

    /**
     * Clearing comes first, so the argument must be a different list from the adapter's own, or
     * the rows end up empty.
     */
    fun updateChannels(channels: List<Channel>) {
        this.channels.clear()
        this.channels.addAll(channels)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(channel: Channel) {
            itemView.findViewById<TextView>(R.id.txtChannelName).text = channel.displayName
            itemView.findViewById<TextView>(R.id.txtChannelGenre).text = channel.channelGenre
            // Set on every bind so a reused row reports its current channel.
            itemView.setOnClickListener {
                listener.clickedChannel(channel)
            }
        }
    }
}
