// Stand-in for a device: Robolectric hosts the app here. This is the host's part of starting it:
// open the launcher activity that the manifest names, follow the activities it starts, and read
// what a screen shows.
package com.zenritor.business.host

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done holds, for at most ten seconds; says whether it came to hold. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(50)
    }
    return false
}

/** Creates, starts and resumes the activity that an intent names, as the system would. */
@Suppress("UNCHECKED_CAST")
fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** Starts the app from its launcher activity and returns the first screen that it reaches. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val launcher = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    idleUntil { launcher.isFinishing }
    return shadowOf(launcher).nextStartedActivity?.let { open(it) } ?: launcher
}

/** The texts that a screen shows, once no progress bar shows on it. */
fun shownTexts(activity: Activity): List<String> {
    val root = activity.window.decorView
    idleUntil { views(root).none { it is ProgressBar } }
    return views(root).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }
}

private fun views(view: View): List<View> = if (!view.isShown) emptyList()
else listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
