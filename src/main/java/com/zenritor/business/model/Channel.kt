/*
 * Channel record parsed from JSON. SerializedName maps wire keys such as display-name and -id onto
 * Kotlin properties, alongside the channel's programmes.
 */
package com.zenritor.business.model

import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("display-name")
    val displayName: String,
    @SerializedName("-id")
    val id: String,
    @SerializedName("channelid")
    val channelId: String,
    @SerializedName("channelgenre")
    val channelGenre: String,
    @SerializedName("isfav")
    val isFav: Boolean,
    val programme: List<Programme>
)
