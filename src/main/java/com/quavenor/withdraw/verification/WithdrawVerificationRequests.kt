package com.quavenor.withdraw.verification

import com.quavenor.core.microservices.kyc.response.VerificationInitData
import io.reactivex.Single
import requests.RequestsApi

/** The user's verification state and the restrictions on the account (the KYC service's init data). */
fun RequestsApi.fetch(): Single<VerificationInitData> =
    create(VerificationInitData::class.java, "get-verification-init-data")
        .microservice("kyc")
        .build()
