/*
 * Lists videos by title and short description and reports a tapped video to a listener. Unlike the
 * other list adapters, the listener is not a constructor argument but is set afterwards through
 * setCallbackListener, and updateVideos refills the adapter's own list and redraws every row.
 */
package com.zenritor.business.ui.youtubevideos

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.R
import com.zenritor.business.app.inflate
import com.zenritor.business.model.YoutubeVideoModel

class YoutubeVideosAdapter(private val videos: MutableList<YoutubeVideoModel>) : RecyclerView.Adapter<YoutubeVideosAdapter.ViewHolder>() {

    interface YoutubeVideoClickListener {
        fun clickedVideo(video: YoutubeVideoModel)
    }

    /**
     * Null until setCallbackListener is called, and until then taps on rows do nothing.
     */
    private var listener: YoutubeVideoClickListener? = null

    fun setCallbackListener(listener: YoutubeVideoClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.list_item_video))
    }

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    fun updateVideos(videos: List<YoutubeVideoModel>) {
        this.videos.clear()
        this.videos.addAll(videos)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(video: YoutubeVideoModel) {
            itemView.findViewById<TextView>(R.id.txtVideoTitle).text = video.title
            itemView.findViewById<TextView>(R.id.txtVideoDescription).text = video.shortDescription
            // Read at tap time, so a listener set after rows are bound still gets their taps.
            itemView.setOnClickListener {
                listener?.clickedVideo(video)
            }
        }
    }
}
