package com.zenritor.business

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenritor.business.host.backend
import com.zenritor.business.host.idleUntil
import com.zenritor.business.host.open

import org.robolectric.Shadows.shadowOf

import java.time.Duration

/** Runs body with the replacement backend up. */
fun <T> withBackend(body: () -> T): T {
    val server = backend().start()
    try {
        return body()
    } finally {
        server.stop()
    }
}

/** Opens the screen that this one started last. */
fun Activity.startedScreen(): Activity = open(shadowOf(this).nextStartedActivity)

/** The list's row at position, once it is laid out. */
private fun RecyclerView.row(position: Int): View {
    idleUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** The text that a view of the list's row shows. */
fun RecyclerView.rowText(position: Int, id: Int): String = row(position).findViewById<TextView>(id).text.toString()

fun RecyclerView.tapRow(position: Int) {
    row(position).performClick()
}

/** Lets a second pass on screen, drawing its window each frame as a display would, so that slides run. */
fun showFrames(activity: Activity) {
    val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
    repeat(60) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        activity.window.decorView.draw(canvas)
    }
}
