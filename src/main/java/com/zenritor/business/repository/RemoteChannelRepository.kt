/*
 * Fetches channels, a channel's schedule, app configuration, searched videos and video categories
 * from a remote API and exposes each result as LiveData. Every method follows the same path: it
 * creates a fresh MutableLiveData, enqueues an asynchronous Retrofit call on the shared API
 * object, and returns the LiveData at once. Later a callback sets the value. On a 2xx response the
 * body goes through decryptData with the expected payload class, and its lambda wraps the result
 * in Either.success. On a transport failure or any other status, the callback sets Either.error
 * with an ApiError specific to that method.
 */
package com.zenritor.business.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.zenritor.business.R
import com.zenritor.business.app.Injection
import com.zenritor.business.app.MainApplication
import com.zenritor.business.model.ApiError
import com.zenritor.business.model.AppConfigResponse
import com.zenritor.business.model.Channel
import com.zenritor.business.model.ChannelResponse
import com.zenritor.business.model.DataResponse
import com.zenritor.business.model.Either
import com.zenritor.business.model.Programme
import com.zenritor.business.model.ScheduleResponse
import com.zenritor.business.model.VideoCategory
import com.zenritor.business.model.YoutubeVideoModel

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each method call starts its own request and returns its own LiveData, so calling a getter twice
 * makes two independent requests.
 */
class RemoteChannelRepository : ChannelRepository {

    private val channelApi: ChannelApi

    init {
        // Resolved once per repository instance, so every request from this object goes through
        // the same API object.
        channelApi = Injection.provideChannelApi()
    }

    //get channels
    override fun getChannels(): LiveData<Either<List<Channel>>> {
        // Returned before the request completes; observers see no value until a callback sets one.
        val channelLiveData = MutableLiveData<Either<List<Channel>>>()
        // The category argument is read from string resources through the application context, so
        // MainApplication must already be set up when this runs.
        channelApi.getChannels(MainApplication.getAppContext().getString(R.string.channel_category))
            .enqueue(object : Callback<DataResponse<ChannelResponse>> {
                override fun onFailure(call: Call<DataResponse<ChannelResponse>>, t: Throwable) {
                    // Assigning value directly requires the callback to run on the Android main
                    // thread, since LiveData.setValue must run there. The Throwable is dropped, so
                    // observers only learn that ApiError.CHANNELLIST occurred.
                    channelLiveData.value = Either.error(ApiError.CHANNELLIST, null)
                }

                override fun onResponse(
                    call: Call<DataResponse<ChannelResponse>>,
                    response: Response<DataResponse<ChannelResponse>>
                ) {
                    // isSuccessful holds only for status codes 200 to 299; any other status, for
                    // example 404, takes the error branch below.
                    if (response.isSuccessful) {
                        // If body() is null, the safe call skips decryptData, so this request sets
                        // no value at all.
                        response.body()?.decryptData(ChannelResponse::class.java) {
                            // it may be null, and so may its channel, in which case success
                            // carries a null list rather than an error.
                            channelLiveData.value = Either.success(it?.channel)
                        }
                    } else {
                        channelLiveData.value = Either.error(ApiError.CHANNELLIST, null)
                    }
                }
            })
        return channelLiveData
    }

