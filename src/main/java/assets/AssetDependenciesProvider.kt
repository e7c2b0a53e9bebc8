package assets

import tpslapi.TpslServices

/** The app's [TpslServices], under the name the interface onboarding's graph uses: [PrefsStoreFactory]. */
typealias AssetDependenciesProvider = PrefsStoreFactory
