/*
 * Converts between the Room row of an own recipe and the Recipe model. toRecipe replaces null text
 * with "" and null lists with empty ones. It rebuilds each image's file URI from imagesDir and the
 * stored name. fromRecipe stores only each URI's last path segment, so after a round trip every
 * image URI points into imagesDir.
 */
package app.model

import android.net.Uri
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.dalmedex.chefs.model.recipes.Recipe
import java.io.File
import java.util.Date

/**
 * A row of the own recipe book. Images are kept as file names in the images folder; a file's name
 * is also the image's id in the cloud.
 */
@Entity(tableName = "UserRecipes")
data class UserRecipeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long?,
    @ColumnInfo(name = "remote_id") val remoteId: String?,
    @ColumnInfo(name = "created_at") val createdAt: Date?,
    @ColumnInfo(name = "is_uploaded") val isUploaded: Boolean,
    val name: String?,
    val description: String?,
    @ColumnInfo(name = "author_id") val authorId: String?,
    @ColumnInfo(name = "author_username") val authorUsername: String?,
    val language: String?,
    val source: String?,
    val time: Int,
    val portions: Int,
    @ColumnInfo(name = "is_favourite") val isFavourite: Boolean,
    @ColumnInfo(name = "is_private") val isPrivate: Boolean,
    val ingredients: List<IngredientEntity>?,
    val instructions: List<InstructionEntity>?,
    val tags: List<String>?,
    @ColumnInfo(name = "images_ids") val imagesIds: List<String>?
) {
    /**
     * A non-null id replaces the row's own id; with null, this.id is kept. tags.toSet() drops
     * repeats, so ["soup", "soup"] becomes {"soup"}.
     */
    fun toRecipe(imagesDir: File, id: Long? = null) = Recipe(
        recipeLocalId = id ?: this.id,
        recipeRemoteId = remoteId,
        createdAt = createdAt,
        isUpToDateOnline = isUploaded,
        name = name ?: "",
        description = description ?: "",
        authorId = authorId,
        authorUsername = authorUsername,
        language = language ?: "",
        recipeSource = source ?: "",
        recipeTime = time,
        recipePortions = portions,
        isFavourite = isFavourite,
        isPrivate = isPrivate,
        ingredientsList = ingredients.orEmpty().map { it.toItem() },
        instructionsList = instructions.orEmpty().map { it.toItem() },
        tags = tags.orEmpty().toSet(),
        imagesIDs = imagesIds.orEmpty(),
        imagesURIs = imagesIds.orEmpty().map { Uri.fromFile(File(imagesDir, it)) }
    )

    companion object {
        fun fromRecipe(recipe: Recipe) = UserRecipeEntity(
            recipe.recipeLocalId,
            recipe.recipeRemoteId,
            recipe.recipeCreatedAt,
            recipe.isUpToDateOnline(),
            recipe.name,
            recipe.description,
            recipe.recipeAuthorId,
            recipe.recipeAuthorUsername,
            recipe.language,
            recipe.recipeSource,
            recipe.recipeTime,
            recipe.recipePortions,
            recipe.isFavourite,
            recipe.isPrivate,
            recipe.ingredientsList.map { IngredientEntity.fromItem(it) },
            recipe.instructionsList.map { InstructionEntity.fromItem(it) },
            recipe.tags.toList(),
            recipe.imagesURIs.map { it.lastPathSegment ?: "" }
        )
    }
}
