/*
 * Shows the URL from the fragment arguments in a WebView under a toolbar whose title is ARG_TITLE
 * or, when that is null or empty, the title of each finished page. onViewCreated binds the view,
 * stores a weak binding reference for onSaveInstanceState, and routes toolbar and system back
 * presses. It then loads the page, restores saved WebView state, and registers a lifecycle
 * observer that pauses, resumes and destroys the WebView. ToolbarWebViewClient shows progress
 * while loading and hands non-http links to openUri.
 */
package com.quavenor.core.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import backpress.WebViewBackPressCallback
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import databinding.FragmentWebViewBinding
import databinding.ToolbarBinding
import intents.openUri
import java.lang.ref.WeakReference
import ui.args
import ui.hostActivity
import unnamed.ClickListener

class SimpleWebViewFragment : IQFragment(R.layout.fragment_web_view) {

    override val isLifecycleObserverEnabled: Boolean = true

    /**
     * Stays null until onViewCreated and is cleared on view destroy, so a later save skips WebView
     * state.
     */
    var bindingRef = WeakReference<FragmentWebViewBinding?>(null)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentWebViewBinding.bind(view).also {
            bindingRef = WeakReference(it)
        }

        val argTitle = args(this).getString("ARG_TITLE")
        // A missing title shows the loading string until a page finishes.
        binding.toolbar.title.text = argTitle ?: getString(R.string.loading)

        binding.toolbar.backButton.setOnClickListener(object : ClickListener(0) {
            override fun onViewClick(v: View) {
                handleBackPressed()
            }
        })

        binding.webView.run {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null) // turn off HardwareAcceleration
            // A null or empty title makes the client copy each finished page's title into the
            // toolbar.
            webViewClient = ToolbarWebViewClient(binding.toolbar, argTitle.isNullOrEmpty())
            settings.run {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            // Throws IllegalArgumentException when ARG_URL is absent.
            loadUrl(requireNotNull(args(this@SimpleWebViewFragment).getString("ARG_URL")))

            val dispatcher = hostActivity(this@SimpleWebViewFragment).onBackPressedDispatcher
            // Bound to viewLifecycleOwner, so it is removed with the view.
            dispatcher.addCallback(
                viewLifecycleOwner,
                WebViewBackPressCallback(dispatcher, binding.webView)
            )

            if (savedInstanceState != null) {
                restoreState(savedInstanceState)
            }

            viewLifecycleOwner.lifecycle.addObserver(
                WebViewLifecycleObserver(binding.webView::onResume, binding.webView::onPause, binding, this@SimpleWebViewFragment)
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bindingRef.get()?.webView?.saveState(outState)
    }

    inner class ToolbarWebViewClient(
        private val toolbar: ToolbarBinding,
        private val titleFromPage: Boolean
    ) : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            toolbar.toolbarProgress.show()
        }

        override fun onPageFinished(view: WebView, url: String?) {
            toolbar.toolbarProgress.hide()

            if (titleFromPage) {
                toolbar.title.text = view.title
            }
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            try {
                // Keeps the uri only when it has a scheme not starting with "http". For example,
                // "mailto:" goes to openUri and true stops the WebView, while "https" or no scheme
                // falls through.
                val uri = request?.url?.takeIf { it.scheme?.startsWith("http")?.not() == true }
                if (uri != null) {
                    activity?.openUri(uri, Intent.FLAG_ACTIVITY_NEW_TASK)
                    return true
                }
            } catch (e: Exception) {
                // ignore
            }

            // Also reached when opening the link threw, so the WebView loads it itself.
            return super.shouldOverrideUrlLoading(view, request)
        }
    }
}
