/*
 * Yields the passcode model looked up through the fragment's activity; the id is unused.
 */
package unnamed

import com.quavenor.security.passcode.PasscodeFragment
import com.quavenor.security.passcode.PasscodeViewModel

/** The passcode screen's model: the activity's ([PasscodeViewModel.get]). */
internal class ViewModelInitializer2(private val fragment: PasscodeFragment, @Suppress("unused") private val id: Int) : () -> PasscodeViewModel {
    /**
     * Throws when the fragment is not attached.
     */
    override fun invoke(): PasscodeViewModel = PasscodeViewModel.get(fragment.requireActivity())
}
