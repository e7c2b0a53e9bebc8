package com.quavenor.welcome.captcha

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Takes the new-window requests of the captcha page (its links) and hands the URL to the view's
 * callback instead of opening a window: a throwaway WebView receives the first navigation.
 */
internal class CaptchaChromeClient(private val captchaView: CloudflareCaptchaView) : WebChromeClient() {

    override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
        val target = WebView(view.context)
        target.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(window: WebView, request: WebResourceRequest): Boolean {
                captchaView.callback(request.url.toString())
                window.destroy()
                return true
            }
        }
        (resultMsg.obj as WebView.WebViewTransport).webView = target
        resultMsg.sendToTarget()
        return true
    }
}
