/*
 * Stand-in for aws-android-sdk-ddb-mapper's DynamoDBMapper and its query types (left out of the
 * build, see README "Stand-ins"). Each table is a JSON file in the cloud folder
 * (dynamodb/<table>.json); items are keyed and named by the entity's annotations.
 */
package com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper

import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient
import com.amazonaws.services.dynamodbv2.model.AttributeValue
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator
import com.amazonaws.services.dynamodbv2.model.Condition
import com.amazonaws.services.dynamodbv2.model.WriteRequest
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import localcloud.LocalCloud
import java.lang.reflect.Field

class DynamoDBQueryExpression<T> {
    var hashKeyValues: T? = null
    var queryFilter: Map<String, Condition>? = null
    var limit: Int? = null
    var isScanIndexForward = true
    var exclusiveStartKey: Map<String, AttributeValue>? = null
    var isConsistentRead = true

    fun withHashKeyValues(hashKeyValues: T) = apply { this.hashKeyValues = hashKeyValues }
    fun withQueryFilter(queryFilter: Map<String, Condition>) = apply { this.queryFilter = queryFilter }
    fun withLimit(limit: Int) = apply { this.limit = limit }
    fun withScanIndexForward(forward: Boolean) = apply { isScanIndexForward = forward }
    fun withExclusiveStartKey(key: Map<String, AttributeValue>) = apply { exclusiveStartKey = key }
    fun withConsistentRead(consistentRead: Boolean) = apply { isConsistentRead = consistentRead }
}

class PaginatedQueryList<T>(items: List<T>) : List<T> by items

class QueryResultPage<T>(val results: List<T>, val lastEvaluatedKey: Map<String, AttributeValue>?)

class DynamoDBMapper private constructor() {

    class FailedBatch(val unprocessedItems: Map<String, List<WriteRequest>>, val exception: Exception)

    /**
     * This builder ignores the client and credentials it is given, unlike the real one, which uses
     * them to reach DynamoDB.
     */
    class Builder {
        fun dynamoDBClient(client: AmazonDynamoDBClient) = this
        fun awsCredentialsProviderForS3(provider: AWSCredentialsProvider) = this
        fun build() = DynamoDBMapper()
    }

    /** Where a class's items live and which item names are its keys. */
    private class Table(cls: Class<*>) {
        val path = "dynamodb/" + cls.getAnnotation(DynamoDBTable::class.java)!!.tableName + ".json"
        private val fields = generateSequence<Class<*>>(cls) { it.superclass }.flatMap { it.declaredFields.asSequence() }
        val hashKey = keyName(DynamoDBHashKey::class.java)!!
        val rangeKey = keyName(DynamoDBRangeKey::class.java)

        private fun keyName(annotation: Class<out Annotation>): String? = fields.firstOrNull { f ->
            f.isAnnotationPresent(annotation) || f.declaringClass.declaredMethods.any {
                it.isAnnotationPresent(annotation) && it.name.lowercase().endsWith(f.name.lowercase())
            }
        }?.let { itemName(it) }

        private fun itemName(f: Field) = LocalCloud.gson.fieldNamingStrategy().translateName(f)

        fun sameKey(a: JsonObject, b: JsonObject) =
            a[hashKey] == b[hashKey] && (rangeKey == null || a[rangeKey] == b[rangeKey])

        fun range(item: JsonObject): String = rangeKey?.let { item[it]?.asString }.orEmpty()
    }

    private fun item(obj: Any) = LocalCloud.gson.toJsonTree(obj).asJsonObject

    private fun value(v: AttributeValue): JsonElement =
        v.s?.let { JsonPrimitive(it) } ?: v.n?.let { JsonPrimitive(it.toBigDecimal()) } ?: JsonPrimitive(v.bool!!)

    private fun attribute(e: JsonElement): AttributeValue =
        if (e.asJsonPrimitive.isString) AttributeValue().withS(e.asString) else AttributeValue().withN(e.asString)

    /**
     * Only EQ conditions are accepted here and any other operator fails the require, whereas the
     * real mapper passes every DynamoDB comparison operator to the service.
     */
    private fun matches(item: JsonObject, filter: Map<String, Condition>?) = filter.orEmpty().all { (name, condition) ->
        require(condition.comparisonOperator == ComparisonOperator.EQ)
        item[name] == value(condition.attributeValueList.single())
    }

    fun save(obj: Any) {
        val table = Table(obj.javaClass)
        val item = item(obj)
        LocalCloud.update(table.path) { items ->
            items.asList().removeIf { table.sameKey(it.asJsonObject, item) }
            items.add(item)
        }
    }

    fun <T : Any> load(keyObject: T): T? {
        val table = Table(keyObject.javaClass)
        val key = item(keyObject)
        return LocalCloud.readArray(table.path).map { it.asJsonObject }.firstOrNull { table.sameKey(it, key) }
            ?.let { LocalCloud.gson.fromJson(it, keyObject.javaClass) }
    }

    /** The items of the expression's hash key, ordered by range key, before the filter. */
    private fun <T> read(cls: Class<T>, expression: DynamoDBQueryExpression<T>): Pair<Table, List<JsonObject>> {
        val table = Table(cls)
        val hash = item(expression.hashKeyValues!!)[table.hashKey]
        val items = LocalCloud.readArray(table.path).map { it.asJsonObject }
            .filter { it[table.hashKey] == hash }.sortedBy { table.range(it) }
        return table to if (expression.isScanIndexForward) items else items.reversed()
    }

    /**
     * All matching items are read into the list at once, whereas the real PaginatedQueryList loads
     * its pages lazily as it is iterated.
     */
    fun <T> query(cls: Class<T>, expression: DynamoDBQueryExpression<T>): PaginatedQueryList<T> {
        val items = read(cls, expression).second.filter { matches(it, expression.queryFilter) }
        return PaginatedQueryList(items.map { LocalCloud.gson.fromJson(it, cls) })
    }

    fun <T> queryPage(cls: Class<T>, expression: DynamoDBQueryExpression<T>): QueryResultPage<T> {
        val (table, all) = read(cls, expression)
        val forward = expression.isScanIndexForward
        val start = expression.exclusiveStartKey?.get(table.rangeKey)?.s?.let { key ->
            all.indexOfFirst { if (forward) table.range(it) > key else table.range(it) < key }.takeIf { it >= 0 } ?: all.size
        } ?: 0
        val page = all.drop(start).take(expression.limit ?: all.size)
        val lastKey = if (start + page.size < all.size) page.last().let { last ->
            listOfNotNull(table.hashKey, table.rangeKey).associateWith { attribute(last[it]) }
        } else null
        return QueryResultPage(page.filter { matches(it, expression.queryFilter) }.map { LocalCloud.gson.fromJson(it, cls) }, lastKey)
    }

    /**
     * This always returns an empty list, unlike the real mapper, which returns the batches that
     * failed.
     */
    fun batchDelete(objectsToDelete: List<Any>): List<FailedBatch> {
        for (obj in objectsToDelete) {
            val table = Table(obj.javaClass)
            val key = item(obj)
            LocalCloud.update(table.path) { items -> items.asList().removeIf { table.sameKey(it.asJsonObject, key) } }
        }
        return emptyList()
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
