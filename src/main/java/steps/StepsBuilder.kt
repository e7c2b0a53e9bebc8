/*
 * Builds the interface tour's steps from the steps factory, reading the selected balance each time
 * get is called. The flat steps the factory makes are converted one by one into tour steps. The
 * account step varies by balance kind.
 */
package steps

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.ui.widget.dialogcontent.applyAnchor
import com.quavenor.interface_onboarding.data.repository.step.FlatOnboardingStep
import com.quavenor.interface_onboarding.data.repository.step.Step
import com.quavenor.interface_onboarding.data.repository.step.StepsFactory
import javax.inject.Provider

/**
 * Builds the interface tour's seven steps in their order (account, asset panel, asset selector, chart
 * instruments, market analysis, support, the final one); the account step follows the selected balance.
 */
class StepsBuilder(
    private val factory: Provider<StepsFactory>,
    private val balances: Provider<BalanceMediator>,
    private val variant: Int,
) : Provider<List<Step>> {
    override fun get(): List<Step> {
        val steps = factory.get()
        // With no selected balance, the tour treats the account as real, not practice.
        val isPractice = balances.get().getSelectedBalance()?.isPractice ?: false
        // The list order is the tour order, so the step built by buildFinalStep always comes last.
        return listOf(
            steps.buildAccountStep(isPractice),
            steps.buildAssetPanelStep(),
            steps.buildAssetSelectorStep(),
            steps.buildChartInstrumentsStep(),
            steps.buildMarketAnalysisStep(),
            steps.buildSupportStep(),
            steps.buildFinalStep(),
        ).map(::toStep)
    }

    /**
     * Maps a flat step's fields onto a tour step: the message becomes the description and the next
     * button becomes the action. The customArgs block first applies the flat step's anchor to its
     * receiver and then runs the optional onInitialized hook on that same receiver.
     */
    private fun toStep(flat: FlatOnboardingStep) = Step(
        title = flat.title,
        description = flat.message,
        action = flat.nextButton,
        step = flat.stepNumber,
        customArgs = {
            applyAnchor(this, flat.contentState)
            flat.onInitialized?.invoke(this)
        },
        isFinal = flat.isLastStep,
    )
}
