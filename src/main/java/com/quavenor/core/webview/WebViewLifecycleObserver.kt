/*
 * Ties the fragment's WebView to a lifecycle: it runs the given resume and pause actions on those
 * events and, on destroy, destroys the WebView and clears the fragment's binding reference.
 */
package com.quavenor.core.webview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import databinding.FragmentWebViewBinding

class WebViewLifecycleObserver(
    private val resumeAction: () -> Unit,
    private val pauseAction: () -> Unit,
    private val binding: FragmentWebViewBinding,
    private val fragment: SimpleWebViewFragment,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        resumeAction.invoke()
    }

    override fun onPause(owner: LifecycleOwner) {
        pauseAction.invoke()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        binding.webView.destroy()
        fragment.bindingRef.clear()
    }
}
