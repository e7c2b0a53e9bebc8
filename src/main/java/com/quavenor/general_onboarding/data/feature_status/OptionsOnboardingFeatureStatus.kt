/*
 * Maps the server's options onboarding mode string onto an enum, where every status except
 * DISABLED counts as enabled.
 */
package com.quavenor.general_onboarding.data.feature_status

enum class OptionsOnboardingFeatureStatus(
    val serverValue: String,
) {
    DISABLED(serverValue = "disabled"),
    WITH_INTERFACE_OVERVIEW(serverValue = "with-interface-overview"),
    WITH_INTERFACE_OVERVIEW_V2(serverValue = "with-interface-overview-v2"),
    WITHOUT_MANDATORY_STEPS(serverValue = "without-mandatory-steps"),
    ;

    val isFeatureEnabled: Boolean
        get() = this != DISABLED

    companion object {
        fun fromServerValue(serverValue: String): OptionsOnboardingFeatureStatus {
            // Matching is exact and case-sensitive, so "Disabled" or "with-interface-overview "
            // (with a trailing space) both fall back to DISABLED.
            return entries.firstOrNull { it.serverValue == serverValue } ?: DISABLED
        }
    }
}
