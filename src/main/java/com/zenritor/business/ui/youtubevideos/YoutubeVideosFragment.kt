/*
 * Shows a list of YouTube videos for one search key and opens a chosen video in YoutubeActivity.
 * The key travels from newInstance through the arguments into the view model when the view is
 * first created. onViewCreated then either fetches through the view model or reuses the list the
 * view model kept from an earlier fetch. fetchYoutubeVideos toggles the shared progress bar and
 * refresh button around the request and, when data arrives, stores it in the view model and hands
 * it to the adapter. Clicks come back from the adapter through clickedVideo, which may show an ad
 * before launching the player.
 */
package com.zenritor.business.ui.youtubevideos

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenritor.business.BaseActivity
import com.zenritor.business.R
import com.zenritor.business.app.Injection
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.YoutubeVideoModel
import com.zenritor.business.repository.ChannelRepository

class YoutubeVideosFragment : Fragment(), YoutubeVideosAdapter.YoutubeVideoClickListener {

    /**
     * Read from the arguments on each access; null when the fragment was created without
     * newInstance.
     */
    private val searchKey: String? get() = arguments?.getString("searchKey")

    val repo: ChannelRepository = Injection.provideRepository()

    companion object {
        // The key is held in the arguments, which a fragment restored by the system keeps, and
        // copied into the view model on the first onViewCreated.
        fun newInstance(searchKey: String): YoutubeVideosFragment {
            return YoutubeVideosFragment().also { youtubeVideosFragment ->
                youtubeVideosFragment.arguments = Bundle().apply { putString("searchKey", searchKey) }
            }
        }
    }

    private lateinit var viewModel: YoutubeVideosViewModel

    /**
     * Starts empty and is filled through updateVideos, either from a fetch or from the view
     * model's cached list.
     */
    val adapter: YoutubeVideosAdapter = YoutubeVideosAdapter(ArrayList())


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_single_recycler_with_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both start hidden; fetchYoutubeVideos shows whichever one applies.
        requireView().findViewById<ProgressBar>(R.id.progressBarGlobal).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.btnRefreshGlobal).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setCallbackListener(this)

        viewModel = ViewModelProviders.of(this).get(YoutubeVideosViewModel::class.java)
        // The view model outlives configuration changes, so a key it already holds takes
        // precedence over this fragment's arguments.
        if (viewModel.searchKey == null) {
            viewModel.searchKey = searchKey
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)

        // Captured once, so the refresh listener keeps fetching the same key.
        val currentKey = viewModel.searchKey

        if (currentKey != null) {
            // Load only when nothing is cached in the view model yet
            if (viewModel.videoList?.size == 0) {
                // Example: videoList starts as emptyList, so a size of 0 triggers a fetch; after a
                // fetch that stored 12 videos, a recreated view takes the else branch and shows
                // those 12 without a request. An empty result also counts as nothing cached.
                fetchYoutubeVideos(currentKey)
                // The refresh button gets its listener only on this path; it becomes visible only
                // after a fetch that returns no data.
                requireView().findViewById<TextView>(R.id.btnRefreshGlobal).setOnClickListener {
                    fetchYoutubeVideos(currentKey)
                }
            } else {
                adapter.updateVideos(viewModel.videoList!!)
            }
        }

    }

    fun fetchYoutubeVideos(key: String) {
        requireView().findViewById<ProgressBar>(R.id.progressBarGlobal).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.btnRefreshGlobal).visibility = View.GONE
        // The observer is bound to viewLifecycleOwner, so it stops receiving results once this
        // view is destroyed; a result without data is treated as a failure and brings up the
        // refresh button.
        this.viewModel.getVideos(key).observe(viewLifecycleOwner, Observer { videos ->
            if (videos != null && videos.data != null) {
                requireView().findViewById<ProgressBar>(R.id.progressBarGlobal).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnRefreshGlobal).visibility = View.GONE
                // Cached in the view model so that a recreated view can skip the request.
                viewModel.videoList = videos.data
                adapter.updateVideos(videos.data)
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBarGlobal).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnRefreshGlobal).visibility = View.VISIBLE
            }
        })
    }

    override fun clickedVideo(video: YoutubeVideoModel) {
        val baseActivity = activity as? BaseActivity
        // With ads enabled, the player launches only from the ad callback, and only when the host
        // is a BaseActivity; with ads off it launches at once.
        if (AdsPrefs.getConfigData().enableYoutubeAd) {
            baseActivity?.let {
                baseActivity.showAdWithCallback {
                    activity?.startActivity(Intent(activity, YoutubeActivity::class.java).also {
                        it.putExtra("videoID", video.videoID)
                    })
                }
            }
        } else {
            activity?.startActivity(Intent(activity, YoutubeActivity::class.java).also {
                it.putExtra("videoID", video.videoID)
            })
        }
    }
}
