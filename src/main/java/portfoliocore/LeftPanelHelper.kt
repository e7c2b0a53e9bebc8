package portfoliocore

import com.quavenor.core.CoreServices
import com.quavenor.portfolio.hor.PortfolioFeature
import com.quavenor.portfolio.hor.PortfolioLastOpenRepository
import com.quavenor.portfolio.hor.PortfolioLastSelectionRepository
import com.quavenor.portfolio.hor.PortfolioLeftPanelHelper

/** The portfolio's left-panel helper (badge and last section): [PortfolioLeftPanelHelper]. */
typealias LeftPanelHelper = PortfolioLeftPanelHelper

/** The one app-wide [LeftPanelHelper], over the portfolio's last-section and last-open repositories. */
object LeftPanelHelpers {
    /** The section the user chose last. */
    val lastSelection = PortfolioLastSelectionRepository()

    /** When the user last opened the portfolio. */
    val lastOpen = PortfolioLastOpenRepository()

    val instance: LeftPanelHelper by lazy {
        PortfolioLeftPanelHelper(
            object : PortfolioFeature {
                override val isDifferentIntervalsSupported: Boolean
                    get() = CoreServices.features().isEnabled("portfolio-different-intervals")
            },
            lastSelection,
            lastOpen
        ).also { it.subscribe() }
    }
}
