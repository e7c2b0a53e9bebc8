package indicators

import com.quavenor.core.data.mediators.BalanceMediator
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.fragment.leftpanel.LeftPanelSection
import com.quavenor.portfolio.PortfolioManager
import com.quavenor.portfolio.position.Order
import com.quavenor.portfolio.position.Position
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

/**
 * What the left panel's indicators follow, one set per app: the portfolio's open positions and
 * orders, the selected balance, and the sections asked for from elsewhere. A change of the
 * portfolio (or balance) is relayed to [updates], which lights the panel's indicator.
 */
class LeftPanelIndicatorsHolder private constructor() {

    /** The open positions and pending orders of the portfolio. */
    class PortfolioStreams {
        fun positionsStream(): Flowable<List<Position>> = PortfolioManager.Impl.getOpenPositionsList()
        fun ordersStream(): Flowable<List<Order>> = PortfolioManager.Impl.getPendingPositions()
    }

    /** A shared stream of events. */
    class Events<T>(tag: String, source: Flowable<T>) {
        val liveStream: RxLiveStreamSupplier<T, T> = RxLiveStreamSupplier.simple(tag, source)
    }

    private val changes = PublishProcessor.create<Any>()

    private val sections = PublishProcessor.create<LeftPanelSection>()

    /** Each relayed change. */
    val updates: Flowable<Any> get() = changes

    val portfolio = PortfolioStreams()

    val balanceEvents = Events("left-panel-balance", BalanceMediator.Impl.observeBalance())

    /** The sections asked to be opened from outside the panel. */
    val sectionEvents = Events("left-panel-sections", sections)

    val disposables = CompositeDisposable()

    fun onPortfolioChanged(change: Any) = changes.onNext(change)

    /** Asks the panel to open [section]. */
    fun requestSection(section: LeftPanelSection) = sections.onNext(section)

    companion object {
        @JvmStatic
        val instance: LeftPanelIndicatorsHolder by lazy { LeftPanelIndicatorsHolder() }
    }
}
