/*
 * Builds the navigation directions that the user settings screen uses. Companion factory methods
 * return ActionOnlyNavDirections for destinations that take no arguments. For the libraries and
 * web browser destinations, they return private NavDirections classes that each carry one
 * argument. Each of these classes builds a new Bundle every time arguments is read, under the key
 * "data" or "url". Each one compares and hashes by that single value, so two directions with equal
 * arguments are equal.
 */
package app.ui.user_settings

import android.os.Bundle
import android.os.Parcelable
import com.dalmedex.chefs.R
import com.mikepenz.aboutlibraries.LibsBuilder
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

/**
 * The private constructor means callers reach these directions only through the companion object.
 */
class UserSettingsDirections private constructor() {
  companion object {
    fun toLibraries(`data`: LibsBuilder): NavDirections =
        NavigateToLibraries(`data`)

    fun toWebBrowser(url: String): NavDirections = NavigateToWebBrowser(url)

    fun toLanguagePreferences(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_language_preferences)

    fun toChangePassword(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_change_password)

    fun toChangeLanguage(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_change_language)

    fun toFeedback(): NavDirections =
        ActionOnlyNavDirections(R.id.navigate_to_feedback)
  }

  private class NavigateToLibraries(
    public val `data`: LibsBuilder,
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_libraries

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle get() {
        val result = Bundle()
        // The way LibsBuilder is stored is chosen at run time: Parcelable is checked first, then
        // Serializable. If it implements neither, reading arguments throws
        // UnsupportedOperationException.
        if (Parcelable::class.java.isAssignableFrom(LibsBuilder::class.java)) {
          result.putParcelable("data", this.`data` as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LibsBuilder::class.java)) {
          result.putSerializable("data", this.`data` as Serializable)
        } else {
          throw UnsupportedOperationException(LibsBuilder::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Comparing exact runtime classes, not using an is-check, keeps an instance of another
      // NavDirections type from ever being equal, even if it holds the same data.
      if (other == null || other::class != this::class) return false

      other as NavigateToLibraries

      if (data != other.data) return false

      return true
    }

    override fun hashCode(): Int {
      return data.hashCode()
    }

    override fun toString(): String = "NavigateToLibraries(data=$data)"
  }

  private class NavigateToWebBrowser(
    public val url: String = "",
  ) : NavDirections {
    override val actionId: Int = R.id.navigate_to_web_browser

    /**
     * The url is put in unchanged under "url", so the destination must read the argument by that
     * same key.
     */
    override val arguments: Bundle get() {
        val result = Bundle()
        result.putString("url", this.url)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as NavigateToWebBrowser

      if (url != other.url) return false

      return true
    }

    override fun hashCode(): Int {
      return url.hashCode()
    }

    override fun toString(): String = "NavigateToWebBrowser(url=$url)"
  }
}
