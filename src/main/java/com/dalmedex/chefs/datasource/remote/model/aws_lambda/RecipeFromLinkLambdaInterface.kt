package com.dalmedex.chefs.datasource.remote.model.aws_lambda

import androidx.annotation.Keep

import com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunction

/**
 * Bound to a proxy by the AWS Lambda invoker, which serializes the input to JSON and parses the
 * reply into the output.
 */
interface RecipeFromLinkLambdaInterface {

    /**
     * The method name is the invoked Lambda function name.
     */
    @LambdaFunction
    @Keep
    fun recipeFromLink(recipeFromLinkInput: RecipeFromLinkInput): RecipeFromLinkOutput
}
