/*
 * Checks three text helpers: what counts as empty, word capitalization and the minute-precise date
 * string.
 */
package com.zenritor.business

import com.zenritor.business.app.DateUtils
import com.zenritor.business.app.capitalizeWords
import com.zenritor.business.app.isNullOrBlankOrNullString

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

import java.util.GregorianCalendar

class TextHelpersTest {

    @Test
    fun blankOrTheWordNullCountsAsEmpty() {
        assertTrue("null".isNullOrBlankOrNullString())
        assertTrue("  ".isNullOrBlankOrNullString())
        // Only the whole word null counts, and text merely starting with it does not.
        assertFalse("Null channel".isNullOrBlankOrNullString())
    }

    @Test
    fun capitalizeWordsCapitalizesEachWordAndLowersTheRest() {
        assertEquals("Kerala Vision News", "kERALA vision NEWS".capitalizeWords())
    }

    @Test
    fun simpleStringIsMinutePrecise() {
        // Seconds are dropped, and the zero-based month 11 appears as 12.
        assertEquals("202612312359", DateUtils.toSimpleString(GregorianCalendar(2026, 11, 31, 23, 59, 59).time))
    }
}
