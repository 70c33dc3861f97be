// Stand-in for the app's backend server, which is not here: serves the five paths of ChannelApi on
// this machine, computing each answer from the request and data.json beside this file, with each
// payload encrypted the way DataResponse.decryptData reads it.
package com.zenritor.business.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.zenritor.business.model.DataResponse

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class ReplacementServer(port: Int, dataFile: File = File("stubs/server/data.json")) {

    private val data = JsonParser().parse(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange -> answer(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val payload = try {
            when (exchange.requestURI.path) {
                "/config" -> data["config"]
                "/channellist" -> JsonObject().apply { add("channel", channelList(query["genre"])) }
                "/channellist/detail" -> schedule(query["channelname"], query.getValue("startdate"), query.getValue("enddate"))
                "/youtube" -> videos(query["searchKey"] ?: "")
                "/pubg/videoCategories" -> data["videoCategories"]
                else -> null
            }
        } catch (e: Exception) {
            null
        }
        val body = if (payload == null) ByteArray(0)
        else JsonObject().apply { addProperty("data", encrypt(payload.toString())) }.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(if (payload == null) 404 else 200, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun channels(): List<JsonObject> =
        data["channels"].asJsonObject.entrySet().flatMap { it.value.asJsonArray }.map { it.asJsonObject }

    /** The channels of a category, each with an empty programme list. */
    private fun channelList(category: String?): JsonArray {
        val list = JsonArray()
        data["channels"].asJsonObject[category ?: ""]?.asJsonArray?.forEach { channel ->
            list.add(channel.deepCopy().asJsonObject.apply { add("programme", JsonArray()) })
        }
        return list
    }

    /**
     * The named channel with its programmes that start in [start, end), given as yyyyMMddHHmm;
     * each programme's time of day is laid on every day of the range.
     */
    private fun schedule(channelName: String?, start: String, end: String): JsonElement {
        val format = SimpleDateFormat("yyyyMMddHHmm")
        val startFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US)
        val stopFormat = SimpleDateFormat("hh:mm a", Locale.US)
        val from = format.parse(start)
        val to = format.parse(end)
        val found = JsonArray()
        channels().firstOrNull { it["display-name"].asString == channelName }?.let { channel ->
            val programmes = JsonArray()
            val day = Calendar.getInstance().apply {
                time = from
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
            }
            while (day.time.before(to)) {
                channel["programme"].asJsonArray.map { it.asJsonObject }.forEach { programme ->
                    val begins = at(day, programme["start"].asString)
                    var ends = at(day, programme["stop"].asString)
                    if (!ends.after(begins)) ends.add(Calendar.DATE, 1)
                    if (!begins.time.before(from) && begins.time.before(to)) {
                        programmes.add(programme.deepCopy().apply {
                            addProperty("timestring", startFormat.format(begins.time) + " - " + stopFormat.format(ends.time))
                        })
                    }
                }
                day.add(Calendar.DATE, 1)
            }
            found.add(channel.deepCopy().apply { add("programme", programmes) })
        }
        return JsonObject().apply { add("Schedule", JsonObject().apply { add("channel", found) }) }
    }

    private fun at(day: Calendar, timeOfDay: String) = (day.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, timeOfDay.substringBefore(":").toInt())
        set(Calendar.MINUTE, timeOfDay.substringAfter(":").toInt())
    }

    /** The videos whose title or description holds every word of the key, in any case. */
    private fun videos(searchKey: String): JsonArray {
        val words = searchKey.lowercase().split(" ").filter { it.isNotEmpty() }
        val found = JsonArray()
        data["videos"].asJsonArray.map { it.asJsonObject }.filter { video ->
            val text = (video["title"].asString + " " + video["shortDescription"].asString).lowercase()
            words.all { text.contains(it) }
        }.forEach { found.add(it) }
        return found
    }

    private fun encrypt(json: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(DataResponse.TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(DataResponse.KEY.toByteArray(), "AES"), IvParameterSpec(iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(json.toByteArray()))
    }
}
