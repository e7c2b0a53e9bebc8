package com.quavenor.core.microservices.kyc

import com.quavenor.core.microservices.kyc.response.AdditionalBlock
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import com.quavenor.core.microservices.kyc.response.ProfileFieldsResponse
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import com.quavenor.core.microservices.kyc.response.VerificationLevelChange
import com.quavenor.core.microservices.kyc.response.restriction.RestrictionDataChange
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/** The identity-check (KYC) service as the flow-aware repository uses it: customer steps are asked per verification flow. */
interface KycApi {
    fun getVerificationInitData(): Single<VerificationInitData>

    fun getVerificationLevelUpdates(): Flowable<VerificationLevelChange>

    fun getRestrictionUpdates(): Flowable<RestrictionDataChange>

    fun getAdditionalBlocks(): Single<List<AdditionalBlock>>

    fun getProfileFields(): Single<ProfileFieldsResponse>

    /** Tells the service in which context ([KycVerificationContext]) the steps are asked for. */
    fun requestCustomerSteps(context: KycVerificationContext): Completable

    fun getCustomerSteps(flowId: String): Single<List<KycCustomerStep>>

    fun getCustomerStepsUpdated(flowId: String): Flowable<List<KycCustomerStep>>
}
