package assetdependencies

/** The asset part's dependency set (prefs store, asset manager) from the app component: [prefs.PrefsStoreFactory]. */
typealias PrefsStoreFactory = prefs.PrefsStoreFactory
