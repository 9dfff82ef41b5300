/*
 * Stand-in for the app's AWS Lambda functions (see README "Stand-ins"): each handler computes
 * its JSON answer from its JSON input and the Recipes items in the cloud folder; the two that
 * read web pages are in RecipePages.
 */
package localcloud

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object LambdaBackend {
    private const val RECIPES = "dynamodb/Recipes.json"

    fun invoke(name: String, input: JsonObject): JsonObject = when (name) {
        "searchRecipes" -> searchRecipes(input)
        "searchIngredientsRecipes" -> searchIngredientsRecipes(input)
        "recipesFeed" -> recipesFeed(input)
        "recipeFromLink" -> RecipePages.recipeFromLink(input)
        "searchWebRecipes" -> RecipePages.searchWebRecipes(input)
        "imageToRecipe" -> imageToRecipe(input)
        else -> throw IllegalArgumentException("No Lambda function $name")
    }

    /** Recipes that are not private, newest first. */
    private fun publicRecipes() = LocalCloud.readArray(RECIPES).map { it.asJsonObject }
        .filter { it["Private"]?.asBoolean != true }
        .sortedByDescending { it["CreatedAt"]?.asString.orEmpty() }

    /** The page from offset loadFrom, and the next page's offset while more items follow. */
    private fun page(items: List<JsonObject>, input: JsonObject) = JsonObject().apply {
        val from = input["loadFrom"].asInt
        val size = input["loadSize"].asInt
        add("recipes", JsonArray().apply { items.drop(from).take(size).forEach { add(it) } })
        if (from + size < items.size) addProperty("nextPageFrom", from + size)
    }

    private fun strings(element: JsonObject, name: String) =
        element[name]?.asJsonArray?.map { if (it.isJsonObject) it.asJsonObject["text"].asString else it.asString }.orEmpty()

    /** Public recipes whose name holds the query text. */
    private fun searchRecipes(input: JsonObject): JsonObject {
        val text = input["searchQuery"].asJsonObject["text"]?.asString.orEmpty().trim()
        return page(publicRecipes().filter { it["RecipeName"]?.asString.orEmpty().contains(text, true) }, input)
    }

    /** Public recipes holding any of the ingredients, those holding the most first. */
    private fun searchIngredientsRecipes(input: JsonObject): JsonObject {
        val wanted = strings(input["searchQuery"].asJsonObject, "ingredients").map { it.trim() }.filter { it.isNotEmpty() }
        val matched = publicRecipes().map { recipe ->
            val ingredients = strings(recipe, "Ingredients")
            recipe to wanted.count { w -> ingredients.any { it.contains(w, true) } }
        }
        return page(matched.filter { it.second > 0 }.sortedByDescending { it.second }.map { it.first }, input)
    }

    /** Public recipes in the given languages (any when none is given) with the tag, if one is given. */
    private fun recipesFeed(input: JsonObject): JsonObject {
        val languages = strings(input, "languages")
        val tag = input["tag"]?.takeIf { !it.isJsonNull }?.asString
        return page(publicRecipes().filter {
            (languages.isEmpty() || it["Language"]?.asString in languages) && (tag == null || tag in strings(it, "Tags"))
        }, input)
    }

    private val ingredientsHeading = Regex("(ingredients?|you will need):?", RegexOption.IGNORE_CASE)
    private val instructionsHeading =
        Regex("(instructions?|directions?|method|preparation|steps?):?", RegexOption.IGNORE_CASE)
    private val quantity = Regex("^([-•*·]|\\d|[½¼¾⅓⅔])|\\b(g|kg|ml|l|cups?|tbsp|tsp|tablespoons?|teaspoons?|pinch|oz|lb)\\b", RegexOption.IGNORE_CASE)
    private val step = Regex("^(\\d+[.)]|step\\b)", RegexOption.IGNORE_CASE)

    /**
     * Sorts the recognised lines into name (the first line), description, ingredients and
     * instructions: a heading starts a section; otherwise short lines with a quantity or a unit are
     * ingredients, numbered or long lines instructions, the rest description. Lines of one kind
     * that follow each other make one block, except that each numbered step starts its own.
     */
    private fun imageToRecipe(input: JsonObject): JsonObject {
        var section: String? = null
        val blocks = JsonArray()
        var last: JsonObject? = null
        input["textBlocks"].asJsonArray.map { it.asJsonObject }.forEachIndexed { i, line ->
            val text = (line["translatedText"] ?: line["text"]).asString.trim()
            val words = text.split(Regex("\\s+")).size
            val predicted = when {
                i == 0 -> "NAME"
                ingredientsHeading.matches(text) -> "NOTHING".also { section = "INGREDIENTS" }
                instructionsHeading.matches(text) -> "NOTHING".also { section = "INSTRUCTIONS" }
                section != null -> section!!
                step.containsMatchIn(text) -> "INSTRUCTIONS"
                quantity.containsMatchIn(text) && words <= 8 -> "INGREDIENTS"
                words > 12 -> "INSTRUCTIONS"
                else -> "DESCRIPTION"
            }
            val box = line["boundingBox"].asJsonObject
            val previous = last
            if (previous != null && predicted == previous["predictedClass"].asString && predicted != "NOTHING" &&
                predicted != "NAME" && !(predicted == "INSTRUCTIONS" && step.containsMatchIn(text))
            ) {
                previous["text"].asJsonArray.add(text)
                val union = previous["boundingBox"].asJsonObject
                listOf("left", "top").forEach { union.addProperty(it, minOf(union[it].asInt, box[it].asInt)) }
                listOf("right", "bottom").forEach { union.addProperty(it, maxOf(union[it].asInt, box[it].asInt)) }
            } else {
                last = JsonObject().apply {
                    addProperty("blockNr", blocks.size())
                    add("text", JsonArray().apply { add(text) })
                    add("boundingBox", box.deepCopy())
                    addProperty("predictedClass", predicted)
                }
                blocks.add(last)
            }
        }
        return JsonObject().apply { add("blocks", blocks) }
    }
}
