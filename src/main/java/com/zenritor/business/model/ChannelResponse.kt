/*
 * Holds the list of channels that a channel-list answer carries.
 */
package com.zenritor.business.model

data class ChannelResponse(val channel: List<Channel>)
