/*
 * Immutable record of one video's text, time, ids and URLs, all plain strings.
 */
package com.zenritor.business.model

data class YoutubeVideoModel(val title: String, val shortDescription: String, val time: String,
                             val videoID: String, val youtubeUrl: String, val thumbnailUrl: String,
                             val channelId:String)
