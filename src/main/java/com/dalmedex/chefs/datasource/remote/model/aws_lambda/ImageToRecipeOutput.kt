package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.dalmedex.chefs.model.recipes.RecipeBlock

/**
 * The lines grouped into blocks, each with its predicted part of the recipe.
 */
@Keep
data class ImageToRecipeOutput(
    val blocks: MutableList<RecipeBlock>
)
