package app.query

import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import java.util.Locale

data class WebRecipe(
    val title: String,
    val websiteUrl: WebsiteUrl,
    val isSupported: Boolean,
) {
    /**
     * Unlike equals, this ignores isSupported, so two entries differing only in support still
     * match.
     */
    fun hasSameTitleAndUrl(
        other: WebRecipe,
    ): Boolean = title == other.title && websiteUrl == other.websiteUrl

    // First letter of the site's domain in upper case, or empty if it does not start with a letter
    val urlInitial: String
        get() {
            if (websiteUrl.url.isBlank()) return ""
            val domain = websiteUrl.url
                .removePrefix("https://")
                .removePrefix("http://")
                .removePrefix("//")
                .removePrefix("www.")
            val firstChar = domain.firstOrNull() ?: return ""
            // Locale.ROOT keeps the result independent of the device locale, such as Turkish
            // dotted and dotless i.
            return if (firstChar.isLetter()) firstChar.toString().uppercase(Locale.ROOT) else ""
        }
}
