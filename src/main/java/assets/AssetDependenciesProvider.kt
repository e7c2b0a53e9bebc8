package assets

/** The app's [AssetDependencies], under the name the interface onboarding's graph uses: [PrefsStoreFactory]. */
typealias AssetDependenciesProvider = PrefsStoreFactory
