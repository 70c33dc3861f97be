package com.zenritor.business.model

import java.io.Serializable

/**
 * One programme of a channel's schedule. Serializable, since it travels to the detail screen as an
 * intent extra.
 */
data class Programme(
    val title: String,
    val desc: String,
    val timestring: String,
    val languagename: String,
    val genre: String,
    val subgenre: String,
    val credits: Credits
) : Serializable

data class Credits(val actor: List<String>, val director: List<String>) : Serializable
