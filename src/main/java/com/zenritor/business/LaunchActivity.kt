/*
 * Splash screen that fetches the remote app configuration, saves one section of it, and then moves
 * on to ChannelListScheduleActivity. onCreate starts the configuration request and, separately,
 * subscribes the device to the default push topic. The observer moves on whenever a result
 * arrives, whether or not it holds data, so a failed fetch still opens the app with whatever
 * AdsPrefs already has stored.
 */
package com.zenritor.business

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.zenritor.business.app.Injection
import com.zenritor.business.model.AdsPrefs
import com.zenritor.business.model.AppConfigResponse
import com.zenritor.business.model.Either
import com.zenritor.business.repository.ChannelRepository
import com.zenritor.business.ui.schedule.ChannelListScheduleActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson

import org.jetbrains.anko.startActivity

class LaunchActivity : AppCompatActivity() {

    private val TAG = "CloudMessagingTEST"

    private var repository: ChannelRepository = Injection.provideRepository()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        getConfigurationAndRedirect()
        subscribeToTopic()
    }

    fun getConfigurationAndRedirect() {
        repository.getConfiguration().observe(this, object : Observer<Either<AppConfigResponse>> {
            override fun onChanged(t: Either<AppConfigResponse>?) {
                if (t?.data != null) {
                    try {
                        // Only the malayalam section is turned into JSON and saved; any exception
                        // while reading or saving it is swallowed so navigation still happens.
                        val selectedItem = t.data.configData.malayalam
                        val selectedItemString = Gson().toJson(selectedItem)
                        AdsPrefs.saveConfigData(selectedItemString)
                    } catch (e: Exception) {

                    }
                }
                startActivity<ChannelListScheduleActivity>()
                // Finishing removes the splash from the back stack, so pressing back on the
                // channel list does not return here.
                finish()
            }
        } )
    }

    fun subscribeToTopic() {
        val topic = getString(R.string.notification_topic_default)

        // The subscription result is only logged; failure does not block or change navigation.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                var msg = getString(R.string.msg_subscribed, topic)
                if (!task.isSuccessful) {
                    msg = getString(R.string.msg_subscribe_failed, topic)
                }
                Log.d(TAG, msg)
            }
    }

}
