package com.quavenor.asset.manager

/** The app's asset manager ([assets.AssetManager]) under the name this package's callers import. */
typealias AssetManager = assets.AssetManager
