/*
 * Builds the network objects: an OkHttp client with a logging interceptor, wrapped in a
 * Gson-backed Retrofit instance whose base URL comes from string resources. The channel API is
 * created from that Retrofit instance. Each provider call builds new objects, so every
 * provideChannelApi call makes a fresh client. provideRepository returns a new remote repository
 * each time.
 */
package com.zenritor.business.app

import com.zenritor.business.R
import com.zenritor.business.repository.ChannelApi
import com.zenritor.business.repository.ChannelRepository
import com.zenritor.business.repository.RemoteChannelRepository

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Injection {
    fun provideRepository(): ChannelRepository {
        return RemoteChannelRepository()
    }

    private fun provideRetrofit(): Retrofit {

        // MainApplication.onCreate must have run first, because the base URL is read through its
        // stored context.
        return Retrofit.Builder().baseUrl(MainApplication.getAppContext().getString(R.string.base_url))
            .addConverterFactory(GsonConverterFactory.create()).client(provideOkHttpClient())
            .build()
    }


    private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        // At level NONE the interceptor logs nothing.
        logging.level = HttpLoggingInterceptor.Level.NONE
        return logging
    }

    private fun provideOkHttpClient(): OkHttpClient {
        val okhttpBuilder = OkHttpClient.Builder()
        okhttpBuilder.addInterceptor(provideLoggingInterceptor())
        return okhttpBuilder.build()
    }


    fun provideChannelApi(): ChannelApi {
        return provideRetrofit().create(ChannelApi::class.java)
    }
}
