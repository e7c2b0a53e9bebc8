/*
 * Finds the registration button and its progress bar inside an inflated view and wraps them with
 * that view as root; bind hands a missing id, named by its resource name, to ErrorLogger.fail.
 */
package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/layout_register_button: the registration button and its progress. */
class LayoutRegisterButtonBinding(val rootView: View, val registerButton: TextView, val progress: ProgressBar) : ViewBinding {

    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): LayoutRegisterButtonBinding {
            // Searches the view's children and their descendants, not the view itself.
            val button = ViewBindings.findChildViewById<TextView>(view, R.id.registerButton)
                ?: ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.registerButton))
            val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
                ?: ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.progress))
            // The view passed in becomes the root as given.
            return LayoutRegisterButtonBinding(view, button, progress)
        }
    }
}
