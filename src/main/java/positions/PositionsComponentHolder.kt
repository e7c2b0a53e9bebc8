package positions

import app.AppComponent
import com.quavenor.tpsl.hor.PositionsProvider
import tpslapi.TpslServices

/** The open positions of the app's portfolio. */
object PositionsComponentHolder {
    fun get(app: AppComponent): PositionsProvider = PositionsProvider.Portfolio(TpslServices.of(app).portfolioManager)
}
