package app.recipe.details

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.query.Ingredient
import com.dalmedex.chefs.model.recipes.Recipe

object IngredientBinder {

    /** The save button shows for a recipe that is not the user's own, and always for a web one. */
    @JvmStatic
    fun bindSaveButton(button: View, ownRecipe: Boolean, webRecipe: Boolean) {
        button.visibility = if (webRecipe || !ownRecipe) View.VISIBLE else View.GONE
    }

    /** A selected title runs as a marquee when it is too long for its line. */
    @JvmStatic
    fun setTitleHighlighted(view: TextView, highlighted: Boolean) {
        view.isSelected = highlighted
    }

    /** The portions times the scale factor: 4 portions at 1.5 show "6", 3 at 1.5 show "4.5". */
    @JvmStatic
    fun bindPortions(view: TextView, recipe: Recipe?, scaleFactor: Float?) {
        // A null recipe counts as 0 portions and a null factor as 1, so a missing recipe shows
        // "0".
        val portions = (recipe?.recipePortions ?: 0) * (scaleFactor ?: 1f)
        // A whole number drops the decimal. Any other value keeps one digit in the default locale,
        // so the separator may be a comma.
        view.text = if (portions % 1f == 0f) portions.toInt().toString()
        else String.format("%.1f", portions)
    }

    /** Scaling marks the quantities it changed with <b>, so the text is read as HTML. */
    @JvmStatic
    fun bindIngredient(view: TextView, ingredient: Ingredient?) {
        // A null ingredient clears the text.
        view.text = ingredient?.let { HtmlCompat.fromHtml(it.text, HtmlCompat.FROM_HTML_MODE_LEGACY) }
    }
}
