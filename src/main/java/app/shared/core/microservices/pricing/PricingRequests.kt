package app.shared.core.microservices.pricing

/** [com.quavenor.core.microservices.pricing.PricingRequests] under the name its version 1 imports. */
typealias PricingRequests = com.quavenor.core.microservices.pricing.PricingRequests
