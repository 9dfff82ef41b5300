/*
 * Stand-in for the DynamoDB mapper annotations of aws-android-sdk-ddb-mapper (left out of the
 * build, see README "Stand-ins"): only those the app's entities use, read by the local mapper.
 */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper

import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.annotation.AnnotationTarget.FIELD
import kotlin.annotation.AnnotationTarget.FUNCTION
import kotlin.annotation.AnnotationTarget.PROPERTY_GETTER

@Target(CLASS)
annotation class DynamoDBTable(val tableName: String)

@Target(CLASS)
annotation class DynamoDBDocument

@Target(FIELD, FUNCTION, PROPERTY_GETTER)
annotation class DynamoDBHashKey(val attributeName: String = "")

@Target(FIELD, FUNCTION, PROPERTY_GETTER)
annotation class DynamoDBRangeKey(val attributeName: String = "")

@Target(FIELD, FUNCTION, PROPERTY_GETTER)
annotation class DynamoDBAttribute(val attributeName: String = "")

@Target(FIELD, FUNCTION, PROPERTY_GETTER)
annotation class DynamoDBIndexHashKey(val attributeName: String = "", val globalSecondaryIndexName: String = "")

@Target(FIELD, FUNCTION, PROPERTY_GETTER)
annotation class DynamoDBNativeBoolean
