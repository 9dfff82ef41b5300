/*
 * Stand-in for the DynamoDB model classes of aws-android-sdk-ddb (left out of the build, see
 * README "Stand-ins"): the members the app and the local mapper use.
 */
package com.amazonaws.services.dynamodbv2.model

data class AttributeValue(var s: String? = null, var n: String? = null, var bool: Boolean? = null) {
    fun withS(s: String) = apply { this.s = s }
    fun withN(n: String) = apply { this.n = n }
    fun withBOOL(bool: Boolean) = apply { this.bool = bool }
}

/**
 * Only EQ; the real enum also has LT, GT, BEGINS_WITH and more.
 */
enum class ComparisonOperator { EQ }

class Condition {
    var attributeValueList: List<AttributeValue> = emptyList()
    var comparisonOperator: ComparisonOperator? = null

    fun withAttributeValueList(vararg values: AttributeValue) = apply { attributeValueList = values.toList() }
    fun withComparisonOperator(operator: ComparisonOperator) = apply { comparisonOperator = operator }
}

class DeleteRequest(val key: Map<String, AttributeValue>)

class WriteRequest(val deleteRequest: DeleteRequest?)
