package com.dalmedex.chefs.ui.launch_activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.Patterns
import com.dalmedex.chefs.datasource.remote.model.RecipeLink
import com.dalmedex.chefs.datasource.remote.model.UserLink
import com.dalmedex.chefs.model.launch_strategy.WebsiteUrl
import com.dalmedex.chefs.ui.main_activity.MainActivity

/**
 * The app's entry: hands what it was opened with to MainActivity as its single "extras" value, a
 * RecipeLink or UserLink for the app's own share links, a WebsiteUrl for a shared web address, a
 * Uri or an array of them for shared images, and nothing for a plain launch.
 */
class LaunchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mainIntent = Intent(this, MainActivity::class.java)
        when (intent.action) {
            // Only the app's own links are kept from a VIEW intent; any other address opens
            // MainActivity with no extras.
            Intent.ACTION_VIEW -> intent.data?.let(::appLink)?.let { mainIntent.putExtra(EXTRAS, it) }

            Intent.ACTION_SEND -> if (intent.type?.startsWith("image/") == true) {
                mainIntent.putExtra(EXTRAS, intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
            } else {
                intent.getStringExtra(Intent.EXTRA_TEXT)?.let(::sharedLink)?.let { mainIntent.putExtra(EXTRAS, it) }
            }

            // Sent as an array so that one extras key carries every shared image.
            Intent.ACTION_SEND_MULTIPLE -> intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
                ?.let { mainIntent.putExtra(EXTRAS, it.toTypedArray<Parcelable>()) }
        }
        startActivity(mainIntent)
        // Finished so that back from MainActivity does not return to this screen, which has no
        // content.
        finish()
    }

    /**
     * The first web address in a shared text: one of the app's links, or a page to make a recipe of.
     */
    private fun sharedLink(text: String): Parcelable? {
        val matcher = Patterns.WEB_URL.matcher(text)
        // Text without a web address gives no extras, as for a plain launch.
        if (!matcher.find()) return null
        val url = matcher.group()
        // A link to the app's host that lacks u, id or n is not one of its links, so it is read as
        // a page; for example, .../recipe?u=7 with no id gives a WebsiteUrl.
        return appLink(Uri.parse(url)) ?: WebsiteUrl(url)
    }

    /**
     * https://cookbook.example/recipe?u=<userId>&id=<recipeId> and .../user?u=<userId>&n=<username>,
     * as the app builds them when sharing.
     */
    private fun appLink(uri: Uri): Parcelable? {
        // The host must match exactly; the same paths on any other host are not the app's links.
        if (uri.host != LINK_HOST) return null
        val userId = uri.getQueryParameter("u") ?: return null
        return when (uri.path) {
            "/recipe" -> uri.getQueryParameter("id")?.let { RecipeLink(userId, it) }
            "/user" -> uri.getQueryParameter("n")?.let { UserLink(userId, it) }
            else -> null
        }
    }

    companion object {
        private const val EXTRAS = "extras"
        private const val LINK_HOST = "cookbook.example"
    }
}
