package com.quavenor.core.microservices.trading.response.active

/** A tradable asset: [com.quavenor.core.microservices.trading.response.asset.Asset]. */
typealias Asset = com.quavenor.core.microservices.trading.response.asset.Asset
