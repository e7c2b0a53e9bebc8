/*
 * Shows the tutorial's tooltip from a TooltipConfig: it applies the config's constraints to the
 * container, fills the texts, toggles the buttons and then makes the tooltip visible. Hiding goes
 * through setTooltipVisible alone.
 */
package com.quavenor.options_onboarding.ui.trade

import androidx.core.view.isVisible
import onboardingbinding.OptionsOnboardingTradeBinding
import onboardingtooltip.TooltipConfig

/** Puts the tutorial's tooltip on screen as a [TooltipConfig] describes it, or hides it. */
internal class OptionsOnboardingTooltipsDelegate {

    fun showTooltip(binding: OptionsOnboardingTradeBinding, config: TooltipConfig) {
        config.constraints.applyTo(binding.container)
        binding.title.text = config.title
        binding.description.text = config.text
        binding.stepNumber.text = config.stepCount
        // The step number shows only when numberVisible is true and stepCount is not null.
        binding.stepNumber.isVisible = config.numberVisible && config.stepCount != null
        binding.nextButton.isVisible = config.nextButtonVisible
        binding.tipButton.isVisible = config.tipButtonVisible
        binding.backButton.isVisible = config.backButtonVisible
        setTooltipVisible(true, binding)
    }

    fun setTooltipVisible(visible: Boolean, binding: OptionsOnboardingTradeBinding) {
        binding.tooltip.isVisible = visible
    }
}
