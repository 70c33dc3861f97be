/*
 * Wraps a channel response read from the JSON key "Schedule".
 */
package com.zenritor.business.model

import com.google.gson.annotations.SerializedName

data class ScheduleResponse(@SerializedName("Schedule") val schedule: ChannelResponse)
