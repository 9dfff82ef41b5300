/*
 * Stand-in for the app's web-recipe Lambda functions and for the web they read (see README
 * "Stand-ins"): a page is read only from this machine (a file: URL or an http address on
 * loopback), its recipe taken from its schema.org Recipe JSON-LD; the web search looks through
 * the HTML pages of the web folder, which it serves over http on a loopback port.
 */
package localcloud

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Duration
import kotlin.concurrent.thread

object RecipePages {
    private val options = setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
    private val jsonLd = Regex("<script[^>]*application/ld\\+json[^>]*>(.*?)</script>", options)
    private val titleTag = Regex("<title[^>]*>(.*?)</title>", options)
    private var server: ServerSocket? = null

    /** The web folder over http on a loopback port, served from first use on. */
    @Synchronized
    private fun baseUrl(): String {
        val socket = server ?: ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { socket ->
            server = socket
            thread(isDaemon = true, name = "local-web") {
                while (true) socket.accept().use { client -> runCatching {
                    val request = client.getInputStream().bufferedReader()
                    val path = request.readLine().orEmpty().split(" ").getOrElse(1) { "/" }
                    while (!request.readLine().isNullOrEmpty()) continue
                    val file = File(LocalCloud.webDir(), URLDecoder.decode(path.removePrefix("/"), "UTF-8"))
                    val body = if (file.isFile) file.readBytes() else ByteArray(0)
                    val status = if (file.isFile) "200 OK" else "404 Not Found"
                    client.getOutputStream().apply {
                        write("HTTP/1.1 $status\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: ${body.size}\r\nConnection: close\r\n\r\n".toByteArray())
                        write(body)
                        flush()
                    }
                } }
            }
        }
        return "http://${socket.inetAddress.hostAddress}:${socket.localPort}/"
    }

    /** The page's text, from this machine only: a file: URL or an http address on loopback. */
    private fun read(url: URL): String? = when {
        url.protocol == "file" -> File(url.toURI()).readText()
        url.protocol.startsWith("http") && InetAddress.getByName(url.host).isLoopbackAddress -> url.readText()
        else -> null
    }

    private fun types(element: JsonElement?): List<String> = when {
        element == null -> emptyList()
        element.isJsonArray -> element.asJsonArray.map { it.asString }
        else -> listOf(element.asString)
    }

    private fun recipeIn(element: JsonElement): JsonObject? = when {
        element.isJsonArray -> element.asJsonArray.firstNotNullOfOrNull { recipeIn(it) }
        element.isJsonObject -> element.asJsonObject.let { o ->
            if ("Recipe" in types(o["@type"])) o else o["@graph"]?.let { recipeIn(it) }
        }
        else -> null
    }

    /** The first schema.org Recipe in the page's JSON-LD scripts. */
    private fun findRecipe(html: String): JsonObject? = jsonLd.findAll(html)
        .firstNotNullOfOrNull { runCatching { recipeIn(JsonParser.parseString(it.groupValues[1])) }.getOrNull() }

    private fun text(element: JsonElement?): String = when {
        element == null || element.isJsonNull -> ""
        element.isJsonArray -> element.asJsonArray.firstOrNull()?.let { text(it) }.orEmpty()
        element.isJsonObject -> element.asJsonObject.let { text(it["text"] ?: it["name"] ?: it["url"]) }
        else -> element.asString.trim()
    }

    private fun line(text: String, isHeader: Boolean) = JsonObject().apply {
        addProperty("text", text)
        addProperty("isHeader", isHeader)
    }

    /** recipeInstructions: text, HowToStep objects, or HowToSection objects that become headers. */
    private fun steps(element: JsonElement?, out: JsonArray) {
        when {
            element == null || element.isJsonNull -> {}
            element.isJsonArray -> element.asJsonArray.forEach { steps(it, out) }
            element.isJsonPrimitive -> element.asString.lines().filter { it.isNotBlank() }.forEach { out.add(line(it.trim(), false)) }
            element.asJsonObject.has("itemListElement") -> element.asJsonObject.let {
                out.add(line(text(it["name"]), true))
                steps(it["itemListElement"], out)
            }
            else -> out.add(line(text(element), false))
        }
    }

    /** The recipe as a Recipes item. */
    private fun toItem(recipe: JsonObject, url: URL) = JsonObject().apply {
        addProperty("RecipeName", text(recipe["name"]))
        addProperty("Description", text(recipe["description"]))
        addProperty("Source", url.toString())
        addProperty("Language", text(recipe["inLanguage"]).take(2))
        addProperty("TimeTotal", runCatching { Duration.parse(text(recipe["totalTime"] ?: recipe["cookTime"])).toMinutes().toInt() }.getOrDefault(0))
        addProperty("Portions", Regex("\\d+").find(text(recipe["recipeYield"]))?.value?.toInt() ?: 0)
        add("Ingredients", JsonArray().apply {
            recipe["recipeIngredient"]?.asJsonArray?.forEach { add(line(text(it), false)) }
        })
        add("Instructions", JsonArray().also { steps(recipe["recipeInstructions"], it) })
    }

    /** errorCode 0 with the recipe, 1 for a page with no recipe, 2 for a page that can't be read. */
    fun recipeFromLink(input: JsonObject): JsonObject {
        val answer = JsonObject()
        val url = runCatching { URL(input["url"].asJsonObject["url"].asString) }.getOrNull()
        val page = url?.let { runCatching { read(it) }.getOrNull() }
        val recipe = page?.let { findRecipe(it) }
        answer.addProperty("errorCode", if (page == null) 2 else if (recipe == null) 1 else 0)
        if (recipe != null) {
            answer.add("recipe", toItem(recipe, url))
            text(recipe["image"]).takeIf { it.isNotEmpty() }?.let { answer.addProperty("imageUrl", URL(url, it).toString()) }
        }
        return answer
    }

    /** Pages of the web folder whose title holds every word of the query, in pages of loadSize. */
    fun searchWebRecipes(input: JsonObject): JsonObject {
        val words = input["searchQuery"].asJsonObject["text"]?.asString.orEmpty().lowercase()
            .split(Regex("\\W+")).filter { it.isNotEmpty() }
        val pages = LocalCloud.webDir().listFiles { f -> f.extension.startsWith("htm") }.orEmpty().sortedBy { it.name }
            .mapNotNull { file ->
                val html = file.readText()
                titleTag.find(html)?.groupValues?.get(1)?.trim()?.let { Triple(file, it, html) }
            }.filter { (_, title, _) -> words.all { title.lowercase().contains(it) } }
        val from = input["pageKey"]?.asJsonObject?.get("second")?.asString?.toInt() ?: 0
        val size = input["loadSize"].asInt
        return JsonObject().apply {
            add("recipes", JsonArray().apply {
                pages.drop(from).take(size).forEach { (file, title, html) ->
                    add(JsonObject().apply {
                        addProperty("title", title)
                        addProperty("url", baseUrl() + URLEncoder.encode(file.name, "UTF-8").replace("+", "%20"))
                        addProperty("isSupported", findRecipe(html) != null)
                    })
                }
            })
            if (from + size < pages.size) add("nextPageKey", JsonObject().apply {
                addProperty("first", "offset")
                addProperty("second", (from + size).toString())
            })
        }
    }
}
