package com.dalmedex.chefs.ui.logged_out_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment

/** A web page, such as the privacy policy or the terms (argument url). */
class WebBrowserFragment : Fragment() {

    /**
     * A WebView built in code, with no layout. JavaScript stays at WebView's default, which is
     * off.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            // Links open in this screen rather than in another app.
            webViewClient = WebViewClient()
            loadUrl(requireArguments().getString("url", ""))
        }
}
