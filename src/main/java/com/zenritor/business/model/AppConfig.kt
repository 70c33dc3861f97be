/*
 * Ad and video settings, with the defaults used when no config is saved.
 */
package com.zenritor.business.model

data class AppConfig(
    val frequency: Int = 5,
    val enableYoutubeAd: Boolean = false,
    val showVideo: Boolean = false
)
