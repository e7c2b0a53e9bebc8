/*
 * Turns each onboarding step it receives into a tooltip placement and text on the trade onboarding
 * screen. For steps that show information, it clones the current constraints of binding.container,
 * pins R.id.tooltip to two parent edges with dimension offsets, and clears the two opposite edges.
 * It then passes a TooltipConfig to the delegate's showTooltip. The step counter comes from the
 * steps use case, while some texts and the arrow side depend on the view model's featureStatus.
 * Choice steps hide the tooltip, and a null step or any unlisted step leaves it unchanged.
 */
package com.quavenor.options_onboarding.ui.trade

import androidx.constraintlayout.widget.ConstraintSet
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.general_onboarding.data.feature_status.OptionsOnboardingFeatureStatus
import com.quavenor.options_onboarding.ui.trade.models.OptionsOnboardingStep
import onboardingbinding.OptionsOnboardingTradeBinding
import usecase.OptionsOnboardingStepsUseCase
import onboardingtooltip.TooltipConfig

/**
 * Keeps no state of its own: every call reads the current step count, featureStatus and tradeInfo.
 * Receiving the same step twice therefore rebuilds the config and calls showTooltip again.
 */
internal class OptionsOnboardingTooltipsObserver(
    private val delegate: OptionsOnboardingTooltipsDelegate,
    private val binding: OptionsOnboardingTradeBinding,
    private val model: OptionsOnboardingTradeViewModel,
    private val stepsUseCase: OptionsOnboardingStepsUseCase,
) : (OptionsOnboardingStep?) -> Unit {
    override fun invoke(step: OptionsOnboardingStep?) {
        // A null step returns early without hiding anything, so whatever tooltip is on screen
        // stays as it is.
        if (step == null) return

        // stepNumber can return null; stepCount then stays null too, and the tooltip gets no
        // counter text.
        val currentStepNumber = stepsUseCase.stepNumber(step)
        val totalStepsCount = stepsUseCase.stepsCount()

        // Formatted as current over total: step 3 of 9 gives "3/9".
        val stepCount = currentStepNumber?.let {
            "$it/$totalStepsCount"
        }

        // The when is not exhaustive: any step without a branch falls to else and does nothing. A
        // new step value therefore shows no tooltip and leaves the previous one in place.
        when (step) {
            OptionsOnboardingStep.CHART_INFO -> {
                // Each branch starts from a fresh clone of the container's current constraints.
                // Only the tooltip's anchors are changed, and every other child keeps the
                // constraints it already has.
                val layout = ConstraintSet()
                layout.clone(binding.container)
                // The top is offset by the dimen named dp40 and the end by dp130. With bottom and
                // start cleared, the tooltip sits against the top and end edges of the parent.
                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    CoreServices.getDimen(R.dimen.dp40)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                // The cloned set carries whatever anchors the container currently has, which may
                // include ones applied for an earlier step. Leaving an opposite anchor in place
                // would stretch or center the tooltip between two parent edges instead of pinning
                // it to one corner.
                layout.clear(R.id.tooltip, ConstraintSet.BOTTOM)
                layout.clear(R.id.tooltip, ConstraintSet.START)

                // The counter is visible and every button is hidden, so the tooltip offers no
                // control of its own for this step.
                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.price_chart),
                    text = CoreServices.getString(R.string.this_chart_shows),
                    arrowEnd = false,
                    stepCount = stepCount,
                    numberVisible = true,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // Uses the same anchors and offsets as CHART_INFO; only the text and the arrow side
            // differ, and both depend on featureStatus.
            OptionsOnboardingStep.GOAL_INFO -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)
                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    CoreServices.getDimen(R.dimen.dp40)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                layout.clear(R.id.tooltip, ConstraintSet.BOTTOM)
                layout.clear(R.id.tooltip, ConstraintSet.START)

                // With WITHOUT_MANDATORY_STEPS the tooltip shows the your_goal_is text with the
                // arrow at the end side. Any other status gets chart_shows_and_goal_is with
                // arrowEnd false.
                val isOptionsOnboardingWithoutMandatoryStepsEnabled =
                    model.featureStatus == OptionsOnboardingFeatureStatus.WITHOUT_MANDATORY_STEPS

                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.traders_goal),
                    text = when {
                        isOptionsOnboardingWithoutMandatoryStepsEnabled -> CoreServices.getString(R.string.your_goal_is)
                        else -> CoreServices.getString(R.string.chart_shows_and_goal_is)
                    },
                    arrowEnd = isOptionsOnboardingWithoutMandatoryStepsEnabled,
                    stepCount = stepCount,
                    numberVisible = true,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // The top offset uses dp45 instead of dp40; the end offset and cleared edges match the
            // two previous steps.
            OptionsOnboardingStep.EXPIRATION_INFO -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)
                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    CoreServices.getDimen(R.dimen.dp45)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                layout.clear(R.id.tooltip, ConstraintSet.BOTTOM)
                layout.clear(R.id.tooltip, ConstraintSet.START)

                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.expiration_time),
                    text = when {
                        // Only WITH_INTERFACE_OVERVIEW selects time_when_your_trade_closed; every
                        // other status falls to it_will_be_shown.
                        model.featureStatus == OptionsOnboardingFeatureStatus.WITH_INTERFACE_OVERVIEW -> CoreServices.getString(R.string.time_when_your_trade_closed)
                        else -> CoreServices.getString(R.string.it_will_be_shown)
                    },
                    arrowEnd = true,
                    stepCount = stepCount,
                    numberVisible = true,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // Choice steps hide the tooltip instead of configuring one, so the tooltip from an
            // earlier step does not stay on screen during this step.
            OptionsOnboardingStep.EXPIRATION_CHOICE -> {
                delegate.setTooltipVisible(false, binding)
            }
            // Same end anchoring as the earlier info steps, with the top offset taken from dp100.
            OptionsOnboardingStep.INVESTMENT_INFO -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)
                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    CoreServices.getDimen(R.dimen.dp100)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                layout.clear(R.id.tooltip, ConstraintSet.BOTTOM)
                layout.clear(R.id.tooltip, ConstraintSet.START)

                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.investment_amount),
                    text = CoreServices.getString(R.string.amount_of_money),
                    arrowEnd = true,
                    stepCount = stepCount,
                    numberVisible = true,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            OptionsOnboardingStep.INVESTMENT_CHOICE -> {
                delegate.setTooltipVisible(false, binding)
            }
            // The top offset uses dp130, the same dimension as the end offset.
            OptionsOnboardingStep.PROFIT_INFO -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)
                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                layout.clear(R.id.tooltip, ConstraintSet.BOTTOM)
                layout.clear(R.id.tooltip, ConstraintSet.START)

                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.profit),
                    text = CoreServices.getString(R.string.potential_profit_description),
                    arrowEnd = true,
                    stepCount = stepCount,
                    numberVisible = true,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // From here on the tooltip is anchored to the parent's bottom instead of its top, so
            // TOP is the edge cleared rather than BOTTOM.
            OptionsOnboardingStep.TRADE_CHOICE -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    CoreServices.getDimen(R.dimen.dp31)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.END,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.END,
                    CoreServices.getDimen(R.dimen.dp130)
                )

                layout.clear(R.id.tooltip, ConstraintSet.TOP)
                layout.clear(R.id.tooltip, ConstraintSet.START)

                // numberVisible is false, so the counter is hidden even though stepCount is still
                // computed and passed.
                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.making_a_trade),
                    text = CoreServices.getString(R.string.tap_the_put_button),
                    arrowEnd = true,
                    stepCount = stepCount,
                    numberVisible = false,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // Pinned to the bottom and start edges, the opposite corner from the top-end steps, so
            // TOP and END are cleared.
            OptionsOnboardingStep.WAITING_FOR_EXPIRATION -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    CoreServices.getDimen(R.dimen.dp8)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    CoreServices.getDimen(R.dimen.dp8)
                )

                layout.clear(R.id.tooltip, ConstraintSet.TOP)
                layout.clear(R.id.tooltip, ConstraintSet.END)

                // The trade label comes from the latest tradeInfo value. If there is no value yet,
                // or label returns null, the format argument is an empty string.
                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.well_done_1),
                    text = CoreServices.formatString(
                        /* id = */ R.string.you_have_made_trade,
                        /* ...formatArgs = */ model.tradeInfo.value?.label().orEmpty()
                    ),
                    arrowEnd = false,
                    stepCount = stepCount,
                    numberVisible = false,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // Same bottom-start anchoring as WAITING_FOR_EXPIRATION, with both offsets taken from
            // dp6.
            OptionsOnboardingStep.TRADE_RESULT -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    CoreServices.getDimen(R.dimen.dp6)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    CoreServices.getDimen(R.dimen.dp6)
                )

                layout.clear(R.id.tooltip, ConstraintSet.TOP)
                layout.clear(R.id.tooltip, ConstraintSet.END)

                // This is the only step that shows the next and tip buttons.
                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.trade_result_),
                    text = when {
                        // WITHOUT_MANDATORY_STEPS gets trade_result_description. Every other
                        // status gets your_prediction_was_correct_n1, formatted with the app_name
                        // string.
                        model.featureStatus == OptionsOnboardingFeatureStatus.WITHOUT_MANDATORY_STEPS -> CoreServices.getString(R.string.trade_result_description)
                        else -> CoreServices.formatString(R.string.your_prediction_was_correct_n1, CoreServices.getString(R.string.app_name))
                    },
                    arrowEnd = false,
                    stepCount = stepCount,
                    numberVisible = false,
                    nextButtonVisible = true,
                    tipButtonVisible = true,
                    backButtonVisible = false
                )
                delegate.showTooltip(binding, config)
            }
            // The start offset uses dp50 instead of dp6, which moves the tooltip further in from
            // the start edge than TRADE_RESULT. This is the only step that shows the back button.
            OptionsOnboardingStep.TUTORIALS_INFO -> {
                val layout = ConstraintSet()
                layout.clone(binding.container)

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.BOTTOM,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.BOTTOM,
                    CoreServices.getDimen(R.dimen.dp6)
                )

                layout.connect(
                    R.id.tooltip,
                    ConstraintSet.START,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.START,
                    CoreServices.getDimen(R.dimen.dp50)
                )

                layout.clear(R.id.tooltip, ConstraintSet.TOP)
                layout.clear(R.id.tooltip, ConstraintSet.END)

                val config = TooltipConfig(
                    constraints = layout,
                    title = CoreServices.getString(R.string.training_completed),
                    text = CoreServices.formatString(R.string.this_tutorial_is_available_n1, CoreServices.getString(R.string.app_name)),
                    arrowEnd = false,
                    stepCount = stepCount,
                    numberVisible = false,
                    nextButtonVisible = false,
                    tipButtonVisible = false,
                    backButtonVisible = true
                )
                delegate.showTooltip(binding, config)
            }
            else -> Unit
        }
    }
}
