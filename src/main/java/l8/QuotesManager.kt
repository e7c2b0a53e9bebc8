package l8

/** Live quotes of assets: [com.quavenor.asset.manager.QuotesManager]. */
typealias QuotesManager = com.quavenor.asset.manager.QuotesManager
