/*
 * Declares one builder per hint of the interface tour, each returning a FlatOnboardingStep with
 * its texts, anchor and actions.
 */
package com.quavenor.interface_onboarding.data.repository.step

/** Builds the interface tour's hints, one per step. */
interface StepsFactory {
    /**
     * Only the account step depends on an argument: whether the account is a practice one.
     */
    fun buildAccountStep(isPractice: Boolean): FlatOnboardingStep
    fun buildAssetPanelStep(): FlatOnboardingStep
    fun buildAssetSelectorStep(): FlatOnboardingStep
    fun buildChartInstrumentsStep(): FlatOnboardingStep
    fun buildMarketAnalysisStep(): FlatOnboardingStep
    fun buildSupportStep(): FlatOnboardingStep
    fun buildFinalStep(): FlatOnboardingStep
}
