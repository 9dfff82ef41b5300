package com.dalmedex.chefs.datasource.remote.model

import androidx.annotation.Keep
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable
import java.util.Date

/** A message a user sent from the settings' feedback screen. */
@Keep
@DynamoDBTable(tableName = "Feedback")
data class FeedbackEntity(
    @DynamoDBHashKey(attributeName = "UserId")
    var userId: String = "",
    @DynamoDBRangeKey(attributeName = "CreatedAt")
    var createdAt: Date = Date(),
    @DynamoDBAttribute(attributeName = "UserEmail")
    var userEmail: String? = null,
    @DynamoDBAttribute(attributeName = "Feedback")
    var feedback: String = ""
)
