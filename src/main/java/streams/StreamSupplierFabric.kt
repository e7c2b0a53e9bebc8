package streams

import com.quavenor.core.tabs.TabInfo
import io.reactivex.Flowable
import portfolioitems.PositionPortfolioItem

/**
 * Makes the live position-math stream of the chosen tab: [StreamSupplier.stream] follows the tabs,
 * calling onReset when a tab's figures are dropped and onUpdate with each new one.
 */
interface StreamSupplierFabric {
    fun create(
        tabs: Flowable<TabInfo>,
        onReset: () -> Unit,
        onUpdate: (PositionPortfolioItem) -> Unit
    ): StreamSupplier

    interface StreamSupplier {
        fun stream(): Flowable<PositionPortfolioItem>
    }
}
