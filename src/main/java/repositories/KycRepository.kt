package repositories

import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.response.VerificationState
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.step.KycStepState
import com.quavenor.core.util.Optional
import com.quavenor.deposit.verification.VerifySource
import io.reactivex.Flowable
import warnings.KycVerifyWarning

/** The user's identity-check steps as the side menu reads them, over the app's [KycRepositoryApi]. */
class KycRepository(private val kyc: KycRepositoryApi = KycRepositoryApi.instance) {

    /** The user's steps (all contexts). */
    fun observeCustomerSteps(): Flowable<List<KycCustomerStep>> = kyc.observeCustomerSteps(null)

    /**
     * The warning for the first required step that is not passed: waiting while the step is under
     * review, important otherwise; empty when every required step is passed.
     */
    fun observeVerifyWarning(): Flowable<Optional<KycVerifyWarning>> =
        observeCustomerSteps().map { steps ->
            val step = steps.firstOrNull { it.isRequired && it.stepState != KycStepState.PASSED }
            if (step == null) {
                Optional.empty()
            } else {
                val state = if (step.stepState == KycStepState.PENDING) VerificationState.WAITING else VerificationState.IMPORTANT
                Optional.of(KycVerifyWarning(step, state))
            }
        }

    /**
     * The order in which the menu offers verifications: with the "kyc-change-order-steps" toggle
     * ([changeOrder]) the deposit steps come first while there are some, so cards go before KYC;
     * without it no order is given.
     */
    fun observeStepsOrder(changeOrder: Boolean): Flowable<Optional<List<VerifySource>>> =
        if (!changeOrder) {
            Flowable.just(Optional.empty())
        } else {
            kyc.observeSteps(true).map { steps ->
                Optional.of(if (steps.isEmpty()) listOf(VerifySource.KYC, VerifySource.CARD) else listOf(VerifySource.CARD, VerifySource.KYC))
            }
        }
}
