/*
 * Each operation returns LiveData holding an Either around the result, so callers observe values
 * rather than receive them directly, and lists replace the arrays used by ChannelApi.
 */
package com.zenritor.business.repository

import androidx.lifecycle.LiveData

import com.zenritor.business.model.AppConfigResponse
import com.zenritor.business.model.Channel
import com.zenritor.business.model.Either
import com.zenritor.business.model.Programme
import com.zenritor.business.model.VideoCategory
import com.zenritor.business.model.YoutubeVideoModel

interface ChannelRepository {
    fun getConfiguration(): LiveData<Either<AppConfigResponse>>
    /**
     * Takes no genre, unlike ChannelApi.getChannels, so choosing that query value is left to
     * implementations.
     */
    fun getChannels() : LiveData<Either<List<Channel>>>
    fun getChannelSchedule(channelName :String, startDate:String, endDate: String) : LiveData<Either<List<Programme>>>
    fun getVideoCategories(): LiveData<Either<List<VideoCategory>>>
    fun getYoutubeVideosForKey(searchKey: String): LiveData<Either<List<YoutubeVideoModel>>>
}
