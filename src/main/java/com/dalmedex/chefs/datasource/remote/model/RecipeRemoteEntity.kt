/*
 * Maps recipes to and from items of the DynamoDB "Recipes" table through the AWS mobile
 * DynamoDBMapper. Each item is keyed by the owner's UserId plus a RecipeId range key. A PeriodHash
 * attribute feeds the RecipesByPeriod global secondary index, and ingredients and instructions are
 * nested as lists of text/isHeader documents. fromRecipe builds an entity from a domain Recipe,
 * generateRecipeId or withPeriodHash can then adjust its keys, and toRecipe turns a loaded item
 * back into a Recipe marked as up to date online.
 */
package com.dalmedex.chefs.datasource.remote.model

import androidx.annotation.Keep
import app.core.DateFormatHelper
import app.query.Ingredient
import app.query.Instruction
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBAttribute
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBDocument
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBIndexHashKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBNativeBoolean
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBRangeKey
import com.amazonaws.mobileconnectors.dynamodbv2.dynamodbmapper.DynamoDBTable
import com.dalmedex.chefs.model.recipes.Recipe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Keep
@DynamoDBTable(tableName = "Recipes")
data class RecipeRemoteEntity(
    @DynamoDBHashKey(attributeName = "UserId")
    var userId: String = "",
    @DynamoDBAttribute(attributeName = "CreatedAt")
    var createdAt: Date = Date(),
    @DynamoDBAttribute(attributeName = "RecipeName")
    var name: String = "",
    @DynamoDBAttribute(attributeName = "Description")
    var description: String = "",
    @DynamoDBAttribute(attributeName = "AuthorId")
    var authorId: String = "",
    @DynamoDBAttribute(attributeName = "AuthorUsername")
    var authorUsername: String = "",
    @DynamoDBAttribute(attributeName = "Language")
    var language: String = "",
    @DynamoDBAttribute(attributeName = "Source")
    var source: String = "",
    @DynamoDBAttribute(attributeName = "TimeTotal")
    var time: Int = 0,
    @DynamoDBAttribute(attributeName = "Portions")
    var portions: Int = 0,
    @DynamoDBAttribute(attributeName = "Favourite")
    @DynamoDBNativeBoolean
    var favourite: Boolean = false,
    @DynamoDBAttribute(attributeName = "Private")
    @DynamoDBNativeBoolean
    var `private`: Boolean = false,
    @DynamoDBAttribute(attributeName = "Ingredients")
    var ingredients: List<IngredientRemoteEntity> = listOf(),
    @DynamoDBAttribute(attributeName = "Instructions")
    var instructions: List<InstructionRemoteEntity> = listOf(),
    @DynamoDBAttribute(attributeName = "Tags")
    var tags: List<String> = listOf(),
    @DynamoDBAttribute(attributeName = "ImagesIDs")
    var imagesIDs: List<String>? = null
) {
    // Declared outside the constructor, so it isn't part of equals, hashCode or copy, and
    // fromRecipe must set it separately.
    @DynamoDBRangeKey(attributeName = RECIPE_ID_DB_NAME)
    var recipeId: String? = null

    // Computed once from the createdAt given at construction; changing createdAt afterwards leaves
    // it unchanged, so withPeriodHash is the way to set it explicitly.
    @DynamoDBIndexHashKey(attributeName = "PeriodHash", globalSecondaryIndexName = "RecipesByPeriod")
    var periodHash: String = DateFormatHelper.periodHash(createdAt)

    // The authorId, authorUsername and userId parameters shadow the stored properties, so the
    // Recipe gets the caller's values, and ownerId is null unless userId is passed. A null
    // imagesIDs becomes an empty list, and duplicate tags collapse into the set.
    fun toRecipe(
        localId: Long? = null,
        authorId: String,
        authorUsername: String,
        userId: String? = null,
    ): Recipe {
        return Recipe(
            recipeLocalId = localId,
            recipeRemoteId = recipeId,
            createdAt = createdAt,
            isUpToDateOnline = true,
            ownerId = userId,
            name = name,
            description = description,
            authorId = authorId,
            authorUsername = authorUsername,
            language = language,
            recipeSource = source,
            recipeTime = time,
            recipePortions = portions,
            isFavourite = favourite,
            isPrivate = `private`,
            ingredientsList = ingredients.map { it.toIngredientsListItem() }.toMutableList(),
            instructionsList = instructions.map { it.toInstructionsListItem() }.toMutableList(),
            tags = tags.toSet(),
            imagesIDs = imagesIDs ?: listOf()
        )
    }


    // Uses the current time, not createdAt, so the ID reflects when it was generated.
    fun generateRecipeId() {
        this.recipeId = formatRecipeId(date = Date())
    }

    // Mutates this instance and returns it for chaining rather than making a copy.
    fun withPeriodHash(periodHash: String): RecipeRemoteEntity {
        this.periodHash = periodHash
        return this
    }

    // Stored as a map nested inside the recipe item rather than as a row of its own; each
    // converter copies text and isHeader unchanged.
    @Keep
    @DynamoDBDocument
    data class IngredientRemoteEntity(
        var text: String = "",
        var isHeader: Boolean = false
    ) {
        fun toIngredientsListItem() = Ingredient(text, isHeader)

        companion object {
            fun fromIngredientsListItem(item: Ingredient): IngredientRemoteEntity {
                return IngredientRemoteEntity(item.text, item.isHeader)
            }
        }
    }

    @Keep
    @DynamoDBDocument
    data class InstructionRemoteEntity(
        var text: String = "",
        var isHeader: Boolean = false
    ) {
        fun toInstructionsListItem() = Instruction(text, isHeader)

        companion object {
            fun fromInstructionsListItem(item: Instruction): InstructionRemoteEntity {
                return InstructionRemoteEntity(item.text, item.isHeader)
            }
        }
    }

    // Apart from RECIPE_ID_DB_NAME, these repeat literal attribute names from the annotations
    // above, so a rename must change both places.
    companion object {
        const val RECIPE_ID_DB_NAME = "RecipeId"
        const val LANGUAGE_DB_NAME = "Language"
        const val PRIVATE_DB_NAME = "Private"
        const val RECIPE_TAGS_DB_NAME = "Tags"
        const val IMAGES_IDS_DB_NAME = "ImagesIDs"

        // Recipe IDs are "r" followed by the UTC timestamp, so they sort by creation time.
        fun formatRecipeId(date: Date): String {
            // Yields 18 characters: "r", then year (4 digits), month, day, hour, minute and second
            // (2 each) and milliseconds (3), as ASCII digits under Locale.US; calls within the
            // same millisecond produce the same ID. A new formatter per call avoids sharing
            // SimpleDateFormat, which isn't thread-safe.
            val dateFormat = SimpleDateFormat("'r'yyyyMMddHHmmssSSS", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            return dateFormat.format(date)
        }

        fun fromRecipe(
            recipe: Recipe,
            ownerId: String,
            authorId: String,
            authorUsername: String
        ): RecipeRemoteEntity {
            // Arguments are positional, so their order must match the constructor. A null
            // recipeCreatedAt becomes the current time, and an empty imagesIDs is stored as null,
            // which toRecipe turns back into an empty list.
            return RecipeRemoteEntity(
                ownerId,
                recipe.recipeCreatedAt ?: Date(),
                recipe.name,
                recipe.description,
                authorId,
                authorUsername,
                recipe.language,
                recipe.recipeSource,
                recipe.recipeTime,
                recipe.recipePortions,
                recipe.isFavourite,
                recipe.isPrivate,
                recipe.ingredientsList.map { IngredientRemoteEntity.fromIngredientsListItem(it) },
                recipe.instructionsList.map { InstructionRemoteEntity.fromInstructionsListItem(it) },
                recipe.tags.toMutableList(),
                if (recipe.imagesIDs.isNotEmpty()) recipe.imagesIDs else null
            ).apply {
                // Stays null for a recipe with no remote ID yet; generateRecipeId can assign one.
                recipeId = recipe.recipeRemoteId
            }
        }
    }
}
