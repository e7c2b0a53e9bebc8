package com.quavenor.core.microservices.features.model

/** A feature flag: [com.quavenor.core.microservices.features.response.Feature]. */
typealias Feature = com.quavenor.core.microservices.features.response.Feature
