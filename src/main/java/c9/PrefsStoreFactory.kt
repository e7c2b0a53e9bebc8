package c9

import app.AppComponent

/** The asset dependency set of the app component. */
object PrefsStoreFactory {
    @JvmStatic
    fun assetDependencies(app: AppComponent): AssetDependencies =
        app.component(AssetDependencies::class.java) { object : AssetDependencies {} }

    /** The asset dependencies of the app graph [app]: [assetDependencies]. */
    @JvmStatic
    fun create(app: AppComponent): AssetDependencies = assetDependencies(app)
}
