/*
 * Holds the search key and the last fetched video list across configuration changes, and passes
 * video requests straight to the repository without caching them itself; the fragment writes
 * videoList after a successful fetch.
 */
package com.zenritor.business.ui.youtubevideos

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.zenritor.business.app.Injection
import com.zenritor.business.model.Either
import com.zenritor.business.model.YoutubeVideoModel
import com.zenritor.business.repository.ChannelRepository

class YoutubeVideosViewModel(application: Application) : AndroidViewModel(application) {

    private val api: ChannelRepository = Injection.provideRepository()

    var searchKey: String? = null
    /**
     * Starts as an empty list rather than null, which the fragment's size check reads as not yet
     * loaded.
     */
    var videoList: List<YoutubeVideoModel>? = emptyList()

    fun getVideos(key: String): LiveData<Either<List<YoutubeVideoModel>>> = api.getYoutubeVideosForKey(key)
}
