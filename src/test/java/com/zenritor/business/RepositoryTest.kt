/*
 * Calls each ChannelRepository method against the replacement backend and checks the Either it
 * delivers. It then checks the failures: every call with the server down, and a payload that does
 * not decrypt. Each call returns LiveData that is filled later, so the helper waits for the first
 * value.
 */
package com.zenritor.business

import androidx.lifecycle.LiveData

import com.sun.net.httpserver.HttpServer
import com.zenritor.business.app.DateUtils
import com.zenritor.business.app.Injection
import com.zenritor.business.host.idleUntil
import com.zenritor.business.model.ApiError
import com.zenritor.business.model.AppConfig
import com.zenritor.business.model.Either
import com.zenritor.business.model.Status
import com.zenritor.business.model.VideoCategory
import com.zenritor.business.repository.ChannelRepository

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private fun <T> answer(call: (ChannelRepository) -> LiveData<Either<T>>): Either<T> {
        val answer = call(Injection.provideRepository())
        idleUntil { answer.value != null }
        // The result of idleUntil is not checked, so a call that never answers fails here on the
        // null value.
        return answer.value!!
    }

    @Test
    fun configuration() = withBackend {
        val config = answer { it.getConfiguration() }
        // The config answer nests the app's values under configData.malayalam.
        assertEquals(AppConfig(frequency = 3, enableYoutubeAd = true, showVideo = true), config.data!!.configData.malayalam)
    }

    @Test
    fun channelsOfTheAppsCategory() = withBackend {
        val channels = answer { it.getChannels() }.data!!
        assertEquals(listOf("Kerala Vision News", "Cinema Plus", "Melody Channel", "Metro News 24"), channels.map { it.displayName })
        // For the first channel, these are its channel id, its genre and its id, in that order.
        assertEquals(listOf("101", "News", "kvn.in"), channels[0].let { listOf(it.channelId, it.channelGenre, it.id) })
    }

    @Test
    fun scheduleOfAChannelForARange() = withBackend {
        val day = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 1, 0, 0) }
        // These are the start and end of a two-day range, each passed in the minute-precise form
        // of toSimpleString.
        val from = DateUtils.toSimpleString(day.time)
        day.add(Calendar.DATE, 2)
        val programmes = answer { it.getChannelSchedule("Cinema Plus", from, DateUtils.toSimpleString(day.time)) }.data!!
        assertEquals(listOf("River Song", "Midnight Chase", "River Song", "Midnight Chase"), programmes.map { it.title })
        assertEquals(listOf("Meera Nair", "Joseph Thomas"), programmes[0].credits.actor)
        // An unknown channel is not an error: the answer is SUCCESS with null data.
        assertEquals(Either.success<Any>(null), answer { it.getChannelSchedule("No Such Channel", from, from) })
    }

    @Test
    fun videosForASearchKey() = withBackend {
        val videos = answer { it.getYoutubeVideosForKey("Malayalam funny videos") }.data!!
        assertEquals(listOf("vid-comedy"), videos.map { it.videoID })
    }

    @Test
    fun videoCategories() = withBackend {
        val categories = answer { it.getVideoCategories() }.data!!
        assertEquals(VideoCategory("Full Movies", "Malayalam full movie"), categories[0])
    }

    @Test
    fun serverDownGivesEachCallsError() {
        // With no server, each call reports ERROR with its own ApiError kind and null data.
        assertEquals(Either.error<Any>(ApiError.CONFIGURATION, null), answer { it.getConfiguration() })
        assertEquals(Either.error<Any>(ApiError.CHANNELLIST, null), answer { it.getChannels() })
        assertEquals(Either.error<Any>(ApiError.SCHEDULE, null), answer { it.getChannelSchedule("Cinema Plus", "", "") })
        assertEquals(Either.error<Any>(ApiError.YOUTUBEVIDEOS, null), answer { it.getYoutubeVideosForKey("song") })
        assertEquals(Either.error<Any>(ApiError.VIDEOCATEGORIES, null), answer { it.getVideoCategories() })
    }

    @Test
    fun payloadThatDoesNotDecryptGivesSuccessHoldingNull() {
        val port = URI(RuntimeEnvironment.getApplication().getString(R.string.base_url)).port
        // Listens on the port of base_url, so the app's requests reach this server instead.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            val body = """{"data":"bm90IGVuY3J5cHRlZCBhdCBhbGwh"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // decryptData catches the failure and hands on null, so the call still reports
            // SUCCESS, with no error.
            assertEquals(Either(Status.SUCCESS, null, null), answer { it.getChannels() })
        } finally {
            // Stopping in finally frees the port for the tests that follow.
            server.stop(0)
        }
    }
}
