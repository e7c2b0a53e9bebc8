package tpslapi

import app.AppComponent

/** The TP/SL screens' set of app services ([TpslServices]). */
object TpslDependenciesProvider {
    fun get(app: AppComponent): TpslServices = TpslServices.of(app)
}

/** The same set under the name the helper component uses for it. */
object TpslComponentProvider {
    fun get(app: AppComponent): TpslServices = TpslServices.of(app)
}
