/*
 * Gives an app component's TpslServices through TpslServices.of.
 */
package assets

/** The app's [tpslapi.TpslServices]. */
object PrefsStoreFactory {
    fun get(app: app.AppComponent): tpslapi.TpslServices = tpslapi.TpslServices.of(app)
}
