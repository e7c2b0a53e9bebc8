/*
 * Holds the views of the trial registration dialog and of the submit button inside it, each with
 * its frame layout as the binding root. EndTrialButtonBinding can build itself from an inflated
 * button view by looking up its two children. The dialog binding finds no views itself and is
 * handed its button binding ready-made.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.R
import com.quavenor.core.ui.widget.IQTextInputEditText
import com.quavenor.widget.phone.PhoneField

/** Binding of layout/fragment_trial_registration; TrialRegistrationDialog binds it itself. */
class FragmentTrialRegistrationBinding(
    val rootView: FrameLayout,
    val countryEdit: IQTextInputEditText,
    val countryInput: TextInputLayout,
    val emailLayout: TextInputLayout,
    val endTrialButton: EndTrialButtonBinding,
    val overlay: FrameLayout,
    val identifierContainer: FrameLayout,
    val marketingPhoneInput: PhoneField,
    val passwordEdit: IQTextInputEditText,
    val passwordLayout: TextInputLayout,
    val phoneEmailToggle: TextView,
    val phoneInput: PhoneField,
    val registerContainer: FrameLayout,
    val registrationClose: ImageView,
    val socialContainer: LinearLayout,
    val socialSeporateText: TextView,
    val title: TextView,
) : ViewBinding {
    /**
     * The root is the frame layout passed in as rootView, so both names refer to the same view.
     */
    override val root: View get() = rootView
}

/** Binding of layout/layout_end_trial_button (the dialog's submit button and its progress). */
class EndTrialButtonBinding(val rootView: FrameLayout, val buttonText: TextView, val progressBar: ContentLoadingProgressBar) : ViewBinding {
    override val root: View get() = rootView

    companion object {
        /**
         * The view is cast to FrameLayout, so a view of another type throws ClassCastException.
         * The text and the progress bar are searched for among the view's children by id, and a
         * missing one is passed to ErrorLogger.missingView with its id name.
         */
        fun bind(view: View): EndTrialButtonBinding = EndTrialButtonBinding(
            view as FrameLayout,
            ViewBindings.findChildViewById(view, R.id.buttonText) ?: ErrorLogger.missingView("Missing required view with ID: buttonText"),
            ViewBindings.findChildViewById(view, R.id.progressBar) ?: ErrorLogger.missingView("Missing required view with ID: progressBar"),
        )
    }
}
