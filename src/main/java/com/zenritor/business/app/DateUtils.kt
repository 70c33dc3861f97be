/*
 * Formats a date as a minute-precision yyyyMMddHHmm string in the default time zone.
 */
package com.zenritor.business.app

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {
    fun toSimpleString(date: Date): String {
        val formatter = SimpleDateFormat("yyyyMMddHHmm")
        return formatter.format(date)
    }
}
