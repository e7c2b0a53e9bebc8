package com.quavenor.core.microservices.billing.response.crypto

import json.JsonName

/** One crypto deposit of the user (get-crypto-deposits) and how far it got. */
data class CryptoDeposit(
    @JsonName("id")
    val id: Long = 0L,
    @JsonName("status")
    val status: CryptoDepositStatus = CryptoDepositStatus.UNKNOWN
)

/** The reply of get-crypto-deposits. */
data class CryptoDeposits(
    @JsonName("deposits")
    val deposits: List<CryptoDeposit> = emptyList()
)
