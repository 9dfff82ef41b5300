/*
 * Labels a recipe text block with the part of a recipe it is predicted to be, and maps each label
 * to a color resource id.
 */
package com.dalmedex.chefs.model.recipes

import android.annotation.SuppressLint

import androidx.annotation.Keep

import com.dalmedex.chefs.R

@Keep
enum class PREDICTIONS {
    NOTHING,
    NAME,
    DESCRIPTION,
    INGREDIENTS,
    INSTRUCTIONS;


    companion object {
        /**
         * The when covers every constant, so adding a constant without a color case does not
         * compile. The suppression allows resource ids to be used as when branches.
         */
        @SuppressLint("NonConstantResourceId")
        fun colorOf(prediction: PREDICTIONS): Int {
            return when (prediction) {
                NOTHING -> R.color.nothing_color
                NAME -> R.color.name_color
                DESCRIPTION -> R.color.description_color
                INGREDIENTS -> R.color.ingredients_color
                INSTRUCTIONS -> R.color.instructions_color
            }
        }
    }
}
