package com.quavenor.core.microservices.kyc.response

/** Kind of a verification document: proof of identity or proof of address. */
enum class VerificationType {
    POI,
    POA
}
