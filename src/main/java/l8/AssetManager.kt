package l8

/** The app's asset manager ([assets.AssetManager]) under the machine-made package its callers import. */
typealias AssetManager = assets.AssetManager
