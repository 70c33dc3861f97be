/*
 * Exposes the channel list to the UI by passing the repository's observable result straight
 * through. Each call to getChannels asks the repository again, and nothing is cached here.
 */
package com.zenritor.business.ViewModel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.zenritor.business.app.Injection
import com.zenritor.business.model.Channel
import com.zenritor.business.model.Either
import com.zenritor.business.repository.ChannelRepository

class MainViewModel(application: Application) : AndroidViewModel(application) {

    private val channelApi: ChannelRepository = Injection.provideRepository()

    fun getChannels(): LiveData<Either<List<Channel>>> {
        return channelApi.getChannels()
    }

}
