/*
 * Maps between the app's own sign-in provider values and Amplify's provider objects in both
 * directions, with ELSE standing for no social provider.
 */
package com.dalmedex.chefs.ui.logged_out_activity.model

import androidx.annotation.Keep
import com.amplifyframework.auth.AuthProvider as AmplifyAuthProvider

@Keep
enum class AuthProvider {
    GOOGLE, FACEBOOK, ELSE;

    fun getAuthProvider(): AmplifyAuthProvider? = when (this) {
        GOOGLE -> AmplifyAuthProvider.google()
        FACEBOOK -> AmplifyAuthProvider.facebook()
        ELSE -> null
    }

    companion object {
        /**
         * A null provider, or one that matches neither case, falls to ELSE.
         */
        fun fromProvider(authProvider: AmplifyAuthProvider?) = when (authProvider) {
            AmplifyAuthProvider.facebook() -> FACEBOOK
            AmplifyAuthProvider.google() -> GOOGLE
            else -> ELSE
        }
    }
}
