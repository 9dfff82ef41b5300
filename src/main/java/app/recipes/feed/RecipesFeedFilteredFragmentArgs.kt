/*
 * Reads the filtered feed's two required string arguments, a tag filter and its display text, from
 * a navigation Bundle.
 */
package app.recipes.feed

import android.os.Bundle
import androidx.navigation.NavArgs

data class RecipesFeedFilteredFragmentArgs(
  val tagFilter: String,
  val tagText: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RecipesFeedFilteredFragmentArgs {
      bundle.classLoader = RecipesFeedFilteredFragmentArgs::class.java.classLoader
      // Each key must be present and hold a non-null string. A missing key or a stored null throws
      // IllegalArgumentException, so neither argument has a default.
      val __tagFilter : String?
      if (bundle.containsKey("tagFilter")) {
        __tagFilter = bundle.getString("tagFilter")
        if (__tagFilter == null) {
          throw IllegalArgumentException("Argument \"tagFilter\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tagFilter\" is missing and does not have an android:defaultValue")
      }
      val __tagText : String?
      if (bundle.containsKey("tagText")) {
        __tagText = bundle.getString("tagText")
        if (__tagText == null) {
          throw IllegalArgumentException("Argument \"tagText\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"tagText\" is missing and does not have an android:defaultValue")
      }
      // The values are passed in declaration order: filter first, then display text.
      return RecipesFeedFilteredFragmentArgs(__tagFilter, __tagText)
    }
  }
}
