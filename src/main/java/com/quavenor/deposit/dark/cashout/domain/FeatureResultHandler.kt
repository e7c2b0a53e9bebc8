package com.quavenor.deposit.dark.cashout.domain

import kx.KycWelcomeViewModel

/** Takes the flag value read for the KYC welcome's Verify button (the generated lambda's kind 3). */
internal class FeatureResultHandler(private val viewModel: KycWelcomeViewModel, private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        viewModel.onVerify(enabled)
    }
}
