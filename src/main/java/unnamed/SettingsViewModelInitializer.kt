/*
 * Supplies the passcode view model for a fragment, resolved from its hosting activity.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.quavenor.security.passcode.PasscodeViewModel

/** The passcode settings' model: the activity's ([PasscodeViewModel.get]). */
internal class SettingsViewModelInitializer(private val fragment: Fragment, @Suppress("unused") private val id: Int) : () -> PasscodeViewModel {
    /**
     * requireActivity throws if the fragment is not attached when this runs.
     */
    override fun invoke(): PasscodeViewModel = PasscodeViewModel.get(fragment.requireActivity())
}
