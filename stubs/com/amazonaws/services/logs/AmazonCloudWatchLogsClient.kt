/*
 * Stand-in for aws-android-sdk-logs' AmazonCloudWatchLogsClient (not served, see README
 * "Stand-ins"): each log stream is a file of JSON lines in the cloud folder,
 * logs/<group>/<stream>.log, and its sequence token is its count of events.
 */
package com.amazonaws.services.logs

import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.services.logs.model.DescribeLogStreamsRequest
import com.amazonaws.services.logs.model.DescribeLogStreamsResult
import com.amazonaws.services.logs.model.LogStream
import com.amazonaws.services.logs.model.PutLogEventsRequest
import com.amazonaws.services.logs.model.PutLogEventsResult
import com.google.gson.JsonObject
import localcloud.LocalCloud

class AmazonCloudWatchLogsClient(val credentialsProvider: AWSCredentialsProvider) {
    var region: Region? = null

    private fun path(group: String, stream: String) = "logs/${group.trim('/')}/$stream.log"

    private fun token(path: String) = LocalCloud.file(path).let { if (it.exists()) it.readLines().size else 0 }.toString()

    fun describeLogStreams(request: DescribeLogStreamsRequest): DescribeLogStreamsResult {
        // Always one stream named by the prefix, even if never written; the real call lists
        // matching streams.
        val stream = request.logStreamNamePrefix!!
        return DescribeLogStreamsResult(listOf(LogStream(stream, token(path(request.logGroupName, stream)))))
    }

    fun putLogEvents(request: PutLogEventsRequest): PutLogEventsResult {
        val path = path(request.logGroupName, request.logStreamName)
        request.logEvents.forEach { event ->
            LocalCloud.appendLine(path, JsonObject().apply {
                addProperty("timestamp", event.timestamp)
                addProperty("message", event.message)
            })
        }
        return PutLogEventsResult(token(path))
    }
}
