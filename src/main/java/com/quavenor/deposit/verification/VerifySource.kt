package com.quavenor.deposit.verification

/** What a verification warning asks the user to verify: their identity (KYC) or a payment card. */
enum class VerifySource {
    KYC,
    CARD
}
