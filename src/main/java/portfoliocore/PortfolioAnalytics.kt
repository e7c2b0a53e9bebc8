package portfoliocore

import com.quavenor.core.CoreServices
import com.google.gson.JsonObject
import com.quavenor.portfolio.hor.Selection
import com.quavenor.portfolio.hor.margin.MarginTab

/** The horizontal portfolio's analytics events (named like its other `portfolio_*` events). */
class PortfolioAnalytics {
    /** A tap on a position row of the [selection] section, on the margin [tab] page. */
    fun logPositionClick(positionId: String, selection: Selection, tab: MarginTab, assetId: Int) {
        val params = JsonObject()
        params.addProperty("position_id", positionId)
        params.addProperty("instrument_category", selection.name.lowercase())
        params.addProperty("order_type", tab.name.lowercase())
        params.addProperty("asset_id", assetId)
        CoreServices.analytics().logEvent(params, "portfolio_press-position")
    }
}
