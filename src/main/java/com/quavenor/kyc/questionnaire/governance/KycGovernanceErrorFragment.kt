package com.quavenor.kyc.questionnaire.governance

/**
 * The KYC governance error screen is not in the recovered tree; only its listener type is, which core's
 * [com.quavenor.core.ui.fragment.KycGovernanceErrorObserver] hands changes to as a LiveData observer.
 */
class KycGovernanceErrorFragment {
    interface KycGovernanceErrorChangeCallback : (Any?) -> Unit
}
