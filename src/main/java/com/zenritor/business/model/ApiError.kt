/*
 * Names which kind of remote request failed, one constant each.
 */
package com.zenritor.business.model

enum class ApiError {
    CONFIGURATION,
    CHANNELLIST,
    SCHEDULE,
    YOUTUBEVIDEOS,
    VIDEOCATEGORIES
}
