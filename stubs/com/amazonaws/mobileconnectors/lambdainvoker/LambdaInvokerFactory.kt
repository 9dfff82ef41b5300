/*
 * Stand-in for aws-android-sdk-lambda's LambdaInvokerFactory and @LambdaFunction (not served,
 * see README "Stand-ins"). Like the real invoker it turns each call of an interface method into
 * a JSON request for the function of that name and binds the JSON answer to the return type;
 * the functions are the local handlers in localcloud.LambdaBackend.
 */
package com.amazonaws.mobileconnectors.lambdainvoker

import android.content.Context
import com.amazonaws.ClientConfiguration
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.regions.Regions
import localcloud.LambdaBackend
import localcloud.LocalCloud
import java.lang.reflect.Proxy

@Target(AnnotationTarget.FUNCTION)
annotation class LambdaFunction(val functionName: String = "")

class LambdaInvokerFactory private constructor() {

    class Builder {
        /**
         * These setters ignore their argument; the real builder keeps them to sign calls to AWS
         * Lambda.
         */
        fun context(context: Context) = this
        fun region(region: Regions) = this
        fun clientConfiguration(configuration: ClientConfiguration) = this
        fun credentialsProvider(provider: AWSCredentialsProvider) = this
        fun build() = LambdaInvokerFactory()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> build(lambdaInterface: Class<T>): T =
        Proxy.newProxyInstance(lambdaInterface.classLoader, arrayOf(lambdaInterface)) { _, method, args ->
            val name = method.getAnnotation(LambdaFunction::class.java)?.functionName?.ifEmpty { null } ?: method.name
            val answer = LambdaBackend.invoke(name, LocalCloud.gson.toJsonTree(args[0]).asJsonObject)
            LocalCloud.gson.fromJson<Any>(answer, method.genericReturnType)
        } as T

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
