package com.quavenor.kyc.analytics

/** The KYC stages the steps' analytics events are reported under. */
object KycEventStage {
    const val STAGE_TRADING_EXPERIENCE = "trading_experience"
    const val STAGE_IDENTITY_PROVING = "identity_proving"
}
