/*
 * Hosts a Cloudflare Turnstile challenge in a transparent WebView and reports its outcome to
 * native code. loadCaptcha builds an HTML page around the given site key and loads it. The page's
 * script calls back through the CaptchaBridge object registered as "AndroidCaptcha". Each bridge
 * callback updates the token state and forwards the event to the CaptchaListener on the main
 * thread, while onResize resizes the view to fit the widget. getCaptchaToken then reads back
 * whatever token the last success stored.
 */
package com.quavenor.welcome.captcha

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import le.AppContextFactory

class CloudflareCaptchaView : WebView {
    
    private var state: TokenState = TokenState.Empty
    /**
     * The default opens the given URL in an external activity through an ACTION_VIEW intent;
     * assigning a new lambda replaces that behaviour.
     */
    var callback: (String) -> Unit = { url -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    
    interface CaptchaListener {
        fun onTokenReceived(token: String)
        fun onReset()
        fun onError(error: String)
    }
    
    private var listener: CaptchaListener? = null
    
    /**
     * Set only by the page's onLoaded call, so loadCaptcha knows whether a turnstile object
     * already exists to reset.
     */
    private var captchaLoaded = false
    
    /**
     * The only constructor takes attributes, so the view is meant to be inflated from XML;
     * defStyleAttr is fixed at 0.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)
    
    init {
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            // With multiple windows supported, window.open requests from the page go to the
            // WebChromeClient instead of replacing this page.
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
        }
        
        // Fully transparent, so the page's transparent body shows the host layout behind the
        // widget.
        setBackgroundColor(0x00000000)
        
        // The name must match the AndroidCaptcha calls in the generated HTML, or every callback
        // from the page is lost.
        addJavascriptInterface(CaptchaBridge(), "AndroidCaptcha")
        webChromeClient = CaptchaChromeClient(this)
    }
    
    /**
     * WebView calls these methods on a background thread, so listener calls are posted to the main
     * thread.
     */
    inner class CaptchaBridge {
        @JavascriptInterface
        fun onSuccess(token: String) {
            // Keeps the token so getCaptchaToken can return it after the listener has been
            // notified.
            this@CloudflareCaptchaView.state = TokenState.Value(token)
            post { listener?.onTokenReceived(token) }
        }
        
        @JavascriptInterface
        fun onError(error: String) {
            // Clears any earlier token, so getCaptchaToken returns null after a failure.
            this@CloudflareCaptchaView.state = TokenState.Empty
            post { listener?.onError(error) }
        }
        
        @JavascriptInterface
        fun onReset() {
            this@CloudflareCaptchaView.state = TokenState.Empty
            post { listener?.onReset() }
        }

        @JavascriptInterface
        fun onLoaded() {
            this@CloudflareCaptchaView.captchaLoaded = true
        }

        @JavascriptInterface
        fun onResize(height: Double) {
            // Layout params may only be changed on the main thread. The CSS height is scaled by the
            // screen density and toInt() truncates, so 64.8 device pixels becomes 64.
            this@CloudflareCaptchaView.post {
                val layoutParams = this@CloudflareCaptchaView.layoutParams
                layoutParams.height = (height * this@CloudflareCaptchaView.resources.displayMetrics.density).toInt()
                this@CloudflareCaptchaView.layoutParams = layoutParams
            }
        }
    }
    
    /**
     * Clears the token and tells the listener before reloading, so no stale token survives a new
     * load.
     */
    fun loadCaptcha(siteKey: String) {
        state = TokenState.Empty
        if (captchaLoaded) {
            // Runs only once the page has reported onLoaded, because turnstile is undefined before
            // the script finishes loading.
            loadUrl("javascript:turnstile.reset()")
        }
        listener?.onReset()
        val html = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    body {
                        margin: 0;
                        padding: 0;
                        background-color: transparent;
                        width: 100%;
                    }
                    #captcha-container {
                        display: block;
                        width: 100%;
                        max-width: none;
                        box-sizing: border-box;
                    }
                    .cf-turnstile,
                    .cf-turnstile iframe {
                        width: 100% !important;
                        max-width: 100% !important;
                    }
                </style>
                <script>
                    var widgetId;

                    function onCaptchaSuccess(token) {
                        AndroidCaptcha.onSuccess(token);
                    }

                    function onCaptchaError(error) {
                        AndroidCaptcha.onError(error || 'Captcha verification failed');
                    }
                    
                    function onCaptchaExpired() {
                        AndroidCaptcha.onReset();
                    }

                    function notifyCaptchaSize(height) {
                        if (!window.AndroidCaptcha || !AndroidCaptcha.onResize) {
                            return;
                        }

                        var resolvedHeight = typeof height === 'number' ? height : null;
                        if (resolvedHeight === null) {
                            var container = document.getElementById('captcha-container');
                            if (!container) {
                                return;
                            }
                            var rect = container.getBoundingClientRect();
                            resolvedHeight = rect.height || 0;
                        }

                        AndroidCaptcha.onResize(resolvedHeight);
                    }

                    function setupResizeObserver() {
                        var container = document.getElementById('captcha-container');
                        if (!container) {
                            return;
                        }

                        if (window.ResizeObserver) {
                            var observer = new ResizeObserver(function(entries) {
                                entries.forEach(function(entry) {
                                    var height = entry && entry.contentRect ? entry.contentRect.height : null;
                                    notifyCaptchaSize(height);
                                });
                            });
                            observer.observe(container);
                        } else {
                            window.addEventListener('load', function() {
                                notifyCaptchaSize();
                            });
                            setTimeout(notifyCaptchaSize, 300);
                        }

                        notifyCaptchaSize();
                    }

                    function onTurnstileLoad() {
                        widgetId = turnstile.render('#captcha-container', {
                            sitekey: '$siteKey',
                            appearance: 'always',
                            theme: 'dark',
                            size: 'flexible',
                            callback: onCaptchaSuccess,
                            'error-callback': onCaptchaError,
                            'expired-callback': onCaptchaExpired
                        });
                        setupResizeObserver();
                        AndroidCaptcha.onLoaded();
                    }
                </script>
                <script src="https://challenges.cloudflare.com/turnstile/v0/api.js?onload=onTurnstileLoad" async defer></script>
            </head>
            <body>
                <div id="captcha-container"></div>
            </body>
            </html>
        """.trimIndent()
        
        // The page is given the app's base URL as its origin instead of an opaque data origin.
        loadDataWithBaseURL(AppContextFactory.get(context).urlProvider().baseUrl(), html, "text/html", "UTF-8", null)
    }
    
    /**
     * Returns null unless the state holds a value, for example after an error, an expiry or a
     * fresh load.
     */
    fun getCaptchaToken(): String? {
        return state.value?.takeIf { state.hasValue() }
    }
    
    fun setCaptchaListener(listener: CaptchaListener?) {
        this.listener = listener
    }
}
