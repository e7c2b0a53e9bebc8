/*
 * Holds the views of the welcome trial registration screen. These include a captcha ViewStub that
 * is not yet inflated and two nested bindings, one for the register button and one for the policy
 * block. It looks up no views itself, so its creator supplies every one.
 */
package unnamed

import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.quavenor.core.ui.widget.IQTextInputEditText

/** Binding of layout/fragment_welcome_registration_trial; TrialRegistrationFragment binds it itself. */
class FragmentWelcomeRegistrationTrialBinding(
    val rootView: FrameLayout,
    val backButton: ImageView,
    val captchaStub: ViewStub,
    val countryEdit: IQTextInputEditText,
    val countryEditInfo: TextView,
    val countryInput: TextInputLayout,
    val layoutRegisterButton: LayoutRegisterButtonBinding,
    val title: TextView,
    val welcomePolicy: WelcomePolicyBinding,
    val welcomePreviewCountryWarning: TextView,
) : ViewBinding {
    override val root: View get() = rootView
}
