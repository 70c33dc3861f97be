// The start: runs the app in Robolectric, its host here, with the replacement backend from
// stubs/server up, from the launcher activity to the first screen that stays, and prints what that
// screen shows.
package com.zenritor.business.host

import com.zenritor.business.R
import com.zenritor.business.server.ReplacementServer

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

import java.net.URI
import kotlin.system.exitProcess

fun main() {
    val result = JUnitCore().run(Start::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

/** The replacement backend, on this machine's port that R.string.base_url names. */
fun backend() = ReplacementServer(URI(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port)

@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val server = backend().start()
        try {
            val screen = launchApp()
            println("\nScreen: ${screen.javaClass.simpleName}, title: ${screen.title}")
            shownTexts(screen).forEach { println("  $it") }
            ShadowToast.getTextOfLatestToast()?.let { println("Toast: $it") }
        } finally {
            server.stop()
        }
    }
}
