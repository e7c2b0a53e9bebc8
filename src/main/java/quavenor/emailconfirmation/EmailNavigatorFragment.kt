/*
 * Hosts the email confirmation flow as a stack navigator whose root screen receives the same
 * show-toolbar flag this fragment got. onCreate fetches the activity-scoped SelectionViewModel.
 * onViewCreated watches its innerDismissed signal and runs onEmailConfirmed, which shows a toast
 * and pops the back stack.
 */
package quavenor.emailconfirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import app.modules.binding.inflateBinding
import app.modules.core.Toasts
import app.modules.core.common.navigation.NavigatorConfig
import app.modules.emailconfirmation.R
import app.modules.emailconfirmation.databinding.FragmentEmailConfirmationNavigatorBinding
import com.quavenor.core.ext.requireArgs
import com.quavenor.core.ext.requireFragmentActivity
import com.quavenor.core.ui.navigation.BaseStackNavigatorFragment
import quavenor.emailconfirmation.input.EmailInputFragment
import kyc.selection.SelectionViewModel

/**
 * Stack navigator of the email confirmation flow; its root screen is [EmailInputFragment].
 */
open class EmailNavigatorFragment : BaseStackNavigatorFragment() {
    companion object {
        @JvmField
        val TAG: String = EmailNavigatorFragment::class.java.name
    }

    override fun getContainerId() = R.id.emailConfirmationNavigatorContainer

    /**
     * Read lazily from the required arguments on first use, which is in createRootConfig; a
     * missing key reads as false.
     */
    private val showToolbar: Boolean by lazy {
        requireArgs().getBoolean("ARG_SHOW_TOOLBAR")
    }

    lateinit var binding: FragmentEmailConfirmationNavigatorBinding

    lateinit var selectionViewModel: SelectionViewModel

    override fun createRootConfig(): NavigatorConfig {
        val bundle = Bundle()
        bundle.putBoolean("ARG_SHOW_TOOLBAR", showToolbar)
        return NavigatorConfig(EmailInputFragment.TAG, EmailInputFragment::class.java, bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity, so other fragments in the same activity share this instance and
        // its dismissal events reach this navigator.
        selectionViewModel = ViewModelProviders.of(requireFragmentActivity()).get(SelectionViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(R.layout.fragment_email_confirmation_navigator, container) as FragmentEmailConfirmationNavigatorBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeNonNull(selectionViewModel.innerDismissed) {
            onEmailConfirmed()
        }
    }

    /**
     * Open so subclasses can replace the reaction. This default trims the message's common
     * indentation, toasts it and pops the stack of the manager this fragment belongs to.
     */
    open fun onEmailConfirmed() {
        val string = getString(R.string.kyc_email_confirmed)
        Toasts.show(string.trimIndent())
        // When the fragment is detached this manager is null and nothing is popped.
        fragmentManager?.popBackStack()
    }
}
