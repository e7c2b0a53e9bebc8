package l20

import app.AppComponent
import tpslapi.TpslServices

/** The app's trading services as the TP/SL screens take them. */
object TradingComponentFactory {
    fun get(app: AppComponent): TpslServices = TpslServices.of(app)
}
