/*
 * Orders the steps of the options-onboarding trade tutorial; whole step numbers mark main steps
 * and half numbers mark intermediate ones. Navigation walks the stepsOrder list: forward moves one
 * position, backward jumps to the nearest earlier whole-numbered step.
 */
package com.quavenor.options_onboarding.ui.trade.models

enum class OptionsOnboardingStep(val stepNumber: Double) {
    CHART_INFO(1.0),
    GOAL_INFO(2.0),
    EXPIRATION_INFO(3.0),
    EXPIRATION_CHOICE(3.5),
    INVESTMENT_INFO(4.0),
    INVESTMENT_CHOICE(4.5),
    PROFIT_INFO(5.0),
    TRADE_CHOICE(6.0),
    WAITING_FOR_EXPIRATION(6.5),
    TRADE_RESULT(7.0),
    TUTORIALS_INFO(8.0);

    companion object {
        val stepsOrder: List<OptionsOnboardingStep> = listOf(
            CHART_INFO, GOAL_INFO, EXPIRATION_INFO, EXPIRATION_CHOICE, INVESTMENT_INFO,
            INVESTMENT_CHOICE, PROFIT_INFO, TRADE_CHOICE, WAITING_FOR_EXPIRATION, TRADE_RESULT, TUTORIALS_INFO
        )
    }

    // The last step is its own next step
    fun getNextStep(): OptionsOnboardingStep {
        val list = stepsOrder
        val indexOf = list.indexOf(this)
        return if (indexOf == list.lastIndex) {
            list.last()
        } else {
            list[indexOf + 1]
        }
    }

    // Walks back to the closest whole-numbered step, falling back to the first one
    fun getPreviousStep(): OptionsOnboardingStep {
        val list = stepsOrder
        // Example: from INVESTMENT_CHOICE (index 5) the slice covers indices 0 to 4 and yields
        // INVESTMENT_INFO; from CHART_INFO the slice is empty, so the fallback gives CHART_INFO.
        val step = list.slice(0 until list.indexOf(this)).lastOrNull { isNotIntermediateStep(it) }
        return step ?: stepsOrder.first()
    }

    private fun isNotIntermediateStep(step: OptionsOnboardingStep): Boolean {
        return step.stepNumber % 1 == 0.0
    }
}
