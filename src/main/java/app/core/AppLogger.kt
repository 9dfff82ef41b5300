/*
 * Writes error and info messages to Android's Log under a LogTag name, and names the streams
 * handed to LogMessageUseCase. With debugEnabled fixed at false, both logging calls return before
 * writing anything.
 */
package app.core

import android.util.Log

object AppLogger {

    val instance get() = this

    enum class LogTag {
        BRANCH_IO, AMPLIFY, LOCAL_DB, REPOSITORY, UI, ACRA_LOG, HMS, OTHER
    }

    private val debugEnabled = false

    fun logError(tag: LogTag, string: String, error: Exception) {
        if (!debugEnabled) return
        Log.e(tag.name, "$string: $error")
    }

    fun logInfo(tag: LogTag, string: String) {
        if (!debugEnabled) return
        Log.i(tag.name, string)
    }

    enum class LogStream(val streamName: String) {
        CRASHES("app_crashes"),
        IN_APP_EXCEPTIONS("in_app_exceptions"),
        REPORTED_RECIPES("reported_recipes"),
        RECIPE_FROM_LINK_WEBSITE_ERROR("recipe_from_link_website_error"),
        NOT_SUPPORTED_WEBSITES("not_supported_recipe_websites")
    }
}