    //channel Schedules
    override fun getChannelSchedule(
        channelName: String,
        startDate: String,
        endDate: String
    ): LiveData<Either<List<Programme>>> {
        val scheduleLiveData = MutableLiveData<Either<List<Programme>>>()
        channelApi.getChannelSchedules(channelName, startDate, endDate)
            .enqueue(object : Callback<DataResponse<ScheduleResponse>> {
                override fun onFailure(call: Call<DataResponse<ScheduleResponse>>, t: Throwable) {
                    scheduleLiveData.value = Either.error(ApiError.SCHEDULE, null)
                }

                override fun onResponse(
                    call: Call<DataResponse<ScheduleResponse>>,
                    response: Response<DataResponse<ScheduleResponse>>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.decryptData(ScheduleResponse::class.java) {
                            // Only the first channel in the schedule is used. For example, a
                            // schedule listing two channels yields the programmes of the first,
                            // and an empty channel list yields success holding null.
                            scheduleLiveData.value =
                                Either.success(it?.schedule?.channel?.firstOrNull()?.programme)
                        }
                    } else {
                        scheduleLiveData.value = Either.error(ApiError.SCHEDULE, null)
                    }
                }
            })
        return scheduleLiveData
    }

    //configuration
    override fun getConfiguration(): LiveData<Either<AppConfigResponse>> {
        val configLiveData = MutableLiveData<Either<AppConfigResponse>>()
        channelApi.getConfiguration()
            .enqueue(object : Callback<DataResponse<AppConfigResponse>> {
                override fun onFailure(
                    call: Call<DataResponse<AppConfigResponse>>,
                    t: Throwable
                ) {
                    configLiveData.value = Either.error(ApiError.CONFIGURATION, null)
                }

                override fun onResponse(
                    call: Call<DataResponse<AppConfigResponse>>,
                    response: Response<DataResponse<AppConfigResponse>>
                ) {
                    if (response.isSuccessful) {
                        response.body()
                            ?.decryptData(AppConfigResponse::class.java) {
                                // The decoded config is passed through unchanged, so a null result
                                // becomes a success holding null.
                                configLiveData.value = Either.success(it)
                            }
                    } else {
                        configLiveData.value = Either.error(ApiError.CONFIGURATION, null)
                    }
                }
            })
        return configLiveData
    }

    /**
     * searchKey is passed to the API as given, with no trimming or blank check.
     */
    override fun getYoutubeVideosForKey(searchKey: String): LiveData<Either<List<YoutubeVideoModel>>> {
        val youtubeLiveData = MutableLiveData<Either<List<YoutubeVideoModel>>>()
        channelApi.getYoutubeVideos(searchKey)
            .enqueue(object : Callback<DataResponse<Array<YoutubeVideoModel>>> {
                override fun onFailure(
                    call: Call<DataResponse<Array<YoutubeVideoModel>>>,
                    t: Throwable
                ) {
                    youtubeLiveData.value = Either.error(ApiError.YOUTUBEVIDEOS, null)
                }

                override fun onResponse(
                    call: Call<DataResponse<Array<YoutubeVideoModel>>>,
                    response: Response<DataResponse<Array<YoutubeVideoModel>>>
                ) {
                    if (response.isSuccessful) {
                        response.body()
                            ?.decryptData(Array<YoutubeVideoModel>::class.java) {
                                // toList copies the array into a new List, so later changes to the
                                // decoded array do not affect what observers receive.
                                youtubeLiveData.value = Either.success(it?.toList())
                            }
                    } else {
                        youtubeLiveData.value = Either.error(ApiError.YOUTUBEVIDEOS, null)
                    }
                }
            })
        return youtubeLiveData
    }

    override fun getVideoCategories(): LiveData<Either<List<VideoCategory>>> {
        val categoryLiveData = MutableLiveData<Either<List<VideoCategory>>>()
        channelApi.getVideoCategories()
            .enqueue(object : Callback<DataResponse<Array<VideoCategory>>> {
                override fun onFailure(
                    call: Call<DataResponse<Array<VideoCategory>>>,
                    t: Throwable
                ) {
                    categoryLiveData.value = Either.error(ApiError.VIDEOCATEGORIES, null)
                }

                override fun onResponse(
                    call: Call<DataResponse<Array<VideoCategory>>>,
                    response: Response<DataResponse<Array<VideoCategory>>>
                ) {
                    if (response.isSuccessful) {
                        response.body()?.decryptData(Array<VideoCategory>::class.java) {
                            // A null array stays null through the safe call, giving success with a
                            // null list.
                            categoryLiveData.value = Either.success(it?.toList())
                        }
                    } else {
                        categoryLiveData.value = Either.error(ApiError.VIDEOCATEGORIES, null)
                    }
                }
            })

        // Follows the same contract as the other getters: an error value on failure or a non-2xx
        // status, and a success value from the decode lambda otherwise.
        return categoryLiveData
    }
}
