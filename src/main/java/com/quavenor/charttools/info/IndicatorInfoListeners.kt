package com.quavenor.charttools.info

import android.view.View
import android.widget.TextView
import com.quavenor.charttools.constructor.IndicatorOutputViewModel
import com.quavenor.charttools.constructor.IndicatorSettingsViewModel
import com.quavenor.core.ui.fragment.IQFragment
import inputfields.ConstructorInput
import inputfields.LoadingInput
import unnamed.ClickListener
import unnamed.FragmentIndicatorInfoBinding

/** Restore puts the form's inputs back to their defaults. */
internal class RestoreClickListener(private val viewModel: IndicatorSettingsViewModel) : ClickListener(0) {
    override fun onClicked(view: View) = viewModel.restore()
}

/**
 * Apply hands the set-up indicator to the activity's [IndicatorOutputViewModel] and tells the form
 * it was applied (the overlay then closes). Nothing happens while the form is not valid.
 */
internal class ApplyClickListener(
    private val viewModel: IndicatorSettingsViewModel,
    private val output: IndicatorOutputViewModel,
    @Suppress("unused") private val fragment: IQFragment
) : ClickListener(0) {
    override fun onClicked(view: View) {
        val indicator = viewModel.buildIndicator() ?: return
        output.indicators.setValue(indicator)
        viewModel.dispatchEvent.setValue(indicator)
    }
}

/** While the form loads, its buttons stay hidden. */
internal class BindingUpdater(private val binding: FragmentIndicatorInfoBinding) : (List<ConstructorInput>) -> Unit {
    override fun invoke(inputs: List<ConstructorInput>) {
        val loaded = inputs.none { it === LoadingInput }
        binding.btnApply.visibility = if (loaded) View.VISIBLE else View.INVISIBLE
        binding.btnRestore.visibility = if (loaded) View.VISIBLE else View.INVISIBLE
    }
}

internal class TitleUpdater(private val title: TextView) : (String) -> Unit {
    override fun invoke(text: String) {
        title.text = text
    }
}

internal class RestoreUpdater(private val button: TextView) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.5f
    }
}

internal class ApplyUpdater(private val button: TextView) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.5f
    }
}
