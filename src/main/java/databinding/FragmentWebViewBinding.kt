/*
 * Binds the web view screen on a LinearLayout root: its WebView and an included toolbar wrapped in
 * its own ToolbarBinding. inflate hands the created root to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/fragment_web_view.xml, as the Android build would make it. */
class FragmentWebViewBinding(
    override val root: LinearLayout,
    @JvmField val toolbar: ToolbarBinding,
    @JvmField val webView: WebView
) : ViewBinding {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWebViewBinding {
            val view = inflater.inflate(R.layout.fragment_web_view, parent, false)
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }

        @JvmStatic
        fun bind(view: View): FragmentWebViewBinding {
            // The toolbar is looked up as a plain View and passed to ToolbarBinding.bind, so
            // binding its contents is left to that call.
            val toolbar = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.toolbar))
            val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.webView))
            // The root cast comes after both lookups, so a root that is not a LinearLayout fails
            // here even though both children were found.
            return FragmentWebViewBinding(view as LinearLayout, ToolbarBinding.bind(toolbar), webView)
        }
    }
}
