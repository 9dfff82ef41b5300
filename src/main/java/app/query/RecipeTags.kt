/*
 * Maps fixed recipe tag keys to tile models that hold a string resource, a hex color string and a
 * drawable. The tags are split into course and diet groups, which are merged into one lookup.
 * Callers either read a group map directly for tiles or resolve a single tag into its localized
 * label and parsed color, which needs a Context for resources.
 */
package app.query

import android.content.Context
import android.graphics.Color
import com.dalmedex.chefs.R

object RecipeTags {
    /**
     * Course tags, in the insertion order that mapOf keeps, so callers iterating this map see
     * tiles in the order written here.
     */
    private val courseTags = mapOf(
        "breakfast" to SearchCategoryTileModel(
            textId = R.string.recipeTag_breakfast,
            color = "#69bdf8",
            drawableId = R.drawable.img_breakfast,
        ),
        "lunch" to SearchCategoryTileModel(
            textId = R.string.recipeTag_lunch_dinner,
            color = "#69bdf8",
            drawableId = R.drawable.img_lunch,
        ),
        "appetiz" to SearchCategoryTileModel(
            textId = R.string.recipeTag_appetizer,
            color = "#69bdf8",
            drawableId = R.drawable.img_appetiz,
        ),
        "soup" to SearchCategoryTileModel(
            textId = R.string.recipeTag_soup,
            color = "#69bdf8",
            drawableId = R.drawable.img_soup,
        ),
        "main" to SearchCategoryTileModel(
            textId = R.string.recipeTag_maindish,
            color = "#69bdf8",
            drawableId = R.drawable.img_main,
        ),
        "side" to SearchCategoryTileModel(
            textId = R.string.recipeTag_side,
            color = "#69bdf8",
            drawableId = R.drawable.img_side,
        ),
        "dessert" to SearchCategoryTileModel(
            textId = R.string.recipeTag_dessert,
            color = "#69bdf8",
            drawableId = R.drawable.img_dessert,
        ),
        "pasta" to SearchCategoryTileModel(
            textId = R.string.recipeTag_pasta,
            color = "#e95c00",
            drawableId = R.drawable.img_pasta,
        ),
        "salad" to SearchCategoryTileModel(
            textId = R.string.recipeTag_salad,
            color = "#e95c00",
            drawableId = R.drawable.img_salad,
        ),
        "snack" to SearchCategoryTileModel(
            textId = R.string.recipeTag_snack,
            color = "#e95c00",
            drawableId = R.drawable.img_snack,
        ),
        "drink" to SearchCategoryTileModel(
            textId = R.string.recipeTag_drink,
            color = "#e95c00",
            drawableId = R.drawable.img_drink,
        ),
        "preserve" to SearchCategoryTileModel(
            textId = R.string.recipeTag_preserves,
            color = "#f3d4ff",
            drawableId = R.drawable.img_preserve,
        ),
        "other" to SearchCategoryTileModel(
            textId = R.string.recipeTag_other,
            color = "#f3d4ff",
            drawableId = R.drawable.img_others,
        ),
    )

    /**
     * Diet tags. Their keys do not overlap the course keys, so no entry is lost when the two maps
     * are merged.
     */
    private val dietTags = mapOf(
        "veget" to SearchCategoryTileModel(
            textId = R.string.recipeTag_vegetarian,
            color = "#56aa00",
            drawableId = R.drawable.img_veget,
        ),
        "vegan" to SearchCategoryTileModel(
            textId = R.string.recipeTag_vegan,
            color = "#56aa00",
            drawableId = R.drawable.img_vegan,
        ),
        "l_free" to SearchCategoryTileModel(
            textId = R.string.recipeTag_lactoseFree,
            color = "#ffc65f",
            drawableId = R.drawable.img_l_free,
        ),
        "g_free" to SearchCategoryTileModel(
            textId = R.string.recipeTag_glutenFree,
            color = "#ffc65f",
            drawableId = R.drawable.img_g_free,
        ),
        "d_free" to SearchCategoryTileModel(
            textId = R.string.recipeTag_diabeticFriendly,
            color = "#ffc65f",
            drawableId = R.drawable.img_d_free,
        ),
    )

    /**
     * Course entries come first, then diet ones: 13 plus 5 gives 18 keys. On a shared key the diet
     * value would win.
     */
    private val allTags = courseTags + dietTags

    // Localized label and parsed color for a tag, or null if the tag is unknown
    fun resolveTagLabel(context: Context, tag: String): Pair<String, Int>? {
        // Lookup is exact and case-sensitive, so "Soup" or " soup" returns null rather than the
        // soup entry.
        val tagData = allTags[tag] ?: return null

        // Reads through the Context so the label follows the current locale.
        val text = context.resources.getString(tagData.textId)
        // parseColor accepts the #rrggbb strings above, e.g. "#56aa00" for veget, and throws
        // IllegalArgumentException on a malformed entry.
        val color = Color.parseColor(tagData.color)

        return text to color
    }

    /**
     * Checks the merged map, so it agrees with resolveTagLabel on which tags return non-null.
     */
    fun isKnownTag(
        tag: String,
    ): Boolean = tag in allTags

    /**
     * Returns the stored map itself, typed read-only, not a copy.
     */
    fun getCourseTags(): Map<String, SearchCategoryTileModel> = courseTags

    fun getDietTags(): Map<String, SearchCategoryTileModel> = dietTags

    fun getAllTags(): Map<String, SearchCategoryTileModel> = allTags
}
