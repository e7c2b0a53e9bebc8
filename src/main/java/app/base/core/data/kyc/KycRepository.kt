package app.base.core.data.kyc

import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import io.reactivex.Flowable

/** The KYC steps of a verification context, from the app's KYC repository. */
object KycRepository {
    @JvmStatic
    fun observeKycSteps(context: KycVerificationContext): Flowable<List<KycCustomerStep>> =
        KycRepositoryApi.instance.observeCustomerSteps(context)
}
