package com.quavenor.core.microservices.kyc.response.restriction

/** How a KYC section is shown: the plain proof-of-identity upload or the full flow. */
enum class KycSectionConfig {
    POI_SIMPLE,
    FULL
}
