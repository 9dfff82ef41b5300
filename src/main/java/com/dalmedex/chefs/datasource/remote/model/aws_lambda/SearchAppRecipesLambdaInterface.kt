/*
 * Declares the app recipe search as a remote call made through an AWS Lambda invoker proxy.
 */
package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction

interface SearchAppRecipesLambdaInterface {

    @LambdaFunction
    @Keep
    fun searchRecipes(searchAppRecipesInput: SearchAppRecipesInput): SearchAppRecipesOutput
}
