package app.core

import android.net.Uri
import v2.g_2

class UrlKey private constructor(private val uri: Uri) : g_2(uri.toString()) {
    // Drops everything from the last '?' on
    override fun c() = h().let {
        if (it.contains("?")) it.substring(0, it.lastIndexOf("?")) else it
    }

    companion object Factory {
        /**
         * Only http or https URIs get the query-stripping key; other schemes and URIs without a
         * scheme pass through unchanged.
         */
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
