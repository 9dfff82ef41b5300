/*
 * Stand-in for aws-android-sdk-ddb's AmazonDynamoDBClient (left out of the build, see README
 * "Stand-ins"): the local mapper keeps the tables in the cloud folder, so the client only holds
 * what the app gives it.
 */
package com.amazonaws.services.dynamodbv2

import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Region

class AmazonDynamoDBClient(val credentialsProvider: AWSCredentialsProvider) {
    var region: Region? = null
}
