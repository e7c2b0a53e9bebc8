package strikemode

import com.quavenor.R
import com.quavenor.instrument.expirations.digital.DigitalExpirationChooserViewModel
import com.quavenor.instruments.strikes.StrikeSelectionMode
import databinding.SimpleDialogContentBinding

/**
 * The digital chooser's strike mode switch: on while the strike follows the price (closest), off
 * once one was picked by hand; turning it on or off sets the option's mode.
 */
open class DefaultStrikeModeHandler(
    protected val binding: SimpleDialogContentBinding,
    private val viewModel: DigitalExpirationChooserViewModel
) {
    init {
        binding.strikeMode.setOnCheckedChangeListener { button, checked ->
            // only the user's toggles set the mode; the option's own mode is shown without one
            if (button.isPressed) {
                viewModel.setStrikeSelectionMode(if (checked) StrikeSelectionMode.CLOSEST else StrikeSelectionMode.MANUALLY)
            }
        }
    }

    open fun applyStrikeSelectionMode(mode: StrikeSelectionMode) {
        binding.strikeMode.isChecked = mode != StrikeSelectionMode.MANUALLY
    }
}

/** The switch, and the option's strike mode by name under it. */
class ExtendedStrikeModeHandler(
    binding: SimpleDialogContentBinding,
    viewModel: DigitalExpirationChooserViewModel
) : DefaultStrikeModeHandler(binding, viewModel) {
    override fun applyStrikeSelectionMode(mode: StrikeSelectionMode) {
        super.applyStrikeSelectionMode(mode)
        binding.strikeModeName.visibility = android.view.View.VISIBLE
        binding.strikeModeName.setText(
            if (mode == StrikeSelectionMode.MANUALLY) R.string.digital_strike_mode_manually else R.string.digital_strike_mode_closest
        )
    }
}
