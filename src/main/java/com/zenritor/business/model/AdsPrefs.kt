/*
 * Stores the ad configuration as a JSON string in default shared preferences. Reads it back as an
 * AppConfig, or uses defaults when nothing usable is stored.
 */
package com.zenritor.business.model

import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.zenritor.business.app.MainApplication
import com.google.gson.Gson

object AdsPrefs {

    private fun sharedPrefs(): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(
            MainApplication.getAppContext()
        )
    }

    fun shouldShowInterstitialAd(): Boolean {
        return false
    }


    /**
     * The stored config is read and parsed on every call, so this returns 5 until a config has
     * been saved.
     */
    fun getAdFrequency(): Int {
        return getConfigData().frequency
    }


    private const val KEY_CONFIG_DATA = "KEY_CONFIG_DATA"
    private const val KEY_CONFIG_DATA_COMMON = "KEY_COMMON_CONFIG"
    private const val KEY_INTERSTITIAL_COUNT = "KEY_INTERSTITIAL_COUNT"


    fun saveConfigData(configString: String) {
        sharedPrefs().edit().putString(KEY_CONFIG_DATA, configString).apply()
    }

    fun getConfigData(): AppConfig {
        val configString = sharedPrefs().getString(KEY_CONFIG_DATA, "")
        // An empty, missing or literal null string yields a default AppConfig. Any other string is
        // parsed by Gson, which throws on malformed JSON.
        return if (configString != "" && configString != null && configString != "null")
            Gson().fromJson(configString, AppConfig::class.java) else AppConfig()
    }

}
