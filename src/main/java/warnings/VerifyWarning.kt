package warnings

import com.quavenor.core.microservices.kyc.response.VerificationState
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.deposit.verification.VerifySource

/** A verification warning of the side menu: what to verify ([source]), its [data] and how urgent it is. */
open class VerifyWarning<T>(
    val source: VerifySource,
    val data: T,
    val verificationState: VerificationState
) {
    override fun equals(other: Any?): Boolean =
        other is VerifyWarning<*> && other.javaClass == javaClass && other.source == source &&
            other.data == data && other.verificationState == verificationState

    override fun hashCode(): Int = (source.hashCode() * 31 + (data?.hashCode() ?: 0)) * 31 + verificationState.hashCode()
}

/** A KYC warning: [step] is the step to pass next (null when no step can be opened). */
class KycVerifyWarning(val step: KycCustomerStep?, state: VerificationState) :
    VerifyWarning<KycCustomerStep?>(VerifySource.KYC, step, state)
