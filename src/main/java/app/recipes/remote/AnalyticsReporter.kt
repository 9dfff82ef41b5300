/*
 * Sends user telemetry to AWS in three ways: feedback records saved through the DynamoDB mapper,
 * log events appended to a CloudWatch Logs stream, and Amplify analytics events. Each of the three
 * reads the user id through getUserId, which passes a fixed fallback to the injected lookup. Only
 * sendFeedback reports its outcome as a Result. sendLog and recordAnalyticsEvent log any exception
 * and return nothing. Only feedback checks connectivity first and retries through the injected
 * unauthorized-access callback.
 */
package app.recipes.remote

import app.core.AppLogger
import app.core.Result
import app.auth.model.UserAttributes
import app.exceptions.NoInternetConnectionException
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBMapper
import com.amazonaws.services.logs.AmazonCloudWatchLogsClient
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest
import com.amazonaws.services.logs.model.InputLogEvent
import com.amazonaws.services.logs.model.PutLogEventsRequest
import com.amplifyframework.analytics.AnalyticsEvent
import com.amplifyframework.core.Amplify
import com.dalmedex.chefs.datasource.remote.model.FeedbackEntity

class AnalyticsReporter(
    private val isInternetAvailable: () -> Boolean,
    private val retryIfUnauthorizedAccess: (Exception, Boolean) -> Boolean,
    private val getCurrentUserId: (String) -> String,
    private val dynamoDbMapper: DynamoDBMapper,
    private val logsClient: AmazonCloudWatchLogsClient
) {
    /**
     * Returns a Failure holding NoInternetConnectionException, without calling DynamoDB, when
     * offline. Otherwise it saves one FeedbackEntity and returns Success. A null userAttributes
     * stores a null email.
     */
    fun sendFeedback(userAttributes: UserAttributes?, message: String): Result<Unit> {
        return try {
            if (!isInternetAvailable()) {
                return Result.Failure(NoInternetConnectionException())
            }
            val userId = getUserId()
            // The second constructor argument is left to its default value
            val record = FeedbackEntity(
                userId = userId,
                userEmail = userAttributes?.email,
                feedback = message
            )
            dynamoDbMapper.save(record)
            Result.Success(Unit)
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "sendFeedback()", e)
            // When the callback returns true, the whole send repeats with the same arguments,
            // including the connectivity check. Otherwise the caught exception becomes the
            // Failure.
            if (!retryIfUnauthorizedAccess(e, false)) {
                Result.Failure(e)
            } else {
                sendFeedback(userAttributes, message)
            }
        }
    }

    /**
     * The stream is described first because PutLogEvents is sent with that stream's upload
     * sequence token. The describe call asks for at most one stream whose name starts with
     * logsStream, and the token of the first stream returned is used. Failures are only logged, so
     * callers cannot tell whether the event was written.
     */
    fun sendLog(message: String, logsStream: String, logsGroup: String, userAttributes: UserAttributes?) {
        try {
            val describeRequest = DescribeLogStreamsRequest(logsGroup)
            val streamResult = logsClient.describeLogStreams(
                describeRequest.withLimit(1).withLogStreamNamePrefix(logsStream)
            )
            val logEvents = listOf(
                InputLogEvent()
                    .withTimestamp(System.currentTimeMillis())
                    .withMessage(buildLogMessage(userAttributes, message))
            )
            val logsRequest = PutLogEventsRequest(logsGroup, logsStream, logEvents)
                .withSequenceToken(streamResult.logStreams[0].uploadSequenceToken)
            logsClient.putLogEvents(logsRequest)
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "sendLog()", e)
        }
    }

    /**
     * Wraps message in a JSON-shaped envelope holding the app version and user info. message is
     * inserted without quotes or escaping, so it must already be a JSON value. For example,
     * message {"a":1} gives an envelope ending in "LOG": {"a":1}}.
     */
    private fun buildLogMessage(userAttributes: UserAttributes?, message: String): String {
        val appVersion = "1.4.0"
        val userId = "\"USER_ID\":\"${getUserId()}\""
        val userName = "\"USERNAME\":\"${userAttributes?.username ?: "N\\A"}\""
        return "{\"APP_VERSION\":\"$appVersion\", \"USER_INFO\":{${userId}, ${userName}}, \"LOG\": ${message}}"
    }

    /**
     * Int, Double, Boolean and String values keep their type. Anything else is sent as its
     * toString, so a Long 5L or a Float 1.5f arrives as the strings "5" and "1.5".
     */
    fun recordAnalyticsEvent(eventName: String, vararg properties: Pair<String, Any>) {
        try {
            val eventBuilder = AnalyticsEvent.builder().name(eventName)

            properties.forEach {
                when (it.second) {
                    is Int -> eventBuilder.addProperty(it.first, it.second as Int)
                    is Double -> eventBuilder.addProperty(it.first, it.second as Double)
                    is Boolean -> eventBuilder.addProperty(it.first, it.second as Boolean)
                    is String -> eventBuilder.addProperty(it.first, it.second as String)
                    else -> eventBuilder.addProperty(it.first, it.second.toString())
                }
            }

            Amplify.Analytics.recordEvent(eventBuilder.build())
        } catch (e: Exception) {
            AppLogger.instance.logError(AppLogger.LogTag.AMPLIFY, "recordAnalyticsEvent()", e)
        }
    }

    /**
     * Each user id written by this class comes from here, with the fixed string passed to the
     * injected lookup.
     */
    private fun getUserId(): String = getCurrentUserId("NOT_AUTHORIZED_USER")
}
