package gg

/** The identity-check service's requests: [com.quavenor.core.microservices.kyc.KycRequests]. */
typealias KycRequests = com.quavenor.core.microservices.kyc.KycRequests
