/*
 * A view that paints one recipe block in the colour of its predicted class, translucent over the
 * picture, and recolours itself when a new prediction is set.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.dalmedex.chefs.model.recipes.PREDICTIONS
import com.dalmedex.chefs.model.recipes.RecipeBlock

@SuppressLint("ViewConstructor")
class RecipeBlockView(context: Context, val recipeBlock: RecipeBlock) : View(context) {

    init {
        // The view id is the block number, so a block's view can be found by its number.
        id = recipeBlock.blockNr
        setBackgroundTint(PREDICTIONS.colorOf(recipeBlock.predictedClass))
        // The picture's text stays readable under the block's colour.
        alpha = 0.4f
    }

    /**
     * The prediction is written into the RecipeBlock itself, so the model and the colour stay in
     * step.
     */
    fun setPrediction(prediction: PREDICTIONS) {
        recipeBlock.predictedClass = prediction

        setBackgroundTint(PREDICTIONS.colorOf(prediction))
    }

    private fun setBackgroundTint(colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }
}
