/*
 * Small helpers for inflating views and tidying strings.
 */
package com.zenritor.business.app

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}


fun String.isNullOrBlankOrNullString(): Boolean {
    // Blank strings and the literal text null both count as empty.
    return isBlank() || this == "null"
}

/**
 * Lowercases and then capitalises each space-separated word, so HELLO wORLD becomes Hello World.
 */
fun String.capitalizeWords(): String =
    split(" ")
        .map { it.toLowerCase().capitalize() }
        .joinToString(" ")
