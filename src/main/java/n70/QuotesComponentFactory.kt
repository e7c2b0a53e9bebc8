/*
 * Gives the quotes manager held by the app's TP/SL services.
 */
package n70

import app.AppComponent
import tpslapi.TpslServices

/** The app's quotes. */
object QuotesComponentFactory {
    operator fun get(app: AppComponent): com.quavenor.asset.manager.QuotesManager = TpslServices.of(app).quotesManager

    /**
     * Same lookup as get.
     */
    fun create(app: AppComponent): com.quavenor.asset.manager.QuotesManager = get(app)
}
