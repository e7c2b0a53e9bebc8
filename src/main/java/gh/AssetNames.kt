package gh

/** The names assets are shown under: [assets.AssetNames]. */
typealias AssetNames = assets.AssetNames
