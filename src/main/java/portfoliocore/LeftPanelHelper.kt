package portfoliocore

import com.quavenor.core.CoreServices
import com.quavenor.portfolio.hor.PortfolioFeature
import com.quavenor.portfolio.hor.PortfolioLastOpenRepository
import com.quavenor.portfolio.hor.PortfolioLastSelectionRepository
import com.quavenor.portfolio.hor.PortfolioLeftPanelHelper
import di.AppSchedulers

/** The one app-wide [PortfolioLeftPanelHelper], over the portfolio's last-section and last-open repositories. */
object LeftPanelHelpers {
    private val feature = object : PortfolioFeature {
        override val isDifferentIntervalsSupported: Boolean
            get() = CoreServices.features().isEnabled("portfolio-different-intervals")
    }

    /** The section the user chose last. */
    val lastSelection = PortfolioLastSelectionRepository()

    /** When the user last opened the portfolio, for the badges. */
    val lastOpen = PortfolioLastOpenRepository()

    /** When the portfolio was last opened; 0 until it is. */
    private var lastOpenTime = 0L

    val instance: PortfolioLeftPanelHelper by lazy { PortfolioLeftPanelHelper(feature, lastSelection, lastOpen) }

    /**
     * A helper subscribed for a screen's portfolio badge (or, over [selections], its sections), until its
     * [PortfolioLeftPanelHelper.unsubscribe]: none stays subscribed, so the portfolio's shared streams end with the screens.
     */
    fun subscribed(selections: PortfolioLastSelectionRepository = PortfolioLastSelectionRepository()): PortfolioLeftPanelHelper =
        PortfolioLeftPanelHelper(feature, selections, lastOpen).also {
        it.subscribe()
        // the last open time, after the subscription, which subscribe() makes on the main thread
        AppSchedulers.ui.scheduleDirect { lastOpen.changes.onNext(lastOpenTime) }
    }

    /** The portfolio is opened now: deals opened before now no longer light its badge. */
    fun portfolioOpened() {
        lastOpenTime = CoreServices.timeManager().currentTime()
        lastOpen.changes.onNext(lastOpenTime)
    }
}
