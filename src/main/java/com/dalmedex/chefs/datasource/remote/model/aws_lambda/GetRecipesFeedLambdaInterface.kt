package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction

interface GetRecipesFeedLambdaInterface {

    /**
     * The method name is the invoked Lambda function name.
     */
    @LambdaFunction
    @Keep
    fun recipesFeed(getRecipesFeedInput: GetRecipesFeedInput): GetRecipesFeedOutput
}
