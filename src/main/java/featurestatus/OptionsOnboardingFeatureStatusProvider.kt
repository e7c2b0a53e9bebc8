package featurestatus

import com.quavenor.general_onboarding.data.feature_status.OptionsOnboardingFeatureStatus
import features.FeaturesProvider

/** The state of the options onboarding, read from the server's "options-onboarding" feature. */
interface OptionsOnboardingFeatureStatusProvider {

    fun status(): OptionsOnboardingFeatureStatus

    /** Reads the feature's status each time it is asked; a feature the server does not list is off. */
    class Impl(private val features: FeaturesProvider) : OptionsOnboardingFeatureStatusProvider {
        override fun status(): OptionsOnboardingFeatureStatus =
            features.getFeatureStatus(FEATURE)?.let(OptionsOnboardingFeatureStatus::fromServerValue)
                ?: OptionsOnboardingFeatureStatus.DISABLED
    }

    companion object {
        const val FEATURE = "options-onboarding"
    }
}
