package unnamed

import android.widget.CompoundButton
import com.quavenor.security.passcode.PasscodeSettingsFragment
import com.quavenor.security.passcode.PasscodeViewModel

/**
 * The passcode switch: turned on it opens a new passcode, turned off it asks for the
 * current one to remove it. The switch then follows the stored state again (so setting it to the
 * stored state does nothing).
 */
internal class ToggleListener(private val fragment: PasscodeSettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        val viewModel = fragment.viewModel
        if (checked == viewModel.isEnabled()) return
        viewModel.openPasscode(fragment, if (checked) PasscodeViewModel.Mode.NEW else PasscodeViewModel.Mode.REMOVE)
        button.isChecked = viewModel.isEnabled()
    }
}
