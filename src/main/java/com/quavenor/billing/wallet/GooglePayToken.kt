package com.quavenor.billing.wallet

/** A Google Pay payment token, as its JSON comes from the wallet: the signed payment message. */
data class GooglePayToken(
    val signature: String?,
    val protocolVersion: String?,
    val signedMessage: String?
)
