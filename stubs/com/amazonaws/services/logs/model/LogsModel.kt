/*
 * Stand-in for the CloudWatch Logs model classes of aws-android-sdk-logs (not served, see README
 * "Stand-ins"): the members the app uses.
 */
package com.amazonaws.services.logs.model

class DescribeLogStreamsRequest(val logGroupName: String) {
    var limit: Int? = null
    var logStreamNamePrefix: String? = null

    fun withLimit(limit: Int) = apply { this.limit = limit }
    fun withLogStreamNamePrefix(prefix: String) = apply { logStreamNamePrefix = prefix }
}

class LogStream(val logStreamName: String, val uploadSequenceToken: String?)

class DescribeLogStreamsResult(val logStreams: List<LogStream>)

class InputLogEvent {
    var timestamp: Long? = null
    var message: String? = null

    fun withTimestamp(timestamp: Long) = apply { this.timestamp = timestamp }
    fun withMessage(message: String) = apply { this.message = message }
}

class PutLogEventsRequest(val logGroupName: String, val logStreamName: String, val logEvents: List<InputLogEvent>) {
    var sequenceToken: String? = null

    fun withSequenceToken(token: String?) = apply { sequenceToken = token }
}

class PutLogEventsResult(val nextSequenceToken: String)
