package swaphistory

import com.quavenor.core.CoreServices
import analytics.DurationTracker

/**
 * Screen analytics of the overnight history sheet.
 */
class HistoryAnalytics {
    fun screenOpened(): DurationTracker =
        CoreServices.getAnalytics().createScreenOpenedEvent(null, "portfolio_overnight-history")
}
