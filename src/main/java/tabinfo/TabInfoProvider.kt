package tabinfo

import app.ApplicationProvider
import com.quavenor.core.CoreServices
import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.microservices.trading.response.instrument.TradingExpiration
import com.quavenor.core.tabs.TabInfo
import io.reactivex.Flowable
import io.reactivex.Maybe
import instrumentscomponent.InstrumentsComponentHolder

/** The trade room's chart tabs as [TabInfo] (implemented by hor's TabInfoProviderImpl). */
interface TabInfoProvider {

    /** The first tab showing [assetId] of [instrumentType]; empty when no tab shows it. */
    fun getTabInfo(assetId: Int, instrumentType: InstrumentType): Maybe<TabInfo>

    /** The selected tab, again whenever the selection or its caption changes. */
    fun currentTabStream(): Flowable<TabInfo>

    /** The same as [currentTabStream]. */
    fun observeTabInfo(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun observe(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun currentTab(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun observeCurrentTab(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun observeSelectedTab(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun tabInfo(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun tabInfoStream(): Flowable<TabInfo> = currentTabStream()

    /** The same as [currentTabStream]. */
    fun tabInfoUpdates(): Flowable<TabInfo> = currentTabStream()

    /**
     * The selected tab instrument's chosen expiration, again when the tab or the choice changes; an
     * empty expiration (one that never comes) while none is chosen.
     */
    fun expirationStream(): Flowable<TradingExpiration> =
        currentTabStream().switchMap { tab ->
            InstrumentsComponentHolder.get(ApplicationProvider[CoreServices.getContext()]).instrumentRepository()
                .observeInstrument(tab.instrumentId, tab.instrumentType)
                .map { it.selectedExpiration ?: TradingExpiration() }
        }.distinctUntilChanged()
}
