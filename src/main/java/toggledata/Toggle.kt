package toggledata

/** A stored feature toggle: [com.quavenor.core.microservices.features.response.Feature]. */
typealias Toggle = com.quavenor.core.microservices.features.response.Feature
