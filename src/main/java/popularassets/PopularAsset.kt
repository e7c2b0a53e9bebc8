package popularassets

/** A popular asset: [com.quavenor.core.microservices.topassets.response.PopularAssets]. */
typealias PopularAsset = com.quavenor.core.microservices.topassets.response.PopularAssets
