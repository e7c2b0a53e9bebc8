package assets

/** The app component's asset dependencies ([c9.PrefsStoreFactory]). */
typealias AssetDependenciesFactory = c9.PrefsStoreFactory
