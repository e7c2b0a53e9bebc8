package com.quavenor.withdraw.verification

import com.quavenor.core.connect.compat.BusRequestFactory
import com.quavenor.core.microservices.kyc.response.VerificationInitData
import io.reactivex.Single

/** The user's verification state and the restrictions on the account (the KYC service's init data). */
fun BusRequestFactory.fetch(): Single<VerificationInitData> =
    create(VerificationInitData::class.java, "get-verification-init-data")
        .microservice("kyc")
        .build()
