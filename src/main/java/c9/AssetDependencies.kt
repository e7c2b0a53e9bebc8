package c9

/** The app component's asset dependencies (the push graph reads them through [PrefsStoreFactory]). */
interface AssetDependencies
