package com.quavenor.general_onboarding.data

import com.quavenor.fragment.leftpanel.LeftPanelSection
import features.FeaturesProvider

/** The tutorials section is in the left panel while the "general-onboarding" feature is on. */
class GeneralOnboardingTutorialsRepositoryImpl(private val features: FeaturesProvider) : GeneralOnboardingTutorialsRepository {

    override val relatedFlowSection: List<LeftPanelSection>
        get() = if (features.isEnabled(FEATURE)) listOf(LeftPanelSection.TUTORIALS) else emptyList()

    companion object {
        const val FEATURE = "general-onboarding"
    }
}
