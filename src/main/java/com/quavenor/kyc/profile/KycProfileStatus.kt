package com.quavenor.kyc.profile

import com.quavenor.core.data.repository.KycRepositoryApi
import com.quavenor.core.microservices.kyc.response.step.KycCustomerStep
import com.quavenor.core.microservices.profile.ProfileRequests
import com.quavenor.kyc.profile.steps.ProfileStep
import io.reactivex.Single
import le.CoreDependencies
import profile.ProfileApi

/** The user's KYC steps as the profile step reads them. */
class KycProfileStatus(val steps: List<KycCustomerStep>) {
    /** The steps that make up the profile, in the server's order. */
    val profileSteps: List<ProfileStep>
        get() = steps.filter { it.stepType in ProfileStep.TYPES }.map(::ProfileStep)
}

/** The user's current KYC steps, once. */
fun KycRepositoryApi.kycStatus(): Single<KycProfileStatus> =
    observeCustomerSteps(null).firstOrError().map(::KycProfileStatus)

fun CoreDependencies.profileRequests(): ProfileApi = ProfileRequests
