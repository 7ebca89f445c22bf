// Stand-in for the app's video server, which cannot be had here: answers the presenter's request
// (?page=&group=&member=) on localhost from stubs/videos.json, 10 videos to a page.
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object StubServer {
    fun start(port: Int): HttpServer {
        val groups = JsonParser.parseString(File("stubs/videos.json").readText()).asJsonObject
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
            val videos = groups.getAsJsonObject(query["group"])?.getAsJsonArray(query["member"]) ?: JsonArray()
            val page = JsonArray()
            videos.drop(query["page"]!!.toInt() * 10).take(10).forEach(page::add)
            val body = JsonObject().apply {
                addProperty("status_Model", if (page.isEmpty) 404 else 200)
                add("video_Model", page)
            }.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        return server
    }
}
