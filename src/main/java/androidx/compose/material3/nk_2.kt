package androidx.compose.material3

import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.restriction.RequirementActionIndicator
import com.quavenor.withdraw.verify.KycWarning
import com.quavenor.withdraw.verify.VerificationWarning

/**
 * The warnings that hold a withdrawal back: one per account restriction with an action to take,
 * in progress while the service waits on the user's documents. [which] stands where the compiled
 * code passed the number of its merged lambda.
 */
class nk_2(@Suppress("unused") private val which: Int) : (VerificationInitData) -> List<VerificationWarning> {
    override fun invoke(data: VerificationInitData): List<VerificationWarning> =
        data.restrictions.mapNotNull { restriction ->
            restriction.action?.let { action ->
                KycWarning(action.headerText, action.contentText, action, action.actionIndicator == RequirementActionIndicator.WAIT)
            }
        }
}
