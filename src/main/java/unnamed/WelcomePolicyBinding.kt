/*
 * Binds welcome_policy's checkbox and text by their ids, and hands any missing one to
 * ErrorLogger.fail.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

/** Binding of layout/welcome_policy: the terms checkbox and its text. */
class WelcomePolicyBinding(val rootView: View, val policyCheckBox: CheckBox, val policyText: TextView) : ViewBinding {

    override val root: View get() = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): WelcomePolicyBinding {
            // The message passed to ErrorLogger.fail carries the missing view's full resource
            // name, so the absent id can be found.
            val box = ViewBindings.findChildViewById<CheckBox>(view, R.id.policyCheckBox)
                ?: ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.policyCheckBox))
            val text = ViewBindings.findChildViewById<TextView>(view, R.id.policyText)
                ?: ErrorLogger.fail("Missing required view with ID: " + view.resources.getResourceName(R.id.policyText))
            // The view passed in becomes the root.
            return WelcomePolicyBinding(view, box, text)
        }
    }
}
