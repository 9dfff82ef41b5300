/*
 * Wraps URIs whose scheme starts with "http" for Glide, so their cache key leaves out the query
 * string. Other URIs, and those with no scheme, are returned as they are.
 */
package app.core

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

class UrlKey private constructor(private val uri: Uri) : GlideUrl(uri.toString()) {
    // Drops everything from the last '?' on
    override fun getCacheKey() = toStringUrl().let {
        if (it.contains("?")) it.substring(0, it.lastIndexOf("?")) else it
    }

    companion object Factory {
        fun create(uri: Uri): Any {
            val scheme = uri.scheme ?: return uri
            return if (scheme.startsWith("http")) {
                UrlKey(uri)
            } else {
                uri
            }
        }
    }
}
