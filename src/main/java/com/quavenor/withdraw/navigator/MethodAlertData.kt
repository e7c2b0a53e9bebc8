/*
 * Holds the title, message, button mode and optional KYC step for an alert about a withdrawal
 * method, built from a verification warning.
 */
package com.quavenor.withdraw.navigator

import com.quavenor.core.LazyString
import com.quavenor.core.microservices.kyc.response.step.KycStepType
import com.quavenor.withdraw.MethodWarningArgs
import com.quavenor.withdraw.verify.KycWarning
import com.quavenor.withdraw.verify.VerificationWarning
import formatting.WarningMessageFormatter

data class MethodAlertData(
    val title: LazyString?,
    val message: LazyString,
    val buttonMode: MethodWarningArgs.ButtonMode,
    val kycStepType: KycStepType?
) {

    companion object {
        /**
         * Every alert built here uses VERIFY_ACCOUNT. The message is formatted against all
         * warnings, not just this one. The step type is set only for a KycWarning and is null
         * otherwise.
         */
        fun fromWarning(warning: VerificationWarning, allWarnings: Set<VerificationWarning>): MethodAlertData {
            return MethodAlertData(
                LazyString.from(warning.title.toString()),
                LazyString.from(WarningMessageFormatter.format(warning, allWarnings, true)),
                MethodWarningArgs.ButtonMode.VERIFY_ACCOUNT,
                (warning as? KycWarning)?.requirementAction?.stepType
            )
        }

    }
}
