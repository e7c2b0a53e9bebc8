package portfoliocore

import com.quavenor.portfolio.PortfolioProvider
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor

/** Base of the horizontal portfolio's tab use cases: the subscriptions one tab holds, cleared on reset. */
open class PortfolioUseCase {
    val disposables = CompositeDisposable()

    /** Whether the tab is on screen: its totals, list and quotes stream only while it is. */
    val tabVisibility = TabVisibility()

    /** The open positions and pending orders the tab lists. */
    val portfolio = PortfolioProvider

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}

/** A tab's visibility, set by the tab bar; hidden until the tab is chosen. */
class TabVisibility {
    private val visible = BehaviorProcessor.createDefault(false)

    fun observeVisible(): Flowable<Boolean> = visible.distinctUntilChanged()

    fun setVisible(isVisible: Boolean) = visible.onNext(isVisible)
}
