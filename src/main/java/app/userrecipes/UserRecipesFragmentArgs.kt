/*
 * Reads the user id and username from a navigation bundle. Either key being absent throws
 * IllegalArgumentException naming that argument.
 */
package app.userrecipes

import android.os.Bundle
import androidx.navigation.NavArgs

data class UserRecipesFragmentArgs(
  val userId: String,
  val username: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UserRecipesFragmentArgs {
      return UserRecipesFragmentArgs(
        requireNotNull(bundle.getString("userId")) { "Required argument \"userId\" is missing" },
        requireNotNull(bundle.getString("username")) { "Required argument \"username\" is missing" }
      )
    }
  }
}
