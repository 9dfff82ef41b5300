/*
 * Stand-in for the AWS account's state behind the app (Cognito users, DynamoDB items, S3 files,
 * CloudWatch logs, analytics events): one local folder that the stand-ins in stubs/ read and
 * write on every call, so what one run stores the next finds.
 */
package localcloud

import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.google.gson.FieldNamingStrategy
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.JsonDeserializer
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object LocalCloud {
    /** Java system property naming the cloud folder. */
    const val DIR_PROPERTY = "chefs.cloud.dir"

    /** Java system property naming the folder of web pages that the web search finds. */
    const val WEB_PROPERTY = "chefs.web.dir"

    fun dir(): File =
        File(System.getProperty(DIR_PROPERTY) ?: File(System.getProperty("user.home"), ".chefs-cloud").path)

    fun webDir(): File = System.getProperty(WEB_PROPERTY)?.let { File(it) } ?: File(dir(), "web")

    fun file(path: String): File = File(dir(), path).also { it.parentFile?.mkdirs() }

    private fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** Item names as the DynamoDB annotations give them, on the field or on its getter. */
    private fun attributeName(field: Field): String {
        val getters = field.declaringClass.declaredMethods.filter {
            it.parameterCount == 0 && it.name.lowercase() in
                    listOf("get" + field.name.lowercase(), "is" + field.name.lowercase(), field.name.lowercase())
        }
        for (element in listOf(field) + getters) {
            element.getAnnotation(DynamoDBHashKey::class.java)?.let { return it.attributeName.ifEmpty { field.name } }
            element.getAnnotation(DynamoDBRangeKey::class.java)?.let { return it.attributeName.ifEmpty { field.name } }
            element.getAnnotation(DynamoDBAttribute::class.java)?.let { return it.attributeName.ifEmpty { field.name } }
            element.getAnnotation(DynamoDBIndexHashKey::class.java)?.let { return it.attributeName.ifEmpty { field.name } }
        }
        return field.name
    }

    /** JSON of items and of Lambda payloads: dates as ISO 8601 in UTC, fields named as stored. */
    val gson = GsonBuilder()
        .setFieldNamingStrategy(FieldNamingStrategy { attributeName(it) })
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { d, _, _ -> JsonPrimitive(isoFormat().format(d)) })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { j, _, _ -> isoFormat().parse(j.asString) })
        .create()

    @Synchronized
    fun readArray(path: String): JsonArray {
        val f = file(path)
        return if (f.exists()) JsonParser.parseString(f.readText()).asJsonArray else JsonArray()
    }

    @Synchronized
    fun <T> update(path: String, change: (JsonArray) -> T): T {
        val items = readArray(path)
        val result = change(items)
        file(path).writeText(gson.toJson(items))
        return result
    }

    @Synchronized
    fun appendLine(path: String, record: JsonElement) = file(path).appendText(gson.toJson(record) + "\n")

    /** The members of a served interface that no caller uses: they fail if ever reached. */
    inline fun <reified T> notCalled(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            throw UnsupportedOperationException("${m.name} is not part of the local stand-in")
        } as T
}
