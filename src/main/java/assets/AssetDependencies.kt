package assets

/** What the TP/SL screens take from the app: [tpslapi.TpslServices]. */
typealias AssetDependencies = tpslapi.TpslServices

/** The app's [AssetDependencies]. */
object PrefsStoreFactory {
    fun get(app: app.AppComponent): AssetDependencies = tpslapi.TpslServices.of(app)
}
