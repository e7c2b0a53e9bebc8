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

/** The identity-check (KYC) service: the user's verification data and its changes, customer steps and profile fields. */
interface KycRequests {
    fun getVerificationInitData(): Single<VerificationInitData>

    fun getVerificationLevelUpdates(): Flowable<VerificationLevelChange>

    fun getRestrictionDataChanged(): Flowable<RestrictionDataChange>

    fun getAdditionalBlocks(): Single<List<AdditionalBlock>>

    /** Tells the service in which context ([KycVerificationContext]) the steps are asked for. */
    fun updateContext(context: KycVerificationContext): Completable

    fun getCustomerSteps(): Single<List<KycCustomerStep>>

    fun getCustomerStepsUpdated(): Flowable<List<KycCustomerStep>>

    fun getProfileFields(): Single<ProfileFieldsResponse>
}
