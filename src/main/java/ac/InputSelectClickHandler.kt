package ac

import com.quavenor.charttools.constructor.InputSelectBottomSheet
import com.quavenor.charttools.constructor.InputSelectViewModel
import inputfields.ValueInput
import ne.ownerFragment

/**
 * A tapped option replaces the sheet's select input in the form and closes the sheet. The int is
 * the compiled dispatch index and picks nothing.
 */
internal class InputSelectClickHandler(private val sheet: InputSelectBottomSheet, @Suppress("UNUSED_PARAMETER") index: Int) : (String) -> Unit {
    override fun invoke(option: String) {
        val holder = InputSelectViewModel.get(sheet.ownerFragment)
        (holder.item as? ValueInput)?.let { input -> holder.settingsViewModel?.replaceInput(input.withValue(option)) }
        sheet.dismissAllowingStateLoss()
    }
}
