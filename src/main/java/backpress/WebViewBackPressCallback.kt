package backpress

import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

/**
 * Back goes to the previous page of the web view while it has one; on its first page, back goes
 * on to the screen's usual back handling.
 */
class WebViewBackPressCallback(
    private val dispatcher: OnBackPressedDispatcher,
    private val webView: WebView
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            isEnabled = false
            dispatcher.onBackPressed()
        }
    }
}
