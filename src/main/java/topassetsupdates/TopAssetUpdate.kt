package topassetsupdates

/** Top-asset data of one instrument type (get-top-assets, top-assets-updated): the spread data of its assets. */
typealias TopAssetUpdate = com.quavenor.core.microservices.topassets.response.spreaddata.SpreadDataResult
