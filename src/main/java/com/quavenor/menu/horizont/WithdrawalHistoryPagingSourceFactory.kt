package com.quavenor.menu.horizont

import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.withdraw.verification.WithdrawVerificationViewModel
import com.quavenor.withdraw.verify.VerificationWarning

/**
 * The withdrawal verification check's answer: loading ends; with no warning the check is passed and
 * its screen closes, else the warnings' texts are the message shown. [which] stands where the
 * compiled code passed the number of its merged lambda.
 */
class WithdrawalHistoryPagingSourceFactory(
    private val viewModel: WithdrawVerificationViewModel,
    @Suppress("unused") private val which: Int
) : (List<VerificationWarning>) -> Unit {
    override fun invoke(warnings: List<VerificationWarning>) {
        viewModel.isLoading.value = false
        if (warnings.isEmpty()) {
            viewModel.navigationEvents.value = { fragment: IQFragment -> fragment.close() }
        } else {
            viewModel.errorMessage.value = warnings.joinToString("\n") { it.description.toString() }
        }
    }
}
