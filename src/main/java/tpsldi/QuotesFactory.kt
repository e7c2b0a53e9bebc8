package tpsldi

import app.AppComponent
import tpslapi.TpslServices

/** The app's services that give assets and quotes to the TP/SL screens. */
object QuotesFactory {
    fun get(app: AppComponent): TpslServices = TpslServices.of(app)
}

/** The app's quotes. */
object QuotesComponentFactory {
    fun get(app: AppComponent): com.quavenor.asset.manager.QuotesManager = TpslServices.of(app).quotesManager
}
