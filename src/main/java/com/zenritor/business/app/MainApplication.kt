/*
 * Keeps a static reference to the application so code without a Context can reach the application
 * context. Also starts the Audience Network ads SDK at launch.
 */
package com.zenritor.business.app

import android.content.Context

import androidx.multidex.MultiDexApplication

import com.facebook.ads.AudienceNetworkAds

class MainApplication : MultiDexApplication() {

    companion object {
        private lateinit var instance: MainApplication


        fun getAppContext(): Context {
            return instance.applicationContext
        }

        var youtubeAPIKey = "YOUR_YOUTUBE_API_KEY"
            private set
    }

    override fun onCreate() {
        // This is assigned before super.onCreate so getAppContext already works then; calling
        // getAppContext before this line throws, because the field is lateinit.
        instance = this
        super.onCreate()
        AudienceNetworkAds.initialize(this)
    }
}
