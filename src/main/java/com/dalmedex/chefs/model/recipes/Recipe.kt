/*
 * Holds a recipe in memory, passes it between Android components as a Parcelable, and cleans it up
 * against RecipeLimits. recipeLocalId and recipeRemoteId record where the recipe is stored, and
 * isUpToDateOnline marks whether the remote copy matches it. Null author fields mean the recipe
 * belongs to the current user. validateRecipe trims the text fields, drops unknown tags and splits
 * long ingredient and instruction texts through splitTextIntoChunks; fromBlocks builds a recipe
 * from classified text blocks and then runs validateRecipe. writeToParcel and
 * RecipeCreator.createFromParcel must handle the fields in the same order.
 */
package com.dalmedex.chefs.model.recipes

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.query.Ingredient
import app.query.Instruction
import app.query.RecipeLimits
import app.query.RecipeTags
import java.util.Date

@Keep
data class Recipe(
    var recipeLocalId: Long? = null,
    var recipeRemoteId: String? = null,
    private var createdAt: Date? = null,
    private var isUpToDateOnline: Boolean = false,
    val ownerId: String? = null,
    var name: String = "",
    var description: String = "",
    private var authorId: String? = null, //jest null dla przepisów na urządzeniu
    private var authorUsername: String? = null, //jest null dla przepisów na urządzeniu
    var language: String = "",
    var recipeSource: String = "",
    var recipeTime: Int = 0,
    var recipePortions: Int = 0,
    var isFavourite: Boolean = false,
    var isPrivate: Boolean = false,

    var ingredientsList: List<Ingredient> = ArrayList<Ingredient>(),
    var instructionsList: List<Instruction> = ArrayList<Instruction>(),

    var tags: Set<String> = LinkedHashSet<String>(),

    var imagesIDs: List<String> = emptyList(),
    var imagesURIs: List<Uri> = ArrayList<Uri>()
) : Parcelable {

    /**
     * copy() alone would share the lists, so the ingredient and instruction lists are rebuilt from
     * copied elements, and tags and URIs go into new collections. imagesIDs is passed to copy() as
     * it is.
     */
    fun deepCopy(): Recipe {
        return this.copy(
            ingredientsList = this.ingredientsList.map { ingredient: Ingredient ->
                ingredient.copy()
            }.toList(),
            instructionsList = this.instructionsList.map { instruction: Instruction ->
                instruction.copy()
            }.toList(),
            tags = this.tags.map { tag: String ->
                tag
            }.toSet(),
            imagesURIs = this.imagesURIs.map { uri: Uri ->
                uri
            }.toList()
        )
    }

    val recipeAuthorUsername: String?
        get() = this.authorUsername

    val recipeAuthorId: String?
        get() = this.authorId

    val recipeCreatedAt: Date?
        get() = this.createdAt

    /**
     * A null remote id means the recipe has not been uploaded yet.
     */
    fun isSavedRemotely(): Boolean {
        return recipeRemoteId != null
    }

    fun isSavedLocally(): Boolean {
        return recipeLocalId != null
    }

    fun isUpToDateOnline(): Boolean {
        return this.isUpToDateOnline
    }

    fun setIsNotUpToDateOnline() {
        this.isUpToDateOnline = false
    }

    /**
     * Afterwards both isSavedLocally and isSavedRemotely return false, and the recipe is marked as
     * out of date online.
     */
    fun convertToNotSavedRecipe() {
        recipeLocalId = null
        createdAt = null
        recipeRemoteId = null
        isUpToDateOnline = false
    }

    /**
     * Clearing both author fields makes isOwnRecipe and canBePublic return true, and hasAuthor
     * return false.
     */
    fun setCurrentUserAsAuthor() {
        this.authorId = null
        this.authorUsername = null
    }

    /**
     * Returns true when either ownerId or authorId is null or empty.
     */
    fun isOwnRecipe(): Boolean {
        return ownerId.isNullOrEmpty()
                || authorId.isNullOrEmpty()
    }

    fun hasAuthor(): Boolean {
        return !authorUsername.isNullOrEmpty()
    }

    /**
     * Only recipes without an authorId may be made public.
     */
    fun canBePublic(): Boolean {
        return authorId.isNullOrEmpty()
    }

    fun validateRecipe(recipeLimits: RecipeLimits): Recipe {
        // take runs before trim, so leading spaces count towards the limit: a name of "  abc" with
        // a limit of 4 becomes "  ab" and then "ab".
        this.name = this.name.take(recipeLimits.maxNameLength()).trim()
        this.description = this.description.take(recipeLimits.maxDescriptionLength()).trim()
        // The source is cut to its limit but not trimmed.
        this.recipeSource = this.recipeSource.take(recipeLimits.maxRecipeSourceLength())

        // Known tags are kept in their original order. tags is replaced only when at least one
        // unknown tag exists: {"a", "x"} with "x" unknown becomes {"a"}, while a set with no
        // unknown tags stays the same object.
        tags.partition {
            RecipeTags.isKnownTag(it)
        }.first.toSet().also {
            if (tags.partition {
                    RecipeTags.isKnownTag(it)
                }.second.isNotEmpty()) {
                tags = it
            }
        }

        // Blank items are dropped, and long items are split into several items that keep the
        // original isHeader value. The count limit applies after splitting, so one long
        // ingredient can push later ones out of the list.
        this.ingredientsList =
            this.ingredientsList.filter { it.text.isNotBlank() }
                .flatMap { ingredient ->
                    splitTextIntoChunks(ingredient.text, recipeLimits.maxIngredientLength()).map { chunk ->
                        Ingredient(chunk, ingredient.isHeader)
                    }
                }.take(recipeLimits.maxIngredientCount()).toList()

        // Follows the same rules as the ingredients, using the instruction length and count
        // limits.
        this.instructionsList =
            this.instructionsList.filter { it.text.isNotBlank() }
                .flatMap { instruction ->
                    splitTextIntoChunks(instruction.text, recipeLimits.maxInstructionLength()).map { chunk ->
                        Instruction(chunk, instruction.isHeader)
                    }
                }.take(recipeLimits.maxInstructionCount()).toList()

        // Returns the same modified instance, so fromBlocks can chain this call onto the
        // constructor.
        return this
    }

    /**
     * Compares ids only, not content. Two unsaved recipes, with both ids null, count as the same
     * item.
     */
    fun isTheSameItem(recipe: Recipe): Boolean {
        return this.recipeLocalId == recipe.recipeLocalId
                && this.recipeRemoteId == recipe.recipeRemoteId
    }


    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable values are written as a presence flag followed by the value, and collections as a
     * count followed by their elements. createFromParcel reads them back by position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        // Long
        if (recipeLocalId == null) {
            // A flag of 0 tells the reader that no Long follows.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(recipeLocalId!!)
        }

        // String
        out.writeString(recipeRemoteId)

        // Date
        out.writeSerializable(createdAt)

        // Boolean
        out.writeInt(if (isUpToDateOnline) 1 else 0)

        // String
        out.writeString(ownerId)

        // String
        out.writeString(name)

        // String
        out.writeString(description)

        // String
        out.writeString(authorId)

        // String
        out.writeString(authorUsername)

        // String
        out.writeString(language)

        // String
        out.writeString(recipeSource)

        // int
        out.writeInt(recipeTime)

        // int
        out.writeInt(recipePortions)

        // Boolean
        out.writeInt(if (isFavourite) 1 else 0)

        // Boolean
        out.writeInt(if (isPrivate) 1 else 0)

        // List<Ingredient>
        out.writeInt(ingredientsList.size)
        // The size is written first so the reader knows how many Ingredient records to read.
        ingredientsList.forEach { ingredient ->
            ingredient.writeToParcel(out, flags)
        }

        // List<Instruction>
        out.writeInt(instructionsList.size)
        instructionsList.forEach { instruction ->
            instruction.writeToParcel(out, flags)
        }

        // Set<String>
        out.writeInt(tags.size)
        // Tags are written one by one and read back into a LinkedHashSet, which keeps their order.
        tags.forEach {  tag: String ->
            out.writeString(tag)
        }

        // List<String>
        out.writeStringList(imagesIDs)

        // List<Uri>
        out.writeInt(imagesURIs.size)
        // Each Uri is written with writeParcelable and read back with readParcelable.
        imagesURIs.forEach { uri ->
            out.writeParcelable(uri, flags)
        }
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Recipe> = RecipeCreator()

        // Splits text at sentence ends into chunks no longer than maxLength
        internal fun splitTextIntoChunks(text: String, maxLength: Int): List<String> {
            // Text within the limit comes back as a single trimmed chunk.
            if (text.length <= maxLength) return listOf(text.trim())

            val chunks = mutableListOf<String>()
            // Splitting on "." and putting the dot back on every piece except the last means the
            // pieces join back into the original text. "A. B. C" gives "A.", " B.", " C", and text
            // ending in "." gives a last empty piece.
            val sentences = text.split(".").mapIndexed { index: Int, sentence: String ->

                if (index == text.split(".").lastIndex) {
                    sentence
                } else {
                    "$sentence."
                }
            }

            // Sentences are packed greedily: each one joins the current chunk while the combined
            // length stays within maxLength, and otherwise it starts a new chunk.
            var currentChunk = sentences.first()
            sentences.subList(1, sentences.size).forEach { sentence: String ->

                if ((currentChunk + sentence).length <= maxLength) {
                    currentChunk += sentence
                } else {
                    chunks.add(currentChunk)
                    currentChunk = sentence
                }
            }

            // The chunk still being built when the loop ends is added here.
            chunks.add(currentChunk)

            // A single sentence can still exceed maxLength, so chunked cuts it at fixed positions,
            // even mid-word. With a limit of 10, "Mix well. Bake it for an hour." gives "Mix
            // well.", "Bake it f", "or an hour" and ".". The trailing empty piece is blank and is
            // dropped.
            return chunks.flatMap { chunk: String ->
                if (chunk.isBlank()) {
                    listOf()
                } else {
                    chunk.chunked(maxLength).map { s: String -> s.trim() }
                }
            }
        }

        /**
         * Blocks are read in order. Name blocks are joined with spaces, description lines with
         * newlines, each ingredient line becomes its own ingredient, and each instruction block
         * becomes one instruction. Blocks of any other class are ignored.
         */
        fun fromBlocks(blocks: List<RecipeBlock>, recipeLimits: RecipeLimits): Recipe {

            var recipeName = StringBuilder()
            var recipeDescription = StringBuilder()
            val ingredients = mutableListOf<String>()
            val instructions = mutableListOf<String>()

            blocks.forEach { block ->
                when (block.predictedClass) {
                    PREDICTIONS.NAME -> {
                        // The first name block starts the builder, so no separator comes before
                        // it. Later blocks are appended to the same builder after a space.
                        recipeName = if (recipeName.isEmpty()) {
                            StringBuilder(block.text.joinToString(" "))
                        } else {
                            recipeName.append(" ${block.text.joinToString(" ")}")
                        }
                    }

                    PREDICTIONS.DESCRIPTION -> {
                        recipeDescription = if (recipeDescription.isEmpty()) {
                            StringBuilder(block.text.joinToString("\n"))
                        } else {
                            recipeDescription.append("\n${block.text.joinToString("\n")}")
                        }
                    }

                    PREDICTIONS.INGREDIENTS -> {
                        // Unlike an instruction block, whose lines are joined into one entry, each
                        // line of an ingredient block is kept as a separate entry.
                        ingredients.addAll(block.text)
                    }

                    PREDICTIONS.INSTRUCTIONS -> {
                        instructions.add(block.text.joinToString(" "))
                    }

                    else -> {}
                }
            }

            val recipeIngredients =
                ingredients.map { ingredient -> Ingredient(ingredient) }.toList()
            val recipeInstructions =
                instructions.map { instruction -> Instruction(instruction) }.toList()

            // All other fields keep their defaults, so the result has no ids and counts as
            // unsaved.
            return Recipe(
                name = recipeName.toString(),
                description = recipeDescription.toString(),
                ingredientsList = recipeIngredients,
                instructionsList = recipeInstructions
            ).validateRecipe(recipeLimits)
        }
    }

    class RecipeCreator : Parcelable.Creator<Recipe> {

        override fun createFromParcel(parcel: Parcel): Recipe {
            // The arguments are positional and match the constructor order, which is also the
            // order writeToParcel uses.
            return Recipe(
                if (parcel.readInt() == 0) {
                    null //recipeLocalId
                } else {
                    parcel.readLong() //recipeLocalId
                }, //recipeLocalId
                parcel.readString(), //recipeRemoteId
                parcel.readSerializable() as Date?, //createdAt
                parcel.readInt() != 0, //isUpToDateOnline
                parcel.readString(), //ownerId
                parcel.readString()!!, //name
                parcel.readString()!!, //description
                parcel.readString(), //authorId
                parcel.readString(), //authorUsername
                parcel.readString()!!, //language
                parcel.readString()!!, //recipeSource
                parcel.readInt(), //recipeTime
                parcel.readInt(), //recipePortions
                parcel.readInt() != 0, //isFavourite
                parcel.readInt() != 0, //isPrivate
                //List<Ingredient>
                List<Ingredient>(parcel.readInt()) {
                    // The count read just before sets the list size, and each element reads its
                    // own record from the parcel.
                    Ingredient.CREATOR.createFromParcel(parcel)
                },
                //List<Instruction>
                List<Instruction>(parcel.readInt()) {
                    Instruction.CREATOR.createFromParcel(parcel)
                },
                //tag
                parcel.readInt().let { tagCount ->
                    LinkedHashSet<String>(tagCount).apply {
                        repeat(tagCount) {
                            // A null tag is read back as an empty string, and any duplicates
                            // collapse in the set.
                            this.add(parcel.readString() ?: String())
                        }
                    }
                }, //tags
                //imagesIDs
                parcel.createStringArrayList()!!,
                //List<Uri>
                List<Uri>(parcel.readInt()) {
                    // Uses the older readParcelable overload, loading the Uri through Recipe's
                    // class loader.
                    @Suppress("DEPRECATION")
                    parcel.readParcelable<Uri>(Recipe::class.java.classLoader)!!
                } //imagesURIs
            )
        }

        override fun newArray(size: Int): Array<Recipe?> {
            return arrayOfNulls(size)
        }


    }

}
