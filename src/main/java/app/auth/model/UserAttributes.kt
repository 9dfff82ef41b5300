package app.auth.model

/** The signed-in user; isExternalAuth for an account made through Google or Facebook. */
data class UserAttributes(val username: String?, val email: String?, val isExternalAuth: Boolean = false)
