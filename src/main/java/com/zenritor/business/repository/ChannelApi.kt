/*
 * Declares Retrofit GET endpoints, relative to the client's base URL, each returning an unexecuted
 * Call whose body is a DataResponse around the typed payload. Nothing is sent until the caller
 * runs execute or enqueue, and every parameter is sent as a URL query value.
 */
package com.zenritor.business.repository

import com.zenritor.business.model.AppConfigResponse
import com.zenritor.business.model.ChannelResponse
import com.zenritor.business.model.DataResponse
import com.zenritor.business.model.ScheduleResponse
import com.zenritor.business.model.VideoCategory
import com.zenritor.business.model.YoutubeVideoModel

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ChannelApi {
    @GET("config")
    fun getConfiguration(): Call<DataResponse<AppConfigResponse>>

    @GET("channellist")
    fun getChannels(@Query("genre") genre:String): Call<DataResponse<ChannelResponse>>

    /**
     * All three parameters are non-null strings passed through unchanged, so the date format is
     * set by the caller.
     */
    @GET("channellist/detail")
    fun getChannelSchedules(@Query("channelname") channelName:String,
                            @Query("startdate") startDate:String,
                            @Query("enddate") endDate:String): Call<DataResponse<ScheduleResponse>>

    @GET("pubg/videoCategories")
    fun getVideoCategories(): Call<DataResponse<Array<VideoCategory>>>

    @GET("youtube")
    fun getYoutubeVideos(@Query("searchKey") searchKey:String): Call<DataResponse<Array<YoutubeVideoModel>>>

}
