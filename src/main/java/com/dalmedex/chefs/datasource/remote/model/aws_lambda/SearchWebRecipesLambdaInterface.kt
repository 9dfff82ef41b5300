/*
 * Declares the web recipe search as a remote call made through an AWS Lambda invoker proxy.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction

interface SearchWebRecipesLambdaInterface {

    @LambdaFunction
    @Keep
    fun searchWebRecipes(searchWebRecipesInput: SearchWebRecipesInput): SearchWebRecipesOutput
}
